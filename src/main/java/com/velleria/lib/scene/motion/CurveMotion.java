package com.velleria.lib.scene.motion;

import com.velleria.lib.app.Game;
import com.velleria.lib.core.Body;
import com.velleria.lib.core.IpoCurve;

/**
 * Curva de movimiento.
 */
public final class CurveMotion extends Actuator {
    //--------------- Campos de instancia ----------------------------------------------------------

    /**
     * Velocidad de reproduccion; -1 sigue el tiempo del reloj.
     */
    private float speed;

    /**
     * La curva que ejecuta.
     */
    private IpoCurve curve;


    //--------------- Constructores ----------------------------------------------------------------

    /**
     * Constructor.
     * Ubica en el primer punto de inicio.
     */
    private CurveMotion(Body body, IpoCurve curve, float time, boolean magic) {
        // setDuration(-1) leaves speed at -1. The body is then placed at the curve point for time
        // 0, so the first update measures velocity from that point.
        super(body);
        // curva
        this.curve = curve;

        // ajustar duracion:
        setDuration(-1f);

        // primera actuacion:
        this.curve.applyLocation(lastPos.set(body.position), this.time);
        body.position.set(lastPos);
    }

    /**
     * Constructor.
     */
    public CurveMotion(Body body, IpoCurve curve) {
        // The time and flag values passed here are not used by the private constructor.
        this(body, curve, -1f, false);
    }


    //--------------- Otros metodos ----------------------------------------------------------------

    /**
     * Calcula la velocidad que debe tener, segun la duracion prevista.
     * El controlador debe estar listo para ser usado.
     */
    @Override
    public final void setDuration(float duration) {
        // Example: maxTime 4, clock scale 1 and duration 2 give speed 2, so time grows by 2 per
        // unit of clock delta. If maxTime is 0 or duration is not positive, speed is -1 and the
        // clock's own time is used.
        speed = curve.maxTime == 0 || duration <= 0 ? -1f : (curve.maxTime / Game.clock.scale) / duration;
    }


    //--------------- De Controller --------------------------------------------------------------

    @Override
    public final void update() {
        // With speed -1, time is the clock's absolute frame, since the curve's keys are frames, not
        // the time since this motion was created.
        time = speed == -1f ? Game.clock.frame : time + speed * Game.clock.delta;
        curve.applyTo(body, time);
        // velocity is the displacement over this frame, not a rate per second.
        velocity.set(tmp.set(body.position)).sub(lastPos);
        lastPos.set(tmp);
    }

    @Override
    public final Step getStep() {
        return curve;
    }

    @Override
    public final boolean isDone() {
        // Done once time reaches maxTime. In clock mode this depends on the clock's absolute time.
        return time >= curve.maxTime;
    }

    @Override
    public final void dispose() {
        super.dispose();
        curve = null;
    }

}
