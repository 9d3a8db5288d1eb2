package com.velleria.lib.scene.motion;

/**
 * Tipo de movimiento que realiza el controlador basico.
 */
public enum MotionType {
    /**
     * Sin actividad.
     */
    None,

    /**
     * Sigue una curva IPO.
     */
    Ipo,

    /**
     * Sigue un recorrido de Camino.
     */
    Path,

    /**
     * Sigue un objeto.
     */
    Body
}
