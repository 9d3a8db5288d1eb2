// Stand-in for the old libGDX scene2d Actor, written from the project's callers.
package com.badlogic.gdx.scenes.scene2d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;

/**
 * A node of the scene with public geometry fields. Coordinates given to hit and the touch methods
 * are local to the actor (0,0 is its bottom left corner, y up).
 */
public class Actor {

	public final String name;
	public float x, y, width, height;
	public float originX, originY;
	public float scaleX = 1, scaleY = 1;
	public float rotation;
	public final Color color = new Color(1, 1, 1, 1);
	public boolean visible = true;
	public boolean touchable = true;
	public Group parent;
	public Stage stage;

	private final ArrayList<Action> actions = new ArrayList<Action>();

	public Actor(String name) {
		this.name = name;
	}

	public void draw(SpriteBatch batch, float parentAlpha) {
	}

	public Actor hit(float x, float y) {
		return x >= 0 && x < width && y >= 0 && y < height ? this : null;
	}

	/**
	 * Returning true makes this actor receive the touchDragged and touchUp of that pointer.
	 */
	public boolean touchDown(float x, float y, int pointer) {
		return false;
	}

	public void touchUp(float x, float y, int pointer) {
	}

	public void touchDragged(float x, float y, int pointer) {
	}

	/**
	 * Receives typed characters while this actor has the stage's keyboard focus.
	 */
	public boolean keyTyped(char character) {
		return false;
	}

	/**
	 * Runs the actions; a done action is removed and then finished.
	 */
	public void act(float delta) {
		for (int i = 0; i < actions.size(); i++) {
			Action action = actions.get(i);
			action.act(delta);
			if (action.isDone()) {
				actions.remove(i--);
				action.finish();
			}
		}
	}

	public void action(Action action) {
		action.setTarget(this);
		actions.add(action);
	}

	/**
	 * Drops the actions without finishing them.
	 */
	public void clearActions() {
		actions.clear();
	}

	void setStage(Stage stage) {
		this.stage = stage;
	}
}
