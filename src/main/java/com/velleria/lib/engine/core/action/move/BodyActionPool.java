/*
 * Pools body actions and clears the callback of each one it hands out.
 */
package com.velleria.lib.engine.core.action.move;

import com.badlogic.gdx.utils.Pool;
import com.velleria.lib.engine.core.action.BodyAction;

public abstract class BodyActionPool extends Pool
{
	public BodyActionPool (int initialCapacity, int max) { super(initialCapacity, max); }
	
	public final BodyAction obtainPage () { 
		BodyAction p = (BodyAction) super.obtain();
		p.clearCallback();
		return p;
	}
	
	@Override
	public Object obtain ()
	{
		// obtainPage calls Pool's obtain via super, so this does not recurse.
		return obtainPage();
	}
}
