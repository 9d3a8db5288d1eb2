package com.velleria.flicko.screen;

import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.math.Vector3;
import com.velleria.flicko.entity.Element;
import com.velleria.flicko.entity.Paddle;
import com.velleria.flicko.entity.Walker;
import com.velleria.flicko.timing.TimerSwitch;
import com.velleria.flicko.ui.GameHud;
import com.velleria.lib.app.SceneApp;
import com.velleria.lib.core.Body;
import com.velleria.lib.core.Entity;
import com.velleria.lib.input.TiltInput;
import com.velleria.lib.physics.Contact;
import com.velleria.lib.physics.ContactListener;
import com.velleria.lib.physics.PhysicsWorld;
import com.velleria.lib.physics.Responder;
import com.velleria.lib.scene.Checkable;
import com.velleria.lib.scene.SelectionListener;
import com.velleria.lib.scene.Subject;
import com.velleria.lib.scene.SubjectHandler;
import com.velleria.lib.state.StateListener;
import com.velleria.lib.timer.Timer;
import com.velleria.lib.timer.TimerListener;

/**
 * Level play screen: the level of the profile with its pad, ball and HUD. It finishes with event 3
 * once the level is passed or failed.
 */
public class GameScreen extends SceneApp
		implements ContactListener, SelectionListener, SubjectHandler, TimerListener {

	protected final PlayerProfile profile;

	protected Paddle pad;
	protected Walker ball;
	private Body[] cells;

	private GameHud hud;
	private TimerSwitch timer;

	/** True while the pad holds the ball */
	private boolean holding;
	/** Set once the level has ended, so it ends only once */
	private boolean ended;
	/** True when the level ended passed */
	private boolean exiting;

	public GameScreen(StateListener parent, PlayerProfile profile) {
		// A clock of its own sets the frame time the level objects move by.
		super(parent, true, true);
		this.profile = profile;
	}

	@Override
	public void create() {
		super.create();
		ended = exiting = false;

		setStage(Assets.loadLevel(profile.getLevel()));
		camera = Assets.getCamera();
		camera.setTarget(stage);
		// The pad reads the tilt every frame; with no accelerometer the tilt is zero.
		setTiltInput(new TiltInput(new Vector3(), 1f, 0f, 1f, 1f, 1f));

		pad = Assets.getPad();
		ball = Assets.getBall();
		cells = Assets.getCells();
		pad.setEnabled(true);
		pad.attachBall(ball);
		holding = true;

		// The pad moves inside the rooms; the ball bounces off cells, blocks and rooms, is steered
		// by the pad and passes into the kill sensors.
		pad.setCollidees(Responder.SLIDE, Assets.getRooms());
		ball.setCollidees(Responder.DEFAULT, cells);
		ball.setCollidees(Responder.DEFAULT, Assets.getBlocks());
		ball.setCollidees(Responder.DEFAULT, Assets.getRooms());
		ball.setCollidees(new AimSteering(pad, false), pad);
		ball.setCollidees(Responder.IGNORE, Assets.getSensorKills());
		// Added after the physics world is built, whose constructor clears the listeners.
		PhysicsWorld.addListener(this);

		hud = new GameHud(width, height, profile, pad, com.velleria.flicko.storage.Assets.loadSkin(), false);
		timer = new TimerSwitch(this, setTimers(2));
	}

	@Override
	public void update(float delta) {
		stage.update();
	}

	@Override
	public void postUpdate(float delta) {
		stage.postUpdate();
		// The HUD turns lighting off when it draws
		if (Entity.lightingEnabled) {
			gl.glEnable(GL10.GL_LIGHTING);
			gl.glEnable(GL10.GL_TEXTURE_2D);
		}
		stage.render();
		hud.render(delta);

		if (!ended) {
			if (isComplete()) endLevel(true);
			else if (profile.isDead()) endLevel(false);
		}
	}

	@Override
	public void dispose() {
		super.dispose();
		if (hud != null) hud.dispose();
		if (timer != null) timer.dispose();
		hud = null;
		timer = null;
		// Releases the level. PlayState still shows and resizes its last screen once when play
		// starts again, so nothing of the released level is kept.
		if (stage != null) Assets.clearCache();
		stage = null;
		camera = null;
	}

	/**
	 * @return true when every cell of the level is cleared
	 */
	protected boolean isComplete() {
		return Utils.allClear(cells);
	}

	/**
	 * @return true when the level ended passed
	 */
	public boolean isExiting() {
		return exiting;
	}

	/**
	 * Input sent by the game (Utils.sendDefaultInput) while the launch key is down: 110 launches
	 * the ball held by the pad.
	 */
	public void sendKey(short key) {
		if (key == 110 && holding && !ended) {
			holding = false;
			pad.releaseBall(ball);
		}
	}

	private void endLevel(boolean passed) {
		ended = true;
		exiting = passed;
		pad.setEnabled(false);
		goBack();
	}

	/*
	 * Contacts
	 */

	@Override
	public void onContact(Contact contact) {
		if (contact.body != ball) return;
		for (Object o : contact.contacts) {
			Body b = (Body) o;
			if (b == pad) {
				com.velleria.flicko.storage.Assets.playPadHit();
			} else if (b instanceof Element) {
				Element e = (Element) b;
				e.onHit(ball);
				com.velleria.flicko.storage.Assets.playCellHit(e);
				// A cell scores its points when it breaks.
				if (e.onSecondaryRelease()) profile.addScore(e.onPrimaryRelease());
			} else if (b.name.startsWith("sensor.kill")) {
				com.velleria.flicko.storage.Assets.playPadKill();
				profile.loseLife();
				GameActions.attachBallToPad(profile, null, ball);
				holding = true;
			} else {
				com.velleria.flicko.storage.Assets.playWallHit();
			}
		}
	}

	/*
	 * Timers
	 */

	@Override
	public void timerFired(Timer source) {
		// Time out
		if (timer.isSlow() && !ended) endLevel(false);
	}

	/*
	 * Banner input (Utils.loadLevel)
	 */

	@Override
	public void onSelect(Checkable checkable) {}

	@Override
	public void onSubject(Subject subject) {}
}
