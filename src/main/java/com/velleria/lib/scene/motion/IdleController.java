package com.velleria.lib.scene.motion;

import com.badlogic.gdx.math.Vector3;

/**
 * Actuador inactivo, que no mueve nada y nunca termina.
 */
public final class IdleController implements Controller {

    //--------------- Campos de instancia ----------------------------------------------------------

    /**
     * Paso unico para esta implementacion.
     */
    private Step step;


    //--------------- Constructores ----------------------------------------------------------------

    /**
     * Constructor.
     */
    public IdleController() {
        // The step is created once and returned on every call. The controller never finishes, so a
        // Runner listener is never notified while idle.
        step = new IdleStep(this);
        new Vector3();
    }


    //--------------- De Controller ---------------------------------------------------------------

    @Override
    public final Step getStep() {
        return step;
    }

    @Override
    public final void update() {
        // no hay movimiento en esta implementacion
    }

    @Override
    public final boolean isDone() {
        return false;
    }

}
