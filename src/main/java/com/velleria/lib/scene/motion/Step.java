package com.velleria.lib.scene.motion;

/**
 * Representa un tramo de movimiento.
 */
public interface Step {

    /**
     * Devuelve el indice del objeto.
     */
    short getIndex();

    /**
     * Devuelve el tipo de movimiento.
     */
    MotionType getKind();

}
