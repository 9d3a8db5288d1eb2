package com.velleria.lib.core;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Disposable;
import com.velleria.lib.gfx.opengl.shader.Shader;
import com.velleria.lib.input.TiltInput;
import com.velleria.lib.math.VectorMath;

/**
 * Common base entity, maintains a set of global state and constants.
 */
public class Entity implements Disposable {

	/**
	 * These alias VectorMath vectors, so changing one in place changes it everywhere. Note that up
	 * is the X axis and forward is the Y axis.
	 */
	public static final Vector3 zero = VectorMath.ZERO, up = VectorMath.X_AXIS, forward = VectorMath.Y_AXIS,
			right = VectorMath.NEG_Y_AXIS, left = VectorMath.Z_AXIS, down = VectorMath.NEG_Z_AXIS;

	/**
	 * Global state shared by every entity, which must be set before entities update or render.
	 */
	public static GL10 gl;
	public static boolean useShaders, lightingEnabled;
	public static Shader renderer; // a reference to the active renderer
	public static float deltaTime;
	public static Input input;
	public static TiltInput tiltInput;

	public short typeId;
	public String name;
	public boolean enabled;

	/**
	 * Static scratch vectors; their contents are valid only within one call.
	 */
	protected static final Vector3 direction = new Vector3(), tmpVec = new Vector3();
	private static Matrix4 tmpMatrix = new Matrix4();

	/**
	 * Creates the object in an enabled mode.
	 */
	protected Entity(short typeId, String name) {
		this.typeId = typeId;
		this.name = name;
		this.enabled = true;
	}

	/**
	 * Checks if the entity carries the supplied name.
	 */
	public final boolean isNamed(String name) {
		// The argument must be non-null. After dispose, this returns false.
		return name.equals(this.name);
	}

	public final boolean containsName(String name) {
		// This throws after dispose, because name is then null.
		return this.name.contains(name);
	}

	/**
	 * Updates the entity's internal state.
	 */
	public void update() {}

	public void postUpdate() {}

	/**
	 * Renders the object's base functionality.
	 */
	public void render() {}

	/**
	 * Releases the resources held by this object.
	 */
	@Override
	public void dispose() {
		name = null;
	}

	static void disposeAll(Entity[] entities) {
		if (entities == null) return;
		// Null slots are skipped, and disposed ones are nulled, so calling again disposes nothing
		// twice.
		for (int i = 0; i < entities.length; i++)
			if (entities[i] != null) {
				entities[i].dispose();
				entities[i] = null;
			}
	}

	static void disposeIndexed(Entity[] entities, short[] indices) {
		if (entities == null || indices == null) return;
		// Every index must lie within entities. A duplicate index disposes its slot only once.
		for (int i = 0; i < indices.length; i++)
			if (entities[indices[i]] != null) {
				entities[indices[i]].dispose();
				entities[indices[i]] = null;
			}
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + ": " + name;
	}

}
