/*
 * Element that breaks into halves: its first hit makes two pieces, and each piece hit replaces
 * that piece with two smaller ones one depth lower until depth reaches zero. postUpdate and render
 * pass through the pieces list, and the splitter counts as cleared once no listed piece is
 * enabled.
 */
package com.velleria.flicko.entity;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.velleria.flicko.screen.Assets;
import com.velleria.lib.core.Body;
import com.velleria.lib.engine.core.action.move.MoveAction;
import com.velleria.lib.math.VectorMath;
import com.velleria.lib.physics.Responder;

/** Element that breaks apart when hit */
public final class Splitter extends Element {
    private int splitDepth;
    private Array<Element> pieces;
    private Body[] roomsAndKills;

    public Splitter(
            final short index, final String name, final short type, final short[] faces, final Vector3 position, final Vector3 rotation,
            final Vector3 scale, final short parentIndex, final short sceneIndex, final short state, final short[] lights) {
        super(index, name, type, faces, position, rotation, scale, parentIndex, sceneIndex, state, lights);
        splitDepth = 3;
        pieces = new Array<Element>();
    }

    @Override
    public final void update() {
        super.update();
        // Refreshed on each update; split and attachPiece use it, so update must have run before
        // the first hit.
        roomsAndKills = Assets.getRoomsAndKills();
    }

    @Override
    public final void onHit(final Walker ball) {
        super.onHit(ball);
        inactive = true;

        // Element.onHit just disabled it; re-enabling keeps it on while pieces remain, and
        // SplitChild then sets it to !isCleared after each piece hit.
        enabled = true;
        // With splitDepth 3, the first hit makes two depth 2 pieces, their hits make four depth 1
        // pieces, and those vanish without replacements, so seven hits clear it.
        split(this, ball, splitDepth - 1);
    }

    @Override
    public final void postUpdate() {
        for (final Element e : pieces) {
            e.postUpdate();
        }
    }

    @Override
    public final void render() {
        super.render();
        for (final Element e : pieces) {
            e.render();
        }
    }

    @Override
    public final boolean isCleared() {
        for (final Element e : pieces) {
            if (e.enabled) {
                return false;
            }
        }
        return true;
    }

    void split(final Element p, final Walker ball, final int depth) {
        pieces.removeValue(p, true);

        ball.removeCollidees(new Body[] {p});
        p.removeCollidees(roomsAndKills);

        if (depth > 0) {
            attachPiece(new SplitChild(this, p, depth), ball);
            attachPiece(new SplitChild(this, p, depth), ball);
        }
    }

    private void attachPiece(final Element p, final Body ball) {
        pieces.add(p);
        final Vector3 v = VectorMath.randomVector(-1, 1);
        v.z *= .1f;
        v.nor();
        p.addAction(MoveAction.create(v, 3, p.rightVector));
        p.setCollidees(Responder.DEFAULT, roomsAndKills);
        ball.setCollidees(Responder.DEFAULT, p);
    }
}
