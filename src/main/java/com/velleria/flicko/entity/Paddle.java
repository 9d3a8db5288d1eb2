/*
 * Drives the player's paddle. It moves from tilt, touch and keyboard input, aims with a secondary
 * drag, carries and launches the ball, flashes when hit, and hides behind a spark burst. update
 * must run before postUpdate or render, because it fetches the camera, room, targets and glow from
 * Assets, and it builds the indicator before the burst that reads it. Each postUpdate turns input
 * into velocity, rotates the aim while Moving, advances the indicator and burst, keeps a held ball
 * attached and counts down the flash.
 */
package com.velleria.flicko.entity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.velleria.flicko.screen.Assets;
import com.velleria.flicko.screen.Utils;
import com.velleria.flicko.ui.HudListener;
import com.velleria.lib.app.Game;
import com.velleria.lib.core.Body;
import com.velleria.lib.core.MovableNode;
import com.velleria.lib.core.EmitterNode;
import com.velleria.lib.core.Registry;
import com.velleria.lib.gfx.opengl.GraphicsContext;
import com.velleria.lib.math.VectorMath;

/**
 * Player in-game character.
 */
public final class Paddle extends MovableNode implements HudListener {
    private static final Color flashColor = new Color(1.0f, 0.0f, 0.0f, 0.7f);
    private static final Color baseColor = new Color();

    // child objects
    protected Indicator indicator;

    // interaction objects
    private final boolean locked;
    private final Vector3 touchOffset = new Vector3();
    private final Vector3 dragVector = new Vector3();
    private final Vector3 startPos;
    private final Vector3 targetPos;
    private final Vector3 aimDir;
    private final Vector3 aimBuffer;

    // transient state items
    private Body room;
    private boolean padEnabled;
    private boolean keyboardEnabled;
    private boolean trackingOffset = true;
    private boolean drawing;
    private int flashTimer;
    private float wobble;
    private float spin;
    private PaddleState state;
    private Walker heldBall;

    // aim targets
    private Body[] nearObjects;
    private Body[] farObjects;

    // burst effect
    private Burst burst;
    private PadListener listener;

    private static float savedZ;

    // shared objects
    private EmitterNode glow;
    private PerspectiveCamera camera;

    public Paddle(short index, String name, short category, short[] collideWith, Vector3 position, Vector3 rotation,
            Vector3 scale, short type, short group, short ipoIndex, short[] textureIndices) {
        // scl changes the vector passed in, so the caller's scale vector is doubled too.
        super(index, name, category, collideWith, position, rotation, scale.scl(2f), type, group, ipoIndex,
                textureIndices);
        this.locked = true;
        getController().reset();
        this.targetPos = new Vector3();
        this.aimDir = new Vector3();
        this.startPos = new Vector3();
        this.aimBuffer = new Vector3();
        this.state = PaddleState.Off;
    }

    @Override
    public void update() {
        super.update();
        camera = Assets.getCamera().camera;
        indicator = new Indicator();
        burst = new Burst(this);
        startPos.set(Assets.getPadEnd().position);
        targetPos.z = startPos.z;
        room = Assets.getRoom();
        glow = Assets.getCellHit();
        nearObjects = Assets.getCells();
        farObjects = Assets.getBlocks();
        baseColor.set(Registry.materials[materialIndices[0]].diffuse);
        aimDir.set(down);
        keyboardEnabled = !Game.isAndroid();
        drawing = true;
    }

    @Override
    public void postUpdate() {
        super.postUpdate();

        if (!padEnabled) {
            return;
        }

        // tracking paddle position
        if (trackingOffset) {
            Vector3 tilt = tiltInput.getTilt();
            // A positive tilt x gives a negative x velocity, scaled by 0.4, and y and z velocity
            // are zeroed.
            velocity.set(-tilt.x * 0.4f, 0.0f, 0.0f);

        } else {
            // The touch offset is used once and then cleared, so a drag moves the paddle only in
            // frames where a drag event arrived. direction serves as scratch for a small sine
            // wobble on y.
            velocity.set(touchOffset);
            touchOffset.set(zero);
            Vector3 v = direction;
            v.z = 0.0f;
            v.scl(0.005f);
            wobble += deltaTime * 500f;
            v.y = MathUtils.sinDeg(wobble) * 0.01f;
            velocity.add(v);
        }

        if (keyboardEnabled && input.isKeyPressed(Keys.ANY_KEY)) {
            // [DPAD_CENTER] or [A] sends the default input
            if (input.isKeyPressed(Keys.DPAD_CENTER) || input.isKeyPressed(Keys.A)) {
                Utils.sendDefaultInput();
            }

            // Each key move adds 20 units per second, times the frame delta, to velocity: at most
            // one horizontal and one vertical direction per frame.
            float d = 20.0f * deltaTime;
            if (input.isKeyPressed(Keys.DPAD_LEFT)) {
                moveLeft(d);
            } else if (input.isKeyPressed(Keys.DPAD_RIGHT)) {
                moveRight(d);
            }

            if (input.isKeyPressed(Keys.DPAD_DOWN)) {
                moveDown(d);
            } else if (input.isKeyPressed(Keys.DPAD_UP)) {
                moveUp(d);
            }
        }

        // if moving, aim
        if (state == PaddleState.Moving) {
            // direction keeps the previous aim so that a rotation which turns too far can be
            // undone.
            direction.set(aimDir);
            aimDir.rot(VectorMath.eulerToMatrix(dragVector)).nor();
            // The new aim is kept only while it still points mostly along negative z. For example,
            // (0, 0, -1) passes, while (0.9, 0, -0.43) fails and the old aim is restored.
            if (aimDir.z < -0.5f) {
                // The target lies 1000 units along the aim and is passed to castAll together with
                // the cells, blocks and room.
                targetPos.set(aimDir.cpy().scl(1000f).add(position));
                Utils.castAll(position, targetPos, nearObjects, farObjects, room);
            } else {
                aimDir.set(direction);
            }
        }

        // fly indicator
        if (state != PaddleState.Off) {
                indicator.setStart(position); 
                indicator.setEnd(targetPos); 
                indicator.advance(deltaTime);
        }

        burst.advance(deltaTime);

        // move the ball if needed
        if (heldBall != null) {
            attachToBall();
        }

        // unflash
        if (--flashTimer == 0) {
            tint(baseColor);
        }
    }

    @Override
    public void render() {
        burst.draw(camera);

        // draw indicator and spin the pad
        if (state != PaddleState.Off) {
            Indicator.draw(camera);
            // The displayed spin grows 10 degrees per render. rotation.z is swapped in only while
            // the transform is built and is then restored from savedZ, so the spin never enters
            // the body's own rotation.
            savedZ = rotation.z;
            spin += 10f;
            rotation.z = spin;
            GraphicsContext.projection.push();
            GraphicsContext.projection.multiply(VectorMath.transformMatrix(position, rotation, scale));
            rotation.z = savedZ;

        } else {
            GraphicsContext.projection.push();
            GraphicsContext.projection.multiplyTranslationScale(position, scale);
        }

        // update the GL state
        GL20 gl = Gdx.gl;
        if (lightingEnabled) {
            gl.glEnable(GL20.GL_TEXTURE_2D);
        }
        gl.glEnable(GL20.GL_BLEND);
        gl.glEnable(GL20.GL_DEPTH_TEST);
            gl.glDisable(GL20.GL_CULL_FACE);
            gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        gl.glDepthMask(true);

        // draw the pad
        if (drawing) {
            Registry.materials[materialIndices[0]].bind();
            Registry.meshNodes[meshNodeIndex].render();
        }
        GraphicsContext.projection.pop();
    }

    @Override
    public void onSecondaryDrag(float deltaX, float deltaY) {
        // A horizontal drag becomes a rotation about y and a vertical drag one about x, and the
        // result is applied to the aim each frame while Moving.
        dragVector.set(deltaY, -deltaX, 0.0f);
        state = PaddleState.Moving;
    }

    @Override
    public void onSecondaryRelease() {
        dragVector.set(0.0f, 0.0f, 0.0f);
        state = PaddleState.Placed;
    }

    @Override
    public void onPrimaryDrag(float deltaX, float deltaY) {
        touchOffset.set(deltaX, deltaY, 0.0f);
    }

    @Override
    public void onPrimaryRelease() {
        touchOffset.set(0.0f, 0.0f, 0.0f);
    }

    public static void preload() {
    }

    public Vector3 getAim() {
        // Returns the reused aimBuffer, so callers must copy it before the next call.
        return aimBuffer.set(targetPos).sub(position).nor();
    }

    public void flash() {
        flashTimer = 25;
        tint(flashColor);
    }

    public void attachBall(final Walker ball) {
        drawing = true;
        this.heldBall = ball;
        attachToBall();
    }

    public void releaseBall(Walker ball) {
        heldBall = null;
        reset();
        ball.launch();
    }

    public void setEnabled(boolean b) {
        padEnabled = b;
    }

    /**
     * Runs every postUpdate while a ball is held, so the ball is stopped and re-attached each
     * frame and offset one unit along negative z.
     */
    private void attachToBall() {
        heldBall.activate();
        heldBall.stop();
        heldBall.attachTo(this);
        heldBall.position.add(0.0f, 0.0f, -1.0f);
    }

    private void tint(Color color) {
        Registry.materials[materialIndices[0]].setDiffuse(color);
    }

    /**
     * Puts the target straight ahead at the start depth and turns aiming off, which also stops the
     * indicator and spin in render.
     */
    public void reset() {
        dragVector.set(0.0f, 0.0f, 0.0f);
        targetPos.set(position.x, position.y, startPos.z);
        state = PaddleState.Off;
    }

    public boolean isMoving() {
        return state != PaddleState.Off;
    }

    @Override
    public void rotateX(float ang) {
        // A turn is refused only once x rotation is already past ±50 degrees in that direction.
        // The check comes before the turn, so 49 plus 5 still reaches 54.
        if ((ang < 0.0f && rotation.x >= -50.0f) || (ang > 0.0f && rotation.x <= 50.0f)) {
            super.rotateX(ang);
        }
    }

    @Override
    public void moveUp(float s) {
        // direction is scratch here. Moves change velocity, not position.
        velocity.add(direction.set(forward).scl(s));
    }

    @Override
    public void moveDown(float s) {
        velocity.add(direction.set(forward).scl(-s));
    }

    @Override
    public void moveLeft(float s) {
        velocity.add(direction.set(up).scl(-s));
    }

    @Override
    public void moveRight(float s) {
        velocity.add(direction.set(up).scl(s));
    }

    /**
     * The pad stops drawing and turns transparent until the burst, after a second, calls restore,
     * which redraws it and notifies the listener.
     */
    public void hide() {
        drawing = false;
        burst.start();
        glow.setPosition(position);
        glow.stop();
        glow.setColor(baseColor);
        tint(GraphicsContext.transparent);
    }

    public void setListener(PadListener listener) {
        this.listener = listener;
    }

    public void restore() {
        drawing = true;
        tint(baseColor);
        if (listener != null) {
            listener.onDone();
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        indicator.dispose();
        burst.dispose();
    }
}
