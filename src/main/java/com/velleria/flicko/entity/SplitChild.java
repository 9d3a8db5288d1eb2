/*
 * Piece made by a Splitter: a copy of its source's position and rotation at half the scale, whose
 * hit makes the owner split it further and then re-evaluate whether the owner stays enabled.
 */
package com.velleria.flicko.entity;

final class SplitChild extends Element {
    private Splitter owner;
    private final int depth;

    public SplitChild(final Splitter owner, final Element source, final int depth) {
        super((short)0, "", (short)0, null, source.position.cpy(), source.rotation.cpy(), source.scale.cpy().scl(.5f),
            source.meshNodeIndex, (short)-1, source.type, source.materialIndices);

        this.owner = owner;
        this.depth = depth;
        update();
    }

    @Override
    public final void onHit(final Walker ball) {
        super.onHit(ball);
        owner.split(this, ball, depth - 1);
        owner.enabled = !owner.isCleared();
    }
}
