// Stand-in for the old libGDX scene2d ui ImageButton, written from the project's callers.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * A button holding one image, which starts without a region.
 */
public class ImageButton extends Button {

	private final Image image = new Image((TextureRegion)null);

	public ImageButton(Skin skin) {
		super(skin.getStyle(ImageButtonStyle.class).up, skin.getStyle(ImageButtonStyle.class).down, null, null);
		add(image);
	}

	public Image getImage() {
		return image;
	}

	public static class ImageButtonStyle {
		public NinePatch up, down;
	}
}
