package com.velleria.lib.scene.motion;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Disposable;
import com.velleria.lib.core.Body;

/**
 * Implementacion controlador de movimiento.
 */
public abstract class Actuator implements Disposable, Controller {


    //--------------- Variables de instancia -------------------------------------------------------

    /**
     * Vector temporal para alojar posicion de objetivo.
     */
    protected static Vector3 tmp = new Vector3();

    /**
     * Velocidad del objeto.
     */
    protected Vector3 velocity;

    /**
     * Ultima posicion.
     */
    protected Vector3 lastPos;

    /**
     * Nodo de escena.
     */
    protected Body body;

    /**
     * Tiempo transcurrido de la animación.
     */
    protected float time;


    //--------------- Constructores ----------------------------------------------------------------

    /**
     * Constructor basico.
     */
    public Actuator(Body node) {
        // tmp is static and shared by every actuator, so it holds values only within a single
        // call.
        body = node;
        velocity = new Vector3();
        lastPos = new Vector3();
        time = 0f;
    }

    /**
     * Constructor basico; el segundo parametro no se usa.
     */
    public Actuator(Body node, byte flags) {
        // The flags argument is ignored.
        this(node);
    }

    /**
     * Calcula la velocidad que debe tener, segun la duracion prevista.
     * El controlador debe estar listo para ser usado.
     */
    public void setDuration(float duration) {
    }


    //--------------- De Finishable ----------------------------------------------------------------

    /**
     * {@link Finishable#isDone}
     */
    @Override
    public boolean isDone() {
        // The base actuator never finishes. Subclasses override this with their own end condition.
        return false;
    }


    //--------------- De Disposable ----------------------------------------------------------------

    /**
     * {@link Disposable#dispose}
     */
    @Override
    public void dispose() {
        // After dispose the actuator must not be updated, because its vectors and body are null.
        velocity = null;
        lastPos = null;
        body = null;
    }


}
