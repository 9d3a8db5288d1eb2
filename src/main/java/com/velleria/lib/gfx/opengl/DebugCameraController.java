/*
 * Turns and moves the overlay's level camera from mouse drags and held keys, once per frame. The
 * touch callbacks store the pointer's movement in deltaX and deltaY. update applies those deltas
 * as rotation and then zeroes them, so each drag step turns the camera only once. Keyboard
 * movement sets velocity through the level's move calls, adds it into position scaled by the frame
 * delta, and clears it before the frame ends. DebugOverlay registers this object both as an action
 * on the level's controller and as an input processor, and together these drive it.
 */
package com.velleria.lib.gfx.opengl;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.velleria.lib.scene.motion.Actuator;
import com.velleria.lib.scene.motion.Step;
import com.velleria.lib.app.Game;
import com.velleria.lib.core.Body;

final class DebugCameraController extends Actuator implements InputProcessor {
   /**
    * Pointer position at the last down or drag event; the next drag delta is measured from it.
    */
   private int lastTouchX;
   private int lastTouchY;
   private int deltaX;
   private int deltaY;
   private DebugOverlay overlay;

   public DebugCameraController(DebugOverlay overlay, Body body) {
      super(body, (byte) 0);
      this.overlay = overlay;
   }

   @Override
   public final void update() {
      Input input;
      // Rotation applies only while button 0 is held. A drag of 10 pixels in x with a frame delta
      // of 0.016 turns the camera by -10 * 30 * 0.016 = -4.8.
      if ((input = Gdx.input).isTouched() && input.isButtonPressed(0)) {
         this.overlay.level.rotateX((float)this.deltaY * 30.0F * Game.clock.delta);
         this.overlay.level.rotate((float)(-this.deltaX) * 30.0F * Game.clock.delta);
         this.deltaX = this.deltaY = 0;
      }

      if (input.isKeyPressed(-1)) {
         if (input.isKeyPressed(59)) {
            if (input.isKeyPressed(21)) {
               this.overlay.level.moveLeft(30.0F);
            } else if (input.isKeyPressed(22)) {
               this.overlay.level.moveRight(30.0F);
            }

            // Adds the velocity vector, scaled by deltaTime, to the position after each
            // axis.
            this.overlay.level.position.mulAdd(this.overlay.level.velocity, Game.clock.delta);
            if (input.isKeyPressed(19)) {
               this.overlay.level.moveBack(30.0F);
            } else if (input.isKeyPressed(20)) {
               this.overlay.level.moveForward(30.0F);
            }

            this.overlay.level.position.mulAdd(this.overlay.level.velocity, Game.clock.delta);
            if (input.isKeyPressed(3)) {
               this.overlay.level.moveUp(30.0F);
            } else if (input.isKeyPressed(132)) {
               this.overlay.level.moveDown(30.0F);
            }

            this.overlay.level.position.mulAdd(this.overlay.level.velocity, Game.clock.delta);
            // Clearing velocity here stops keyboard movement as soon as the keys are released.
            this.overlay.level.velocity.set(0.0F, 0.0F, 0.0F);
         }
      }
   }

   @Override
   public final Step getStep() {
      // Reads the level field on every call, so it follows attachLevel.
      return this.overlay.level;
   }

   @Override
   public final boolean keyDown(int keycode) {
      return false;
   }

   @Override
   public final boolean keyUp(int keycode) {
      return false;
   }

   @Override
   public final boolean keyTyped(char character) {
      return false;
   }

   @Override
   public final boolean touchDown(int x, int y, int pointer, int button) {
      this.lastTouchX = x;
      this.lastTouchY = y;
      return true;
   }

   @Override
   public final boolean touchUp(int x, int y, int pointer, int button) {
      this.deltaY = 0;
      this.deltaX = 0;
      return true;
   }

   @Override
   public final boolean touchDragged(int x, int y, int pointer) {
      this.deltaX = x - this.lastTouchX;
      this.deltaY = y - this.lastTouchY;
      this.lastTouchX = x;
      this.lastTouchY = y;
      return true;
   }

   @Override
   public final boolean mouseMoved(int x, int y) {
      return false;
   }

   @Override
   public final boolean scrolled(float amountX, float amountY) {
      return false;
   }
}
