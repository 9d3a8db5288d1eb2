/*
 * Text label used for note pages. Its dispose prints a line to standard output, then calls
 * TextLabel's dispose.
 */
package com.velleria.lib.scene;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public final class Note extends TextLabel {

	public Note(String name, Skin skin) {
		super(name, skin);
	}

	@Override
	public final void dispose() {
		System.out.println("Note.dispose() TODO");
		super.dispose();
	}

}
