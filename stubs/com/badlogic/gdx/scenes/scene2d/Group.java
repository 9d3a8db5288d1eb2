// Stand-in for the old libGDX scene2d Group, written from the project's callers.
package com.badlogic.gdx.scenes.scene2d;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Affine2;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.IntMap;

import java.util.ArrayList;
import java.util.List;

/**
 * Children are drawn in the order added, with the group's transform and alpha, and hit front to
 * back (last added first).
 */
public class Group extends Actor {

	private final ArrayList<Actor> children = new ArrayList<Actor>();
	private final IntMap<Actor> touchFocus = new IntMap<Actor>();
	private final Affine2 affine = new Affine2();
	private final Matrix4 local = new Matrix4(), transform = new Matrix4(), oldTransform = new Matrix4();
	private final Vector2 point = new Vector2();

	public Group(String name) {
		super(name);
	}

	public void addActor(Actor actor) {
		actor.parent = this;
		children.add(actor);
		actor.setStage(stage);
	}

	public List<Actor> getActors() {
		return children;
	}

	public void clear() {
		for (int i = 0; i < children.size(); i++) {
			children.get(i).parent = null;
			children.get(i).setStage(null);
		}
		children.clear();
		touchFocus.clear();
	}

	@Override
	void setStage(Stage stage) {
		super.setStage(stage);
		for (int i = 0; i < children.size(); i++) {
			children.get(i).setStage(stage);
		}
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		for (int i = 0; i < children.size(); i++) {
			children.get(i).act(delta);
		}
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		affine.setToTrnRotScl(x + originX, y + originY, rotation, scaleX, scaleY).translate(-originX, -originY);
		oldTransform.set(batch.getTransformMatrix());
		batch.setTransformMatrix(transform.set(oldTransform).mul(local.set(affine)));
		float alpha = parentAlpha * color.a;
		for (int i = 0; i < children.size(); i++) {
			Actor child = children.get(i);
			if (child.visible) child.draw(batch, alpha);
		}
		batch.setTransformMatrix(oldTransform);
	}

	@Override
	public Actor hit(float x, float y) {
		for (int i = children.size() - 1; i >= 0; i--) {
			Actor child = children.get(i);
			if (!child.visible || !child.touchable) continue;
			toLocal(child, x, y);
			Actor hit = child.hit(point.x, point.y);
			if (hit != null) return hit;
		}
		return null;
	}

	/**
	 * The front-most child hit at the point gets the touch; if it takes it, the pointer's later
	 * events go to that child.
	 */
	@Override
	public boolean touchDown(float x, float y, int pointer) {
		for (int i = children.size() - 1; i >= 0; i--) {
			Actor child = children.get(i);
			if (!child.visible || !child.touchable) continue;
			toLocal(child, x, y);
			if (child.hit(point.x, point.y) == null) continue;
			// A hit child that declines the touch ends the search here, whereas the libGDX Group
			// goes on to the children behind it.
			if (!child.touchDown(point.x, point.y, pointer)) return false;
			touchFocus.put(pointer, child);
			return true;
		}
		return false;
	}

	@Override
	public void touchUp(float x, float y, int pointer) {
		Actor child = touchFocus.remove(pointer);
		if (child == null) return;
		toLocal(child, x, y);
		child.touchUp(point.x, point.y, pointer);
	}

	@Override
	public void touchDragged(float x, float y, int pointer) {
		Actor child = touchFocus.get(pointer);
		if (child == null) return;
		toLocal(child, x, y);
		child.touchDragged(point.x, point.y, pointer);
	}

	/**
	 * Sets point to the group-space point (x, y) in the child's own space.
	 */
	private void toLocal(Actor child, float x, float y) {
		float lx = x - child.x - child.originX, ly = y - child.y - child.originY;
		if (child.rotation != 0) {
			float cos = MathUtils.cosDeg(-child.rotation), sin = MathUtils.sinDeg(-child.rotation);
			float rx = lx * cos - ly * sin;
			ly = lx * sin + ly * cos;
			lx = rx;
		}
		point.set(lx / child.scaleX + child.originX, ly / child.scaleY + child.originY);
	}
}
