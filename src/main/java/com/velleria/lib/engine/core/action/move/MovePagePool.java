package com.velleria.lib.engine.core.action.move;

final class MovePagePool extends PageCachePool
{
	MovePagePool (int initialCapacity, int max)
	{
		super(4, 100);
	}
	
	@Override
	protected final Object newObject ()
	{
		return new MovePage();
	}	
}
