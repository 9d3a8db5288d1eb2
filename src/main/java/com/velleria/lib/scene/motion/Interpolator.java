package com.velleria.lib.scene.motion;

import com.badlogic.gdx.math.Vector3;

/**
 * Interpolador cuadratico entre dos vectores.
 */
public final class Interpolator implements Finishable {


    // --------------- Campos estaticos -------------------------------------------------------------

    /**
     * Vector temporal para informar avance.
     */
    private static Vector3 tmp = new Vector3();


    // --------------- Campos de instancia -----------------------------------------------------------

    /**
     * Valor inicial.
     */
    private final Vector3 start;

    /**
     * Resultado de la actuacion del metodo.
     */
    private Vector3 result;

    /**
     * Factor de aceleracion: (to - from) / (2 * d^2)
     */
    private final Vector3 accel;

    /**
     * Duracion total.
     */
    private float duration;

    /**
     * Tiempo transcurrido.
     */
    private float elapsed;


    // --------------- Constructores ------------------------------------------------------------

    /**
     * Constructor.
     */
    public Interpolator(Vector3 from, Vector3 to, float time) {
        // from is copied, so later changes to the caller's vector do not move the start. to is
        // read only here.
        start = new Vector3(from);
        result = new Vector3();
        duration = time;
        // time must not be 0, or every component becomes infinite or NaN. Example: from 0, to 8
        // and time 2 give accel 8 / (2 * 4) = 1.
        accel = new Vector3(to).sub(from).scl(1f / (time * time * 2f)); // (to - from) / (2 * d^2)
        elapsed = 0.f;
    }


    // --------------- Operaciones ------------------------------------------------------------

    /**
     * Avanza el tiempo transcurrido, sin pasar de la duracion, y devuelve el vector resultante.
     */
    public final Vector3 advance(float ft) {
        elapsed += ft;
        // elapsed is clamped, so a frame that overshoots stops exactly at duration and isDone then
        // returns true.
        if (elapsed > duration) elapsed = duration;
        result.set(
                tmp.set(accel)
                        .scl(elapsed * elapsed)
                        .add(start)                        // p = p0 + a*t^2
        );
        // The same result vector is returned on every call, so copy it to keep a value. tmp is
        // static and shared by all interpolators.
        return result;
    }

    @Override
    public final boolean isDone() {
        return elapsed >= duration;
    }

}
