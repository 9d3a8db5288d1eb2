/*
 * Renders, in array order, every body whose index is in indices by looking it up in
 * Registry.bodies; dispose only clears the inherited name.
 */
package com.velleria.lib.core;

/**
 * A group of bodies rendered together.
 */
public final class BodyGroup extends Entity {

	public short[] indices;

	private BodyGroup(short typeId, String name) {
		super(typeId, name);
	}
	
	@Override
	public final void render() {
		for (int i = 0; i < indices.length; i++)
			Registry.bodies[indices[i]].render();
	}
	
	@Override
	public final void dispose() {
		super.dispose();
	}

}
