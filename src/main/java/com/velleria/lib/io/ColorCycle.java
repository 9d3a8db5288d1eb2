/*
 * Moves a color through a list of colors, one leg per duration: update adds up time and sets color
 * to Utils.lerpColor(from, to, elapsed / duration), so it needs at least two colors.
 */
package com.velleria.lib.io;

import com.badlogic.gdx.graphics.Color;
import com.velleria.lib.core.Utils;

public class ColorCycle {

    private final Color[] colors;
    private Color from, to, color;
    private float elapsed, duration;
    private int index;

    public ColorCycle(float duration, Color ...colors) {
        this.colors = colors;
        this.color = new Color();
        this.from = new Color(colors[0]);
        this.to = new Color(colors[1]);
        this.duration = duration;
    }

    public void update(float delta) {
        elapsed += delta;
        // Overshoot is dropped, and the new leg starts from the current color.
        if (elapsed >= duration) {
            elapsed = 0;
            from.set(color);
            index = (index + 1) % colors.length;
            to.set(colors[index]);
        }
        color.set(Utils.lerpColor(from, to, elapsed / duration));
    }

    public Color getColor() { return color; }
}
