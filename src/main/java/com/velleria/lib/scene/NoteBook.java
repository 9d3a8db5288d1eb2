/*
 * Splits a text into page-sized chunks with the skin's default font, then shows each chunk as its
 * own screen, followed by an empty screen named "last". Each page links to the next one, so
 * touching a page shows the one after it through the inherited screen switching.
 */
package com.velleria.lib.scene;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.velleria.lib.core.Utils;

import java.util.List;

/**
 * Screen manager with text wrapping and internal navigation facilities. 
 */
public class NoteBook extends ScreenManager {

	private final Skin skin;

	public NoteBook(String name, Skin skin, float width, float height,
			CharSequence text, int align, int textAlignment) {

		super(name);
		this.skin = skin;
		if (text != null) {
			Group container;
			// Each list element fills one page of the given width and height.
			List lines = Utils.wrapText(text, width, height,
					(BitmapFont)skin.getResource("default-font", BitmapFont.class));
			for (int i = 0; i < lines.size(); i++) {
				addEntry("note" + i, width, height, align, textAlignment)
					.setText((CharSequence)lines.get(i));
			}
			// With three chunks, the screens are note0, note1, note2 and last, and note2 links to
			// last.
			addEntry("last", width, height, align, textAlignment);
			NoteEntry entry;
			// each entry links to the next screen
			for (int i = 0; i < lines.size(); i++) {
				if (i+1 < screens.size()) {
					container = (Group)screens.get(i);
					// The NoteEntry is the first child that addEntry adds to its container.
					entry = (NoteEntry)container.getActors().get(0);
					entry.setSubject((Subject)screens.get(i+1));
				}
			}
			lines.clear();
		}
	}

	/**
	 * True only after render has actually switched to the last screen.
	 */
	public final boolean hasLastNote() {
		return isShowing("last");
	}

	private NoteEntry addEntry(String name, float width, float height, int align, int textAlignment) {
		// textAlignment aligns the text inside the entry, while align positions the entry within
		// its container.
		NoteEntry entry = new NoteEntry(name, width, height, textAlignment, skin);
		ClickableTable container = new ClickableTable(name, skin);
		container.add(entry);
		container.align(align);
		addScreen(container);
		// Routes the container's clicks to this manager's selection handling.
		container.setClickListener(super.inputHandler);
		return entry;
	}

	@Override
	public void dispose() {
		super.dispose();
	}

}
