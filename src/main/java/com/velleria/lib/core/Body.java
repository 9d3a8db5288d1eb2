package com.velleria.lib.core;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.PooledLinkedList;
import com.velleria.lib.scene.motion.MotionType;
import com.velleria.lib.scene.motion.Runner;
import com.velleria.lib.scene.motion.Step;
import com.velleria.lib.engine.core.action.BodyAction;
import com.velleria.lib.gfx.opengl.GraphicsContext;
import com.velleria.lib.math.VectorMath;
import com.velleria.lib.physics.Contact;
import com.velleria.lib.physics.ContactListener;
import com.velleria.lib.physics.PhysicsWorld;
import com.velleria.lib.physics.Responder;
import com.velleria.lib.physics.TriangleMesh;

/**
 * A scene object with a transform, an optional mesh node, children and lights.
 */
public class Body extends Entity implements Step, ContactListener {

	/**
	 * Shared scratch matrices for every body. getWorldMatrix returns one of them, so a caller must
	 * copy the result before the next call on any body.
	 */
	private static Matrix4 tmpLocal = new Matrix4(), tmpWorld = new Matrix4(),
			tmpParent = new Matrix4(), tmpTransform = new Matrix4();
	
	public short type, parentIndex, meshNodeIndex;
	public short[] children, materialIndices;
	public Vector3 position, rotation, scale, velocity;
	public Runner controller;
	public boolean inactive;
	public BodyTransform transform;

	private static final short STATIC_LAYER = 0, MSG_LAYER = 1;

	/*
	 * Category taken from the name: STATIC_LAYER for ".zone", MSG_LAYER for
	 * ".msg", -1 otherwise.
	 */
	private short category;
	private ContactListener collider;
	private PooledLinkedList actions;

	/**
	 * The name must be non-null because contains is called on it.
	 */
	protected Body(short typeId, String name, short parentIndex, short[] children,
			Vector3 position, Vector3 rotation, Vector3 scale, short meshNodeIndex,
			short type, short[] materialIndices) {
		super(typeId, name);
		this.type = type;
		//categorize the body by its name
		this.category = name.contains(".zone") ? STATIC_LAYER
				: name.contains(".msg") ? MSG_LAYER : -1;
		this.parentIndex = parentIndex;
		// An empty children array is stored as null, so render only needs a null test.
		this.children = children == null || children.length == 0 ? null : children;
		this.position = position;
		this.rotation = rotation;
		this.scale = scale;
		// A copy, so later edits to velocity never change the shared zero constant.
		this.velocity = zero.cpy();
		this.meshNodeIndex = meshNodeIndex;
		collider = null;
		this.materialIndices = materialIndices;
	}

	/**
	 * Creates a new body with the given parameters.
	 * @return the body with the supplied parameters
	 */
	public static Body create(short bodyIndex, String name, short parentIndex,
			short[] children, Vector3 position, Vector3 rotation, Vector3 scale,
			short meshNodeIndex, short controllerIndex, short type, short[] materialIndices) {
		return new Body(bodyIndex, name, parentIndex, children, position, rotation,
				scale, meshNodeIndex, type, materialIndices);
	}

	/**
	 * Type -1 makes update mark the root inactive, so render returns before drawing it or its
	 * children.
	 */
	public static Body createRoot(short children[]) {
		Utils.logTag("'root' entity created: consumes too much memory, is it really needed?");
		return new Body((short)0, "__root__", (short)0, children,
				null, null, null, (short)-1, (short)-1, null);
	}

	public static Body createSimple(short typeId, String name, short parentIndex,
			Vector3 position, Vector3 rotation, short controllerIndex) {
		return new Body(typeId, name, parentIndex, null, position, rotation,
				null, (short)-1, (short)-1, null);
	}

	/**
	 * Runs every update. Types 1 and 2 get their cached transform rebuilt from position, rotation
	 * and scale; all other types drop it.
	 */
	@Override
	public void update() {
		//inactive bodies are skipped when rendering: no mesh node, a dynamic mesh node, or type 2 or -1
		inactive = meshNodeIndex == -1 || Registry.meshNodes[meshNodeIndex].dynamic || type == 2
				|| type == -1;
		setTransformEnabled(type == 2 || type == 1);
	}

	@Override
	public void postUpdate() {
		// Each action is advanced by deltaTime, and finished ones are finished and then unlinked.
		// Actions run before the controller.
		if (actions != null) {
			actions.iter();
			BodyAction action;
			// next returns null once the list is exhausted.
			while ((action = (BodyAction) actions.next()) != null) {
				action.step(deltaTime);
				if (action.isDone()) {
					action.reset();
					// remove drops the node last returned by next, so removal during this loop
					// keeps the iteration going.
					actions.remove();
				}
			}
		}
		if (controller != null) controller.update();
	}

	@Override
	public void render() {
		// Returning before push keeps the projection stack balanced.
		if (inactive) return;
		GraphicsContext.projection.push();
		// uses the cached matrix when there is one, else the body's own transform
		if (transform == null)
			GraphicsContext.projection.multiply(VectorMath.transformMatrix(position, rotation, scale));
		else GraphicsContext.projection.multiply(transform.worldMatrix);

		if (materialIndices.length > 0) Registry.materials[materialIndices[0]].bind();
		//renders the body mesh's node
		if (meshNodeIndex != -1) Registry.meshNodes[meshNodeIndex].render();
		// Children render inside this push/pop, so they inherit this body's transform.
		if (children != null)
			for (int i = 0; i < children.length; i++)
				Registry.bodies[children[i]].render();
		GraphicsContext.projection.pop();
	}

	/**
	 * Tells a dinamic object to resolve any collision happened against the
	 * supplied collidee bodies.
	 * @param responder	the object that will handle the collision logic
	 * @param objects	the "other" bodies involved in a collision against this object
	 */
	public final void setCollidees(Responder responder, Body ... objects) {
		// Only types 3, 4 and 5 are registered; other types are logged and ignored.
		if (type != 5 && type != 4 && type != 3) {
			Utils.logTag("setting collidees on a non-dinamic body");
			return;
		}
		// The collision shape is built before the body is handed to the physics world.
		if (meshNodeIndex != -1) Registry.meshNodes[meshNodeIndex].ensureCollisionShape();
		PhysicsWorld.instance.add(this, responder, objects);
	}

	public final void removeCollidees(Body ... objects) {
		PhysicsWorld.instance.removeCollidees(this, objects);
	}

	@Override
	public final void onContact(Contact contact) {}

	/**
	 * A parentIndex of 0 means the direct parent is the root. The returned matrix is the shared
	 * tmpWorld.
	 */
	public final Matrix4 getWorldMatrix() {
		if (parentIndex == 0) // it's an orphaned entity
			return transform == null ? VectorMath.composeTransform(position, rotation, scale, tmpWorld)
					: tmpWorld.set(transform.worldMatrix);
		// goes through all the model's hierarchy
		Matrix4 outputMat = getParentMatrix();
		// Matrix4.mul stores the product in its first argument. The result is the ancestors'
		// product times this body's local matrix.
		Matrix4.mul(outputMat.val, getLocalMatrix().val);
		return tmpWorld.set(outputMat);
	}

	/**
	 * Recurses up to the root and returns tmpParent holding the topmost ancestor's local matrix
	 * times each lower one, down to the direct parent. The parent chain must end at index 0 or
	 * this never returns.
	 */
	private Matrix4 getParentMatrix() {
		// stops the model hierarchy traversal when it reaches the root entity
		if (parentIndex == 0) return tmpParent.idt();
		// go through each of the model's top parent nodes, applying transforms
		Body parent = Registry.bodies[parentIndex];
		Matrix4 tmp = parent.getParentMatrix();
		Matrix4.mul(tmp.val, parent.getLocalMatrix().val);
		return tmp;
	}

	/**
	 * Writes into tmpLocal, which every call overwrites, so the result must be consumed at once.
	 */
	private Matrix4 getLocalMatrix() {
		return transform == null ? VectorMath.composeTransform(position, rotation, scale, tmpLocal)
				: tmpLocal.set(transform.worldMatrix);
	}

	public void rotateX(float radians) {
		rotation.x += radians;
	}


	public void resetRotation() {
		rotation.set(zero);
	}

	public void moveUp(float distance) {
		position.y += distance;
	}

	public void moveDown(float distance) {
		position.y -= distance;
	}

	public void moveLeft(float distance) {
		position.x -= distance;
	}

	public void moveRight(float distance) {
		position.x += distance;
	}

	public void moveBack(float distance) {
		position.z -= distance;
	}

	public void moveForward(float distance) {
		position.z += distance;
	}
	
	/**
	 * Adjusts the body's rotation to see the supplied target.
	 * @param target	the position to look-at
	 */
	public void lookAt(Vector3 target) {
		// direction is a static scratch vector shared by all entities.
		direction.set(target).sub(position).nor();
		rotation.set(VectorMath.toEulerAngles(up, forward, direction));
	}

	public final boolean isStatic() {
		if (type == 2) return true;
		return false;
	}

	public final boolean isStaticInZone() {
		if (type == 2 && category == STATIC_LAYER) return true;
		return false;
	}

	public final boolean isStaticInMsg() {
		if (type == 2 && category == MSG_LAYER) return true;
		return false;
	}

	/**
	 * Any positive type counts, including type 2, which isStatic also reports.
	 */
	public final boolean isDynamic() {
		if (type > 0) return true;
		return false;
	}

	public final Runner getController() {
		if (controller == null) controller = new Runner(this);
		return controller;
	}

	public final void addAction(BodyAction action) {
		// Created on first use with a pool of 4 nodes. The owner is set before the action joins
		// the list.
		if (actions == null) actions = new PooledLinkedList(4);
		action.start(this);
		actions.add(action);
	}

	public final TriangleMesh getFixture() {
		if (meshNodeIndex == -1) return null;
		return Registry.meshNodes[meshNodeIndex].region;
	}

	public final MeshNode getShape() {
		if (meshNodeIndex == -1) return null;
		return Registry.meshNodes[meshNodeIndex];
	}

	public final void setTransformEnabled(boolean yes) {
		if (yes) {
			// An existing transform is refreshed in place instead of reallocated.
			if (transform == null) transform = new BodyTransform(this);
			else transform.update(this);
		} else transform = null;
	}

	@Override
	public void dispose() {
		super.dispose();
		position = null;
		rotation = null;
		scale = null;
		velocity = null;
		children = null;
		collider = null;
		// The controller is disposed before its reference is dropped.
		if (controller != null) controller.dispose();
		controller = null;
		materialIndices = null;
	}

	@Override
	public final short getIndex() {
		return typeId;
	}

	@Override
	public final MotionType getKind() {
		return MotionType.Body;
	}

}
