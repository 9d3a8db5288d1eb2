/*
 * A NoteBook whose full constructor passes skin, size, message and both alignments straight
 * through; the name-only constructor passes null and zeros instead.
 */
package com.velleria.lib.scene;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public final class Banner extends NoteBook {

  public Banner(String name, Skin skin, float width, float height, CharSequence message, int align, int textAlign) {
    super(name, skin, width, height, message, align, textAlign);
  }

  public Banner(String name) {
    super(name, null, 0, 0, null, 0, 0);
    System.out.println("Banner.Banner() arreglar");
  }
}
