/*
 * Clickable page that holds one text note, wrapped to the page width.
 */
package com.velleria.lib.scene;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public final class NoteEntry extends ClickableTable {

	private Note note;

	public NoteEntry(String name, float width, float height,
			int align, Skin skin) {
		super(name, skin);
		setSize(width, height);
		note = new Note("text", skin);
		note.setAlignment(align);
		// Not touchable, so touches go to the entry, which then advances to its subject.
		note.touchable = false;
		add(note);
	}

	public final void setText(CharSequence text) {
		// Wraps to the width set in the constructor.
		note.setWrappedText(text, width);
	}

}
