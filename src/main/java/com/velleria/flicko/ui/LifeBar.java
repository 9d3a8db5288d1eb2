package com.velleria.flicko.ui;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.velleria.flicko.screen.PlayerProfile;

/**
 * Row of life icons with a highlight on the life just lost.
 */
public final class LifeBar extends HudPanel {
    
  private Image icon;
  private AnimatedImage highlight;
  
  private final PlayerProfile state;

  private float startX;

  public LifeBar(TextureRegion lifeRegion, TextureRegion haloRegion, PlayerProfile player, float x, float y) {
    state = player;
    startX = x;
    
    icon = new Image(lifeRegion);
    icon.y = y - 5f;
    
    highlight = new AnimatedImage(haloRegion, 1f);
  }

  /** -Renders this group of reused actors.
   *   -= called within batch cycle =-
   */
  public final void drawIcons(SpriteBatch sb, float delta, float alpha) {

    // Draw icons per remaining attempt/life.
    icon.x = startX + 5;
    // One shared Image is drawn once per remaining life, moved right by its width plus 5 each
    // time.
    for (int life = 0, lives = state.getLives(); life < lives; life++) {
      icon.draw(sb, 0.3f);
      icon.x += icon.width + 5f;
    }

    highlight.drawAnimated(sb, delta, 1f);
  }
  
  @Override
  public void onLifeLost(PlayerProfile state) {
    // Highlight the life just lost.
    highlight.setPosition(startX + 5f + (icon.width + 5f) * state.getLives(), icon.y);
    highlight.start();
  }
  
}
