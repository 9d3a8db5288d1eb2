package com.velleria.lib.core;

import com.badlogic.gdx.utils.Disposable;

public final class IndexSet implements Disposable {
	
	/**
	 * Shared instance returned by empty(). Its dispose does nothing, so disposing it has no
	 * effect.
	 */
	private static final IndexSet EMPTY = new IndexSet(
			new short[0], new short[0], new short[0], (short) 0, (short) 0);

	public final short[] vertexIndicesA;
	public final short[] vertexIndicesB;
	public final short[] vertexIndicesC;
	public short startIndex;
	public short endIndex;
	
	
	/**
	 * Arguments map in order: indices to A, a to B, b to C.
	 */
	private IndexSet(short[] indices, short[] a, short[] b, short start, short end) {
		this.vertexIndicesA = indices;
		this.vertexIndicesB = a;
		this.vertexIndicesC = b;
		this.startIndex = start;
		this.endIndex = end;
	}

	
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
