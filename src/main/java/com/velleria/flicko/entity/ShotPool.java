/*
 * Fixed pool of shot bodies taken from Assets. The constructor gives each emitter matching
 * "shoot.emitter*" to the first shot whose typeId equals the emitter's parentIndex, deactivates
 * that shot, and registers the pool for contacts. spawn reuses a disabled shot, and a contact on a
 * shot deactivates it, returning it to the pool.
 */
package com.velleria.flicko.entity;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Disposable;
import com.velleria.flicko.screen.Assets;
import com.velleria.lib.core.Body;
import com.velleria.lib.core.EmitterNode;
import com.velleria.lib.core.Registry;
import com.velleria.lib.core.Utils;
import com.velleria.lib.physics.Contact;
import com.velleria.lib.physics.ContactListener;
import com.velleria.lib.physics.PhysicsWorld;
import com.velleria.lib.physics.Responder;

/** Manager for shot emitters */
public final class ShotPool implements Disposable, ContactListener {
    private Shot[] shots;

    public ShotPool() {
        shots = Assets.getShoots();

        // attach glow effects
        for (final EmitterNode e : (EmitterNode[]) Utils.findAllOfType(EmitterNode.class, "shoot.emitter*")) {
            for (final Shot s : shots) {
                if (e.parentIndex == s.typeId) {
                    s.setGlow(e);
                    s.deactivate();
                    // Each emitter goes to at most one shot.
                    break;
                }
            }
        }

        PhysicsWorld.addListener(this);
    }

    public final void spawn(final Body source, final Body target) {
        for (final Shot e : shots) {
            // The first disabled shot is reused; with none free, spawn does nothing.
            if (!e.enabled) {
                final Color c = Registry.materials[source.materialIndices[0]].diffuse;
                e.tint(c);
                e.launch(source, target);
                e.setCollidees(Responder.IDLE, target);

                return;
            }
        }
    }

    @Override
    public final void onContact(final Contact contact) {
        // Contacts whose body is not a Shot are ignored.
        if (contact.body instanceof Shot) {
            ((Shot)contact.body).deactivate();
        }
    }

    @Override
    public final void dispose() {
        Utils.clearArray(shots);
    }
}
