/*
 * Supplies fresh MoveAction instances to BodyActionPool, which clears each callback whenever one
 * is obtained.
 */
package com.velleria.lib.engine.core.action.move;

final class MoveActionPool extends BodyActionPool
{
	MoveActionPool (int initialCapacity, int max)
	{
		super(4, 100);
	}
	
	@Override
	protected final Object newObject ()
	{
		return new MoveAction();
	}	
}
