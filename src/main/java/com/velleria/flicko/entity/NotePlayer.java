/*
 * Ticker that plays one sound clip, shared by all instances, with a pitch that rises by 4 on each
 * tick. update picks a note from the name's suffix and creates the clip on first use, so it must
 * run before tick; dispose releases the clip for every instance.
 */
package com.velleria.flicko.entity;

import com.badlogic.gdx.math.Vector3;
import com.velleria.lib.media.audio.SoundClip;

/** Plays a note sound with a rising pitch on every tick */
public final class NotePlayer extends Ticker {
    private float pitch;
    private static SoundClip sound;

    public NotePlayer(
        final short index, final String name, final short type, final short[] faces, final Vector3 position, final Vector3 rotation, final Vector3 scale,
        final short parentIndex, final short sceneIndex, final short state, final short[] lights) {
        super(index, name, type, faces, position, rotation, scale, parentIndex, sceneIndex, state, lights);
        pitch = -10;
        // A hundred hits pass before Element.onHit disables it.
        hitsLeft = 100;
    }

    @Override
    public final void update() {
        super.update();

        final String tag = name;
        // Later suffix tests win over earlier ones; a name matching none of them keeps Do.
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

        if (sound == null) {
            sound = new SoundClip("s:cell-note", (short)0);
        }
    }

    @Override
    public final void tick() {
        // pitch starts at -10, so successive ticks set -6, -2, 2 and so on, on the clip shared by
        // all instances.
        pitch += 4;
        sound.setBasePitch(pitch);
        sound.play();
    }

    @Override
    public final boolean isSounding() {
        return true;
    }

    @Override
    public final void dispose() {
        if (sound != null) {
            sound.dispose();
        }
        sound = null;
    }
}
