/*
 * HUD panel that shows an icon with the player's score to its right. The score text is tinted
 * through a ColorFade built from 2 seconds, yellow and the font colour. onScoreChanged updates the
 * number and resets that fade. drawPanel advances the fade and draws the icon and label every
 * frame inside an open batch.
 */
package com.velleria.flicko.ui;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.velleria.flicko.screen.PlayerProfile;
import com.velleria.lib.asset.ColorFade;
import com.velleria.lib.gfx.opengl.GraphicsContext;
import com.velleria.lib.scene.HAlign;
import com.velleria.lib.scene.VAlign;

/**
 * -Generic state counter head-up display label.
 */
public final class CounterPanel extends HudPanel {
  
  private NumberLabel   label;
  private Image         icon;
  private ColorFade     countdown;

  public CounterPanel(TextureRegion iconRegion, PlayerProfile state, BitmapFont font, float x, float y) {
    
    icon  = new Image(iconRegion);
    icon.x = x;
    icon.y = y;
    countdown = new ColorFade(2f, GraphicsContext.yellow, font.getColor());

    // The label sits just right of the icon and 2 units above its bottom. It is filled with the
    // current score straight away, so the panel shows a value before any change arrives.
    label = new NumberLabel(
        x + icon.width, y + 2f,
        HAlign.Left, VAlign.Center,
        font);
    label.setValue(state.getScore());
  }
  
  public final void drawPanel(SpriteBatch sb, float delta, float alpha) {

    countdown.advance(delta);
    
    icon.draw(sb, 0.6f);
    // The tint is reapplied every frame so the cached text follows the fade's current colour.
    label.setTint(countdown.getColor());    
    label.drawText(sb, 0.6f);
  }
  
  @Override
  public final void onScoreChanged(PlayerProfile state) {
    label.setValue(state.getScore());
    // Reset even when the number's text is unchanged, because NumberLabel itself skips relayout
    // for identical text.
    countdown.reset();
  }
  
  @Override
  public final void dispose() {
    label.dispose();
  }

}
