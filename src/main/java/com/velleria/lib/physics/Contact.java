/*
 * Holds the collidees one body hit during a physics update; PhysicsWorld shares one instance and
 * resets it after each dispatch.
 */
package com.velleria.lib.physics;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.velleria.lib.core.Body;

/** One-frame contact event between one body and {@link #contacts} */
public final class Contact implements Disposable {
    public final Array contacts = new Array(4);
    public Body body;

    public Contact(int size) {}

    public final void reset() {
        contacts.clear();
        // A null body marks that no contact is pending.
        body = null;
    }

    @Override public final void dispose() { reset(); }
}
