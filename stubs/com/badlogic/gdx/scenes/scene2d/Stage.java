// Stand-in for the old libGDX scene2d Stage, written from the project's callers.
package com.badlogic.gdx.scenes.scene2d;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Disposable;

/**
 * A root group seen through a camera of width by height stage units, drawn with its own
 * SpriteBatch. As an InputProcessor it turns screen touches into stage coordinates (y up) and
 * hands them to the root, which routes them to the hit actor; typed keys go to the keyboard focus.
 */
public class Stage implements InputProcessor, Disposable {

	private final OrthographicCamera camera = new OrthographicCamera();
	private final SpriteBatch batch = new SpriteBatch();
	private final Group root = new Group(null);
	private final Vector3 point = new Vector3();
	private Actor keyboardFocus;

	public Stage(float width, float height, boolean stretch) {
		root.stage = this;
		setViewport(width, height, stretch);
	}

	/**
	 * With stretch the stage is width by height whatever the screen's aspect; without it the
	 * shorter side is lengthened to keep the screen's aspect.
	 */
	public void setViewport(float width, float height, boolean stretch) {
		if (!stretch) {
			float screenRatio = (float)Gdx.graphics.getWidth() / Gdx.graphics.getHeight();
			if (screenRatio > width / height) width = height * screenRatio;
			else height = width / screenRatio;
		}
		camera.setToOrtho(false, width, height);
	}

	public SpriteBatch getSpriteBatch() {
		return batch;
	}

	public Camera getCamera() {
		return camera;
	}

	public Group getRoot() {
		return root;
	}

	public void addActor(Actor actor) {
		root.addActor(actor);
	}

	public void act(float delta) {
		root.act(delta);
	}

	public void draw() {
		camera.update();
		batch.setProjectionMatrix(camera.combined);
		batch.begin();
		root.draw(batch, 1);
		batch.end();
	}

	public void setKeyboardFocus(Actor actor) {
		keyboardFocus = actor;
	}

	public Actor getKeyboardFocus() {
		return keyboardFocus;
	}

	@Override
	public void dispose() {
		batch.dispose();
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		toStage(screenX, screenY);
		return root.touchDown(point.x, point.y, pointer);
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		toStage(screenX, screenY);
		root.touchUp(point.x, point.y, pointer);
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		toStage(screenX, screenY);
		root.touchDragged(point.x, point.y, pointer);
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return keyboardFocus != null && keyboardFocus.keyTyped(character);
	}

	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

	private void toStage(int screenX, int screenY) {
		camera.unproject(point.set(screenX, screenY, 0));
	}
}
