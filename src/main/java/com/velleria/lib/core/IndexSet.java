/*
 * Holds three short index arrays, for bodies, lights and emitters, plus two mutable start markers.
 * Instances are built through create or shared through a single empty instance.
 */
package com.velleria.lib.core;

import com.badlogic.gdx.utils.Disposable;

public final class IndexSet implements Disposable {
	
	/**
	 * Every empty() call returns this one object, so writes to its public start fields affect
	 * every holder of it.
	 */
	private static final IndexSet EMPTY = new IndexSet(
			new short[0], new short[0], new short[0], (short) 0, (short) 0);

	public final short[] bodyIndices;
	public final short[] lightIndices;
	public final short[] emitterIndices;
	public short transparentStart;
	public short overlayStart;
	
	
	/**
	 * Arguments map in order: bodies, lights, emitters.
	 */
	private IndexSet(short[] bodyIndices, short[] lightIndices, short[] emitterIndices, short transparentStart, short overlayStart) {
		this.bodyIndices = bodyIndices;
		this.lightIndices = lightIndices;
		this.emitterIndices = emitterIndices;
		this.transparentStart = transparentStart;
		this.overlayStart = overlayStart;
	}

	
	/**
	 * start is stored as transparentStart and end as overlayStart.
	 */
	public static IndexSet create(short[] indices, short[] a, short[] b, short start, short end) {
		return new IndexSet(indices, a, b, start, end);
	}
	
	
	public static IndexSet empty() {
		return EMPTY;
	}

	

	@Override
	public final void dispose() {
	}
	
}
