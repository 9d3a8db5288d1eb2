/*
 * Base with empty profile callbacks and disposal, so each HUD panel overrides only what it needs.
 */
package com.velleria.flicko.ui;

import com.badlogic.gdx.utils.Disposable;
import com.velleria.flicko.screen.PlayerProfile;
import com.velleria.flicko.screen.ProfileListener;

public abstract class HudPanel implements Disposable, ProfileListener {

  @Override
  public void onLifeLost(PlayerProfile state) {}

  @Override
  public void onScoreChanged(PlayerProfile state) {}
  
  @Override
  public void dispose() {}
  
}
