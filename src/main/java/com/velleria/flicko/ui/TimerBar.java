/*
 * HUD bar that shrinks at a steady rate from maxWidth to zero over 120 seconds. Meanwhile, a
 * colour action built from green, yellow and red over 120 seconds tints it. When a 110-second
 * timer fires, a looping halo pulse starts at the bar's position. drawBar drives the timer, the
 * action and the shrink from the frame delta, so everything advances only while the bar is drawn
 * inside an open batch.
 */
package com.velleria.flicko.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Disposable;
import com.velleria.flicko.screen.ColorFade;
import com.velleria.lib.timer.Timer;
import com.velleria.lib.timer.TimerListener;
import com.velleria.lib.timer.TimerMode;

/**
 * -Countdown bar that shrinks over 120 seconds and starts pulsing when its 110 second timer fires.
 */
public final class TimerBar extends HudPanel implements Disposable, TimerListener {

  private static final Color greenColor   = new Color(Color.GREEN);
  private static final Color yellowColor  = new Color(Color.YELLOW);
  
  private Image bar;
  
  private Timer         countdown;
  private AnimatedImage pulse;

  private float pixelsPerSecond;
  
  public TimerBar(final TextureRegion barRegion, final TextureRegion haloRegion, float left, float top, float maxWidth) {
    
    bar  = new Image(barRegion);
    bar.x = left;
    bar.y = top;
    bar.width = maxWidth;
    pulse = new AnimatedImage(haloRegion, 1f);
    
    // For example, maxWidth 480 gives 4 units per second, so the bar reaches zero after 120
    // seconds of drawing.
    pixelsPerSecond = maxWidth / 120f;
    
    countdown = new Timer(TimerMode.AlarmOne).setInterval(110f);
    countdown.setListener(this);
    
    bar.action(ColorFade.buildColorSequence(120f, greenColor, yellowColor, Color.RED));
    
    // These are shared static colours, so every TimerBar sees the lowered alpha.
    greenColor.a = 0.3f;
    yellowColor.a  = 0.6f;
  }
  
  public final void drawBar(SpriteBatch sb, float delta) {
    countdown.update(delta);
    bar.act(delta);
    
    // Shrinks from the right, because x stays fixed.
    bar.width -= pixelsPerSecond * delta;
    bar.layout();
    // The batch colour comes from the actor's animated colour. The halo then draws with its own
    // colour.
    sb.setColor(bar.color);
    sb.draw(bar.getRegion(), bar.x, bar.y, bar.width, bar.height);
    pulse.drawAnimated(sb, delta, 1f);
  }
  
  @Override
  public void timerFired(Timer timer) {
    // Once started, the pulse loops with no completion, anchored at the bar's left edge.
    pulse.loop();
    pulse.setPosition(bar.x, bar.y);
  }
  
  @Override
  public void dispose() {
    countdown.dispose();
  }
}
