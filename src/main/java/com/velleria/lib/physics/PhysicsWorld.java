package com.velleria.lib.physics;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.velleria.lib.core.Body;
import com.velleria.lib.core.Utils;

public final class PhysicsWorld implements Disposable {
    /**
     * Holds at most 80 colliders. Index i is shared by bodies, collidees and responders.
     */
    private final Body[] bodies = new Body[80];
    /**
     * Sparse collidee matrix.
     * <p>
     * For matrix {@code m}, {@code m[i]} gives {@code i} collidees (targets) as follows:
     * {@code m[i][j] = collidee ; null}.
     * <p>
     * Get \i\j body's collidee by -consistently in all 3 matrices:
     * {@code bodies[i] = body ; responders[i][j] = responder ;
     * collidees[i][j] = collidee}.
     */
    private final Body[][] collidees = new Body[80][80];
    /** Responder matrix */
    private final Responder[][] responders = new Responder[80][80];

    /**
     * Listeners and the contact are static and shared by every world, and constructing a world
     * clears both.
     */
    private final static Array listeners = new Array();

    /** Shared contact, reset after each dispatch */
    private static Contact contactPool = new Contact(4);

    private int bodyCount;
    private boolean paused;

    /** Shared instance */
    public static PhysicsWorld instance;

    /**
     * Listeners added before this constructor runs are dropped.
     */
    public PhysicsWorld() {
        listeners.clear();
        contactPool.reset();
        bodyCount = 0;
    }

    /**
     * Adds collidees to an <b>existing or new</b> collider.
     *
     * @param collider a new or existing body
     * @param collidees bodies that will collide against {@code collider}
     * @param response to apply when collided
     */
    public final void add(Body collider, Responder response, Body[] collidees) {
        // nothing to collide with
        if (collidees == null || collidees.length == 0) return;

        // no room
        if (bodies.length == bodyCount) {
            Utils.logTag("Physics.add: no more room for " + collider.name);
            return;
        }

        // not collidable
        if (!collider.isDynamic()) {
            Utils.logTag("Physics.add: not collider " + collider.name);
            return;
        }

        // Reuses the collider's row if it is already registered, otherwise appends a new row at
        // bodyCount.
        int idx;

        // add new collider
        if ((idx = Utils.indexOfRef(bodies, collider, bodyCount)) == -1) {
            idx = bodyCount++;
            bodies[idx] = collider;
        }

        for (int i = 0; i < collidees.length; i++) {
            // A non-dynamic collidee is skipped with a log, and the remaining ones are still
            // added.
            if (!collidees[i].isDynamic()) {
                Utils.logTag("Physics.add: not a collider " + collidees[i].name);
                continue;
            }

            // can not register collidees anymore
            if (this.collidees[idx][this.collidees[idx].length - 1] != null) {
                Utils.logTag(
                    "Physics.add: no more collidees room for " + collider.name);
                continue;
            }

            // no colliding with self and not already registered? find room for it
            if (collider != collidees[i]){
                // The scan stops at an existing entry, so a duplicate keeps its first responder.
                // Otherwise the first empty slot is filled, which keeps rows packed from the
                // front.
                for (int j = 0; j < this.collidees[idx].length &&
                    this.collidees[idx][j] != collidees[i]; j++) {
                    if (this.collidees[idx][j] == null) {
                        this.collidees[idx][j] = collidees[i];
                        // The responder sits at the same [idx][j] as its collidee.
                        responders[idx][j] = response;
                        break;
                    }
                }
            }
        }
    }

    /** Removes some bodies as collidees of another body */
    public final void removeCollidees(Body collider, Body[] collidees) {
        // not in world
        int idx;
        // An unknown collider has nothing to remove.
        if ((idx = Utils.indexOfRef(bodies, collider, bodyCount)) == -1) return;
        // Each responder is removed from the same slot as its collidee, so both rows stay
        // parallel. A body that is not a collidee of the collider is skipped.
        for (Body b : collidees) {
            int j = Utils.indexOfRef(this.collidees[idx], b, this.collidees[idx].length);
            if (j == -1) continue;
            Utils.removeAt(this.collidees[idx], j);
            Utils.removeAt(responders[idx], j);
        }

        // no collidees left, remove the collider
        if (this.collidees[idx][0] == null) {
            Utils.removeAt(bodies, idx);
            bodyCount--;
            // the last collider has moved into idx: its rows go with it
            Body[] row = this.collidees[idx];
            this.collidees[idx] = this.collidees[bodyCount];
            this.collidees[bodyCount] = row;
            Responder[] responses = responders[idx];
            responders[idx] = responders[bodyCount];
            responders[bodyCount] = responses;
        }
    }

    /** Registers a listener notified of contacts during {@link #update()} */
    public static void addListener(ContactListener listener) {
        // A listener already registered, compared by reference, is not added again.
        if (!Utils.containsRef(listeners.items, listener, listeners.size))
            listeners.add(listener);
    }

    public final void update() {
        // While paused there is no movement, no detection and no listener call.
        if (paused) return;

        Body collider, collidee;

        // colliders
        for (int i = 0; i < bodyCount; i++) {
            collider = bodies[i];

            // skip disabled colliders and those of type 1
            if (!collider.enabled || collider.type == 1) continue;
            Body[] targets = collidees[i];
            if (targets == null) continue;

            // update position before starting collision detection
            collider.position.add(collider.velocity);

            // collidees
            for (int j = 0; j < targets.length; j++) {
                // add fills rows from the front, so the first null ends the row.
                if ((collidee = targets[j]) == null) break;
                // A disabled collidee is skipped, but later ones in the row are still tested.
                if (!collidee.enabled) continue;

                // detect collision and apply responder
                if (CollisionTests.collideBodies(collider, collidee, responders[i][j])) {
                    // collision detected
                    contactPool.contacts.add(collidee);
                    // One contact per collider collects every collidee hit during this update.
                    contactPool.body = collider;
                }
            }

            // dispatch the contact to each listener
            if (contactPool.body != null) {
                // Listeners hear only about colliders with at least one hit, and the contact is
                // reset immediately afterwards.
                for (Object l : listeners) ((ContactListener) l).onContact(contactPool);

                // recycle for next collision
                contactPool.reset();
            }
        }
    }

    public final void resume() { paused = false; }

    public final void pause() { paused = true; }

    /**
     * Clears only rows below bodyCount, plus the static contact and listeners, which other worlds
     * also see.
     */
    @Override public final void dispose() {
        for (int i = 0; i < bodyCount; i++) {
            Utils.clearArray(collidees[i]);
            Utils.clearArray(responders[i]);
        }
        contactPool.dispose();
        Utils.clearArray(bodies);
        listeners.clear();
        bodyCount = 0;
    }
}
