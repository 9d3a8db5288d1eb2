package com.velleria.lib.scene.motion;

/**
 * Actuador basico.
 */
public interface Controller extends Finishable {

    /**
     * Devuelve el paso donde se esta ejecutando el movimiento.
     */
    Step getStep();

    /**
     * Actualiza el estado del actuador.
     */
    void update();
}
