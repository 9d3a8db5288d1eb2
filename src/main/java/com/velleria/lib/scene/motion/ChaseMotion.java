package com.velleria.lib.scene.motion;

import com.velleria.lib.app.Game;
import com.velleria.lib.core.Body;
import com.velleria.lib.core.MovableNode;
import com.velleria.lib.core.Utils;

/**
 * Actuador que lleva el nodo hacia un destino y, si es un nodo movible, lo orienta hacia otro objetivo.
 */
public final class ChaseMotion extends Actuator {


    //--------------- Campos de instancia ----------------------------------------------------------

    /**
     * Objeto observado.
     */
    private final Body lookTarget;

    /**
     * Objeto movible.
     */
    private MovableNode node;

    /**
     * Interpolador de accion.
     */
    private Interpolator interpolator;


    //--------------- Constructores ----------------------------------------------------------------

    /**
     * Constructor.
     */
    public ChaseMotion(Body body, Body dest, Body look, float duration) {
        super(body);
        lookTarget = look;
        // The interpolator reads both positions once, here, so moving dest afterwards does not
        // change the route.
        interpolator = new Interpolator(body.position, dest.position, duration);
        // Only MovableNode bodies can be turned. Other bodies just move.
        node = body instanceof MovableNode ? (MovableNode) body : null;
    }


    //--------------- De Controller ------------------------------------------------------

    /**
     * {@link Controller#getStep}
     */
    @Override
    public final Step getStep() {
        return body;
    }

    /**
     * {@link Controller#update}
     */
    @Override
    public final void update() {
        // actualizar posicion:
        lastPos.set(body.position);
        // lastPos is saved first so that it holds the position before this step.
        body.position.set(interpolator.advance(Game.clock.step));

        // actualizar vision:
        if (node != null && lookTarget != null) {
            // direccion:
            tmp.set(lookTarget.position).sub(body.position);
            // A zero direction has no orientation, so turning is skipped when the body and the
            // target share a point.
            if (!tmp.isZero()) // puede estar en el mismo lugar
                Utils.applyVectors(node, Body.forward, tmp, true);
        }
    }

    /**
     * {@link Finishable#isDone}
     */
    @Override
    public final boolean isDone() {
        return interpolator.isDone();
    }

}
