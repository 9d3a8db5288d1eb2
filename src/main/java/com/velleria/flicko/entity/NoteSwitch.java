/*
 * Switch that, on update, picks a note from its name's suffix and creates its own sound clip once;
 * dispose releases that clip and clears the field, so a later update would create a new one.
 */
package com.velleria.flicko.entity;

import com.badlogic.gdx.math.Vector3;
import com.velleria.lib.media.audio.SoundClip;

/** Switch that loads a note sound */
public class NoteSwitch extends Switch {
    private SoundClip sound;

    protected NoteSwitch(
            final short index, final String name, final short type, final short[] faces, final Vector3 position, final Vector3 rotation, final Vector3 scale,
            final short parentIndex, final short sceneIndex, final short state, final short[] lights) {
        super(index, name, type, faces, position, rotation, scale, parentIndex, sceneIndex, state, lights);
    }

    @Override
    public final void update() {
        super.update();

        final String tag = name;
        // Tests run in order and the last matching suffix wins; a name matching none of them keeps
        // Do.
        Note note = Note.Do;
        if (tag.endsWith("do")) {
            note = Note.Do;
        }
        if (tag.endsWith("re")) {
            note = Note.Re;
        }
        if (tag.endsWith("mi")) {
            note = Note.Mi;
        }
        if (tag.endsWith("fa")) {
            note = Note.Fa;
        }
        if (tag.endsWith("sol")) {
            note = Note.Sol;
        }
        if (tag.endsWith("la")) {
            note = Note.La;
        }
        if (tag.endsWith("si")) {
            note = Note.Si;
        }
        if (tag.endsWith("dom")) {
            note = Note.Dom;
        }

        // The clip belongs to this instance, unlike NotePlayer's static one, and is only built on
        // the first update.
        if (sound == null) {
            sound = new SoundClip("s:cell-note", (short)0);
        }
    }

    @Override
    public void dispose() {
        if (sound != null) {
            sound.dispose();
        }
        sound = null;
    }
}
