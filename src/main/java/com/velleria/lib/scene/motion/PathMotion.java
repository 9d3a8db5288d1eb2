package com.velleria.lib.scene.motion;

import com.velleria.lib.app.Game;
import com.velleria.lib.core.Body;
import com.velleria.lib.core.PathTrack;

/**
 * Actuador basado en un recorrido (PathTrack).
 */
public final class PathMotion extends Actuator {

    //--------------- Campos de instancia ----------------------------------------------------------

    /**
     * Tiempo de comienzo del recorrido.
     */
    private float startTime;

    /**
     * Velocidad de reproduccion; -1 sigue el tiempo del reloj.
     */
    private float speed;

    /**
     * Recorrido de actuacion.
     */
    private PathTrack path;


    //--------------- Constructores ----------------------------------------------------------------

    /**
     * Constructor.
     */
    private PathMotion(Body body, PathTrack path, float time, boolean magic) {
        super(body);
        // recorrido a ejecutar:
        this.path = path;

        // speed is -1 after this call, so startTime is the clock time at creation and progress
        // along the path is counted from it.
        setDuration(-1f); // ajustar duracion:

        // primera actuacion:
        float[] pts = path.points;
        // The body starts at the first point, read as x, y, z from the first three entries. points
        // must hold at least three values.
        lastPos.set(pts[0], pts[1], pts[2]);
        body.position.set(lastPos);

        // tiempo de inicio:
        startTime = speed == -1f ? Game.clock.time : this.time + speed * Game.clock.delta;
    }

    /**
     * Constructor.
     */
    public PathMotion(Body body, PathTrack path, boolean magic) {
        // The flag argument is not used.
        this(body, path, -1f, false);
    }


    //--------------- De Controller ---------------------------------------------------------------

    @Override
    public final void update() {
        // In clock mode time is absolute. time - startTime is the time spent on this path.
        time = speed == -1f ? Game.clock.time : time + speed * Game.clock.delta;

        // punto del recorrido:
        tmp.set(path.getPointAt(time - startTime));
        // posicion:
        tmp.set(body.position.set(tmp));
        // velocidad:
        velocity.set(tmp).sub(lastPos);
        // guardar ultima posicion del paso:
        lastPos.set(tmp);
    }

    @Override
    public final boolean isDone() {
        // Done once the time spent reaches path.length, which is treated as a time span.
        return time - startTime >= path.length;
    }

    @Override
    public final void setDuration(float duration) {
        // Example: path length 10, clock scale 1 and duration 5 give speed 2. A duration of 0 or
        // less gives -1, which means clock mode.
        speed = duration <= 0 ? -1 : (path.length / Game.clock.scale) / duration;
    }

    @Override
    public final Step getStep() {
        return path;
    }

    @Override
    public final void dispose() {
        super.dispose();
        path = null;
    }

}
