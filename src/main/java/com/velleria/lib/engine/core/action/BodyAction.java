package com.velleria.lib.engine.core.action;

import com.velleria.lib.core.Body;

/**
 * Per-body action: start binds a body, step advances it by a time delta, and isDone reports when
 * it has finished.
 */
public abstract class BodyAction
{
	private Callback callback = null;
	
	public void reset () {}
	public abstract void start (Body body);
	public abstract void step  (float delt);
	public abstract boolean isDone ();
	
	/** Unsets the callback; {@link #reset()} does not touch it. */
	public final void clearCallback () { callback = null; }
}
