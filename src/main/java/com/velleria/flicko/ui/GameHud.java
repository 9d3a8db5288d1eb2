/*
 * Builds and draws the in-game head-up display. It has a stage holding one or two translucent drag
 * buttons, plus a timer bar, life icons and a score panel drawn with that stage's sprite batch. It
 * registers as the profile's listener to pass life and score changes to the panels. It also acts
 * as the buttons' drag listener, turning their events into primary or secondary calls on the
 * HudListener. The stage joins the input manager in the constructor and leaves it in dispose.
 */
package com.velleria.flicko.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.velleria.flicko.screen.PlayerProfile;
import com.velleria.flicko.screen.ProfileListener;
import com.velleria.flicko.storage.Assets;
import com.velleria.lib.core.Entity;
import com.velleria.lib.gfx.opengl.GraphicsContext;
import com.velleria.lib.input.InputManager;

public final class GameHud implements Disposable, ProfileListener, DragListener {
  
  private SpriteBatch   batch;
  private Stage         stage;
  
  private TimerBar      timerBar;
  private LifeBar       lifeBar;
  private CounterPanel  scorePanel;
  
  private DraggableButton leftButton;
  private DraggableButton rightButton;
  
  private final boolean twoButtons;
  private final HudListener listener;

  public GameHud(float visibleWidth, float visibleHeight, PlayerProfile player, HudListener listener, Skin controlSkin, boolean twoButtons) {
    this.listener   = listener;
    this.twoButtons = twoButtons;
    
    stage = new Stage(visibleWidth, visibleHeight, true);
    
    // With this range, a drag across the full screen on either axis on the left button maps to 100
    // world units.
    float worldWidth  = 100f;
    
    leftButton = new DraggableButton( Assets.getMoveControlsRegion(), controlSkin, worldWidth, 5f, 4, this);
    leftButton.x      = 0f;
    leftButton.width  = visibleWidth  / 3f;
    leftButton.height = visibleHeight / 3f;
    // An alpha of 0.4 keeps the control see-through over the game view.
    leftButton.color.a = 0.4f;
    leftButton.getImage().setAlign(Align.bottomLeft);
    leftButton.pad(10);
    leftButton.pack();
    stage.addActor(leftButton);

    if (twoButtons) {
      // The right button uses a range of 200, so the same finger movement yields twice the delta
      // of the left button.
      float worldSize = 200f;
      rightButton = new DraggableButton( Assets.getAimCursorRegion(),  controlSkin, worldSize, 5f, 4, this);
      // Placed 128 units in from the right and top edges of the visible area.
      rightButton.x = visibleWidth  - 128f;
      rightButton.y = visibleHeight - 128f;
      rightButton.color.a = 0.4f;
      rightButton.center().center();
      rightButton.pack();
      rightButton.validate();
      stage.addActor(rightButton);
    }
    
    // Dispatch input to the stage hierarchy.
    InputManager.addProcessor(stage);
    
    // The panels share the stage's batch. render draws them in their own begin/end before the
    // stage draws its actors.
    batch = stage.getSpriteBatch();  
    
    // Timer bar.
    timerBar   = new TimerBar(
        Assets.getTimeBarRegion(), 
        Assets.getTimeBarHaloRegion(), 
        0, 
        visibleHeight - 20f, 
        visibleWidth);
    
    // Lives.
    lifeBar     = new LifeBar(
        Assets.getLifeIconRegion(), 
        Assets.getLifeHaloRegion(), 
        player, 
        0, 
        visibleHeight - 50f);
    
    // Score.
    scorePanel = new CounterPanel(
        Assets.getScoreRegion(), 
        player, 
        Assets.getDefaultFont().font, 
        0, 
        visibleHeight - 90f);
    
    // Update the HUD panels on state change.
    player.setListener(this);
  }
  
  public final void render(float delta) {
    // Resets GL state that 3D drawing may have left behind. Face culling is turned off so 2D quads
    // are not dropped, and fixed-function lighting is switched off when entities use it.
    GraphicsContext.capabilities.resetTextureState();
    batch.enableBlending();
    Gdx.gl.glDisable(GL10.GL_CULL_FACE);
    if (Entity.lightingEnabled) {
      Gdx.gl.glDisable(GL10.GL_LIGHTING);
    }
        
    batch.begin();
      // Dim white applies to the life icons. Panels that set their own batch colour replace it for
      // whatever they draw.
      batch.setColor(GraphicsContext.dimWhite);
      lifeBar.drawIcons(batch, delta, 0.3f);

      timerBar.drawBar(batch, delta);

      scorePanel.drawPanel(batch, delta, 0.6f);
    batch.end();

    // The stage is drawn last, so the drag buttons appear above the panels.
    stage.draw();
  }
  
  @Override
  public final void onLifeLost(PlayerProfile state) {
    lifeBar.onLifeLost(state);
  }
  
  @Override
  public final void onScoreChanged(PlayerProfile state) {
    scorePanel.onScoreChanged(state);
  }
  
  @Override
  public final void onDrag(DraggableButton control) {
    // With two buttons, the right one drives secondary movement and any other drives primary
    // movement. With one button, only the left button reports drags.
    if (twoButtons) {
      if (control == rightButton) {
        listener.onSecondaryDrag(control.dragX, (twoButtons) ? control.dragY : 0f);
      } else {
        listener.onPrimaryDrag(control.dragX, (twoButtons) ? control.dragY : 0f);
      }
    } else {
      if (control == leftButton) {
        listener.onPrimaryDrag(control.dragX, control.dragY);
      }
    }
  }
  
  @Override
  public final void onRelease(DraggableButton control) {
    // With one button, rightButton is null, so every release goes to onPrimaryRelease.
    if (control == rightButton) {
      listener.onSecondaryRelease();
    } else {
      listener.onPrimaryRelease();
    }
  }
  
  @Override
  public final void dispose() {
    // Removed before disposing so that the input manager stops sending events to a disposed stage.
    InputManager.removeProcessor(stage);
    stage.dispose();
  }
}
