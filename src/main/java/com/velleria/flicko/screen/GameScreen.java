package com.velleria.flicko.screen;

import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.math.Vector3;
import com.velleria.flicko.entity.Element;
import com.velleria.flicko.entity.ShotPool;
import com.velleria.flicko.entity.Fixture;
import com.velleria.flicko.entity.NoteSwitch;
import com.velleria.flicko.entity.PadListener;
import com.velleria.flicko.entity.Paddle;
import com.velleria.flicko.entity.Shot;
import com.velleria.flicko.entity.Switch;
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
import com.velleria.lib.state.StateListener;
import com.velleria.lib.timer.Timer;
import com.velleria.lib.timer.TimerListener;

/**
 * Level play screen: the level of the profile with its pad, ball and HUD. It finishes with event 3
 * once the level is passed or failed.
 */
public class GameScreen extends SceneApp
		implements ContactListener, TimerListener, PadListener {

	protected final PlayerProfile profile;

	protected Paddle pad;
	protected Walker ball;
	private Body[] cells;
	/** The cells that fire shots at the pad, and the last one that fired */
	private Fixture[] shooters;
	private Fixture shooter;

	/** The HUD's aim button, with the pad sending the ball along its aim; else the pad reflects it */
	protected boolean aimButton;

	private GameHud hud;
	private TimerSwitch timer;
	private ShotPool shots;
	private EffectList effects;
	/** Set when the one-second timer has fired, to start it again */
	private boolean reload;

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

		// The pad moves inside the rooms; the ball bounces off cells, blocks, rooms, switches and
		// energizers, is steered by the pad and passes into the kill sensors.
		pad.setCollidees(Responder.SLIDE, Assets.getRooms());
		ball.setCollidees(Responder.DEFAULT, cells);
		ball.setCollidees(Responder.DEFAULT, Assets.getBlocks());
		ball.setCollidees(Responder.DEFAULT, Assets.getRooms());
		ball.setCollidees(Responder.DEFAULT, Assets.getClicks());
		ball.setCollidees(Responder.DEFAULT, Assets.getEnergizers());
		ball.setCollidees(new AimSteering(pad, !aimButton), pad);
		ball.setCollidees(Responder.IGNORE, Assets.getSensorKills());
		// Added after the physics world is built, whose constructor clears the listeners; the
		// shot pool after this screen, so a shot is released after the screen has seen its contact.
		PhysicsWorld.addListener(this);
		shots = new ShotPool();
		shooters = (Fixture[]) com.velleria.lib.core.Utils.findAllByType(Fixture.class, "cell*");
		effects = new EffectList(20);
		pad.setListener(this);

		hud = new GameHud(width, height, profile, pad, com.velleria.flicko.storage.Assets.loadSkin(), aimButton);
		timer = new TimerSwitch(this, setTimers(2));
	}

	@Override
	public void update(float delta) {
		stage.update();
		if (reload) {
			reload = false;
			timer.restartFast();
		}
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
		// The ball is back on the pad once the last effect ends
		if (effects.update(delta)) holding = true;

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
		if (shots != null) shots.dispose();
		if (effects != null) effects.dispose();
		hud = null;
		timer = null;
		shots = null;
		effects = null;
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
			// A ball launched while the pad aims goes along the aim; releasing ends the aiming.
			boolean aimed = pad.isMoving();
			Vector3 aim = pad.getAim();
			pad.releaseBall(ball);
			if (aimed) ball.velocity.set(aim);
		}
	}

	private void endLevel(boolean passed) {
		ended = true;
		exiting = passed;
		pad.setEnabled(false);
		// A passed level ends with the pad and the camera gliding to their end points under a fade.
		if (passed) setStep(new LevelWonStep(this, pad, camera, profile.getLevel()));
		else goBack();
	}

	@Override
	public void onFinished() {
		goBack();
	}

	/*
	 * Contacts
	 */

	@Override
	public void onContact(Contact contact) {
		// A shot's one collidee is the pad: it hides the pad, and the ball goes back onto it.
		if (contact.body instanceof Shot) {
			com.velleria.flicko.storage.Assets.playPadKill();
			pad.hide();
			if (shooter != null) effects.add(shooter, 1f);
			return;
		}
		if (contact.body != ball) return;
		for (Object o : contact.contacts) {
			Body b = (Body) o;
			if (b == pad) {
				com.velleria.flicko.storage.Assets.playPadHit();
			} else if (b instanceof Element) {
				GameActions.hit((Element) b, ball, profile);
				com.velleria.flicko.storage.Assets.playCellHit((Element) b);
			} else if (b.name.startsWith("sensor.kill")) {
				com.velleria.flicko.storage.Assets.playPadKill();
				profile.loseLife();
				GameActions.attachBallToPad(profile, null, ball);
				holding = true;
			} else if (b instanceof NoteSwitch) {
				// The level-7 screen turns the note switches.
			} else if (b instanceof Switch) {
				((Switch) b).toggle();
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
		// Each second the shooting cells still there fire at the pad.
		if (timer.isFast() && !ended) {
			reload = true;
			for (Fixture f : shooters) {
				if (f.enabled) {
					shooter = f;
					shots.spawn(f, pad);
					com.velleria.flicko.storage.Assets.playPadShoot();
				}
			}
		}
	}

	/*
	 * Pad
	 */

	@Override
	public void onDone() {
		// The pad comes back from its burst flashing.
		pad.flash();
	}
}
