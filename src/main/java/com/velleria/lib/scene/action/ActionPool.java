/*
 * Pool that makes PooledAction instances, starting at capacity 4 and holding at most 100.
 */
package com.velleria.lib.scene.action;

import com.badlogic.gdx.utils.Pool;

final class ActionPool extends Pool {

	ActionPool(int size, int number) {
		super(4, 100);
	}

	protected final Object newObject() {
		return new PooledAction();
	}

}
