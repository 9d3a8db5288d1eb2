/*
 * Full-screen backdrop actor with three modes, set by showIdle, showActive and showCelebrate. Idle
 * only clears the screen to a fixed colour and returns. Active and celebrate draw a scrolling wave
 * texture, then the noise region, tinted by a colour cycle and moved by the actor's own fade and
 * scale actions, and finally a spotlight overlay. Celebrate also draws four particle effects
 * placed at the screen corners. resize sizes the noise to the screen and rebuilds the pulsing
 * actions, so it belongs on every screen size change.
 */
package com.velleria.flicko.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actions.FadeTo;
import com.badlogic.gdx.scenes.scene2d.actions.Forever;
import com.badlogic.gdx.scenes.scene2d.actions.Parallel;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleTo;
import com.badlogic.gdx.scenes.scene2d.actions.Sequence;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Disposable;
import com.velleria.flicko.storage.Assets;
import com.velleria.lib.app.Game;
import com.velleria.lib.io.ColorCycle;
import com.velleria.lib.scene.Resizable;
import com.velleria.lib.scene.ToggleButton;

/**
 * Animated, tinted background with particle effects in the screen corners.
 */
public final class ParticleBackdrop extends ToggleButton implements Disposable, Resizable {

  /**
   * tint changes its argument, so copies are passed in. It raises blue by 0.3 and then scales all
   * four components by 0.7; for example, red (1,0,0,1) becomes (0.7,0,0.21,0.7).
   */
  private static final Color blueTint    = ParticleBackdrop.tint(new Color(Color.BLUE));
  private static final Color yellowTint  = ParticleBackdrop.tint(new Color(1f, 1f, 0f, 1f));
  private static final Color greenTint   = ParticleBackdrop.tint(new Color(Color.GREEN));
  private static final Color redTint     = ParticleBackdrop.tint(new Color(Color.RED));
  private static final Color backgroundColor = new Color(0.77254903f, 0.8235294f, 0.36078432f, 1f);
  
  private TextureRegion bgRegion;
  private TextureRegion overlayRegion = Assets.getSpotlightRegion();
  private TextureRegion waveRegion;

  /**
   * 0 is idle, 1 is active and 2 is celebrate; only the show methods change it.
   */
  private int phase;
  
  private ParticleEffect bottomLeftSquares;
  private ParticleEffect topLeftSquares;
  private ParticleEffect bottomRightSquares;
  private ParticleEffect topRightSquares;
  
  private float scrollX;
  private float scrollY;

  private ColorCycle tintCycle;
  
  public ParticleBackdrop(String id, Skin skin) {
    super(id, skin, false);
    bgRegion    = Assets.getStainsNoiseRegion();
    waveRegion  = Assets.getBlueBeatenWallRegion();
    
    bottomLeftSquares  = Assets.loadParticles("squares");
    topLeftSquares     = Assets.loadParticles("squares");
    bottomRightSquares = Assets.loadParticles("squares");
    topRightSquares    = Assets.loadParticles("squares");
    
    tintCycle = new ColorCycle(2, redTint, greenTint, yellowTint, blueTint);
    
    phase = 0;  // Idle
    
    // Continuous animated background and noise.
    x = y = 0;
    // Called here because resize sets the size, scale and repeating actions. It needs bgRegion and
    // all four effects already assigned above.
    resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
  }
  
  @Override
  public void draw(SpriteBatch spriteBatch, float parentAlpha) {

    // Idle returns before the overlay step, so it shows only the flat colour.
    if (phase == 0) {
      // Idle. Plain neutral background.
      Gdx.gl.glClearColor(backgroundColor.r, backgroundColor.g, backgroundColor.b, 1);
      Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
      return;
    } else {
      // Active Playing or Celebrating.
      float delta = Game.clock.delta;
      spriteBatch.enableBlending();
      spriteBatch.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
      spriteBatch.setColor(Color.WHITE);
      // Texture coordinates drift by 0.02 per second on both axes. The span of 2 covers two
      // texture widths across each screen side.
      scrollY  += 0.02f * delta;
      scrollX  += 0.02f * delta;
      spriteBatch.draw(waveRegion.getTexture(), 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), scrollY, scrollX, scrollY+2f, scrollX+2f);
      
      // Tint the background with the colour cycle.
      // Update the colour fade.
      tintCycle.update(delta);
      
      spriteBatch.setColor(tintCycle.getColor());
      // The source is weighted by its own colour, so darker noise texels add less tint.
      spriteBatch.setBlendFunction(GL10.GL_SRC_COLOR, GL10.GL_ONE_MINUS_SRC_ALPHA);
      // Uses the actor's origin, size, scale and rotation, which resize and the scale actions keep
      // updating.
      spriteBatch.draw(bgRegion, x, y, originX, originY, width, height, scaleX, scaleY, rotation);
      // ParticleEffect.draw both advances and draws, so in active mode the effects are frozen, not
      // running unseen.
      if (phase == 2) {
        bottomLeftSquares.draw(spriteBatch, delta);
        topLeftSquares.draw(spriteBatch, delta);
        bottomRightSquares.draw(spriteBatch, delta);
        topRightSquares.draw(spriteBatch, delta);
      }
      
    }
        
    // Reset to white so the overlay is not tinted by the cycle colour. The blend function is still
    // the one set for the noise.
    spriteBatch.setColor(Color.WHITE);
    spriteBatch.draw(overlayRegion, 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());    
  }
  
  public void showIdle()       { phase = 0; }
  public void showActive()     { phase = 1; }
  public void showCelebrate()  { phase = 2; }

  /**
   * Only the particle effects are disposed here; the regions come from Assets and are just
   * dropped.
   */
  public void dispose() {
    overlayRegion = null;
    bgRegion      = null;
    waveRegion    = null;
    tintCycle     = null;
    bottomLeftSquares.dispose();
    topLeftSquares.dispose();
    bottomRightSquares.dispose();
    topRightSquares.dispose();
  }  
  
  private static final Color tint(Color color) { 
    color.b += 0.3f;
    return color.mul(0.7f);
  }
  
  @Override
  public void resize(int width, int height) {
    // The actor takes the noise region's pixel size and is stretched to 1.2 times the screen. For
    // example, a 256-wide region on an 800-wide screen gives wf 3.125 and scaleX 3.75.
    this.width  = bgRegion.getRegionWidth();
    this.height = bgRegion.getRegionHeight();
    
    float wf = ((float) width  / this.width);
    float hf = ((float) height / this.height);
    
    scaleX  = wf * 1.2f;
    scaleY  = hf * 1.2f;
    originX = wf / 2f;
    originY = hf / 2f;
        
    // The larger axis scale is the base for the pulse. The ScaleTo actions then drive both axes
    // toward uniform values, replacing the separate scaleX and scaleY.
    float scale = Math.max(scaleX, scaleY);
    
    // The effects sit at the corners, using the width and height passed in rather than the actor
    // size set above.
    bottomLeftSquares.setPosition( 0f,    0f    );
    topLeftSquares.setPosition(    0f,    height);
    bottomRightSquares.setPosition(width, 0f    );
    topRightSquares.setPosition(   width, height);
    
    // Cleared first so that repeated resizes don't stack extra endless actions.
    clearActions();
    
    // In parallel and forever, alpha swings between 1 and 0.3 over 10 seconds, and scale moves
    // between 1.5 times and 1 times the base over 20 seconds.
    action(
        Forever.$(
            Parallel.$(  // vary between...
              Forever.$(
                Sequence.$(
                  FadeTo.$(1f, 5f),
                  FadeTo.$(0.3f, 5f)
                )
              ),
              Forever.$(
                Sequence.$(
                  ScaleTo.$(scale*1.5f, scale*1.5f, 10.0f),
                  ScaleTo.$(scale,      scale, 10.0f)                
                )
              )
            )
        )
    );
  }
}
