/*
 * Gets the shared Contact, which is reset once all listeners return.
 */
package com.velleria.lib.physics;

public interface ContactListener {
    void onContact(Contact contact);
}
