package com.velleria.lib.scene.motion;

import com.badlogic.gdx.utils.Disposable;
import com.velleria.lib.core.Body;
import com.velleria.lib.core.IpoCurve;
import com.velleria.lib.core.PathTrack;
import com.velleria.lib.core.Registry;

/**
 * Controla el movimiento de un nodo mediante el controlador actual.
 */
public final class Runner implements Disposable {


    //--------------- Campos estaticos -------------------------------------------------------------

    /**
     * Actuador por defecto.
     */
    private final static Controller IDLE = new IdleController();


    //--------------- Campos de instancia ----------------------------------------------------------

    /**
     * Tramo actual en ejecucion.
     */
    private Controller current;

    /**
     * Accion que corre junto al controlador actual, sin reemplazarlo.
     */
    private Controller action;

    /**
     * Nodo del actor.
     */
    private Body body;

    /**
     * Escucha fin de actuacion del controlador.
     */
    private Finishable listener;

    /**
     * Indica si ya se informo el final de la actuacion.
     */
    private boolean notified;


    //--------------- Constructores ----------------------------------------------------------------

    /**
     * Constructor.
     */
    public Runner(Body node) {
        // IDLE is a single static instance shared by every runner that is created without a
        // controller.
        this(node, IDLE);
    }

    /**
     * Constructor.
     */
    public Runner(Body node, Controller act) {
        body = node;
        setController(act);
    }


    //--------------- Setters -------------------------------------------------------------

    /**
     * Asigna un objeto donde se notificará el fin de la actuacion actual.
     */
    public final void setListener(Finishable l) {
        listener = l;
        notified = false;
    }


    //--------------- Setters y Getters de Step -----------------------------------------------

    /**
     * Informa si el paso actual es una IPO o no.
     */
    public final boolean isIpo() {
        // The default idle step reports None, so this is false until another controller is set.
        return current.getStep().getKind() == MotionType.Ipo;
    }

    /**
     * Devuelve la IPO del registro con el indice del paso actual.
     */
    public final IpoCurve currentIpo() {
        // The index comes from the current step. For the idle step it is 0, so the value is only
        // meaningful while isIpo is true.
        return Registry.ipos[current.getStep().getIndex()];
    }

    /**
     * Se mueve en linea recta hacia un objetivo.
     */
    public final void playLinear(Body destination, float duration) {
        setController(new ChaseMotion(body, destination, null, duration));
    }

    /**
     * Se mueve en linea recta hacia un objetivo, mirando a otro.
     */
    public final void moveTo(Body destination, Body lookAt, float duration) {
        setController(new ChaseMotion(body, destination, lookAt, duration));
    }

    /**
     * Reproduce un recorrido desde el presente.
     */
    public final Controller playPath(PathTrack path) {
        return setController(new PathMotion(body, path, false));
    }

    /**
     * Asigna el controlador y lo devuelve.
     */
    public final Controller setController(Controller controller) {
        // Replacing the controller clears notified, so the listener fires again for the new one.
        // The old controller is not disposed here.
        current = controller;
        notified = false;
        return current;
    }

    /**
     * Asigna la accion que corre despues del controlador; una nueva reemplaza a la anterior.
     */
    public final void addAction(Controller action) {
        this.action = action;
    }

    /**
     * Actualiza el movimiento del actor segun el controlador actual.
     */
    public final void update() {
        // actualizar el movimiento del controlador:
        current.update();
        if (action != null) action.update();

        // notificar una sola vez cuando termine:
        if (listener != null && !notified && current.isDone()) {
            // notified is set before the listener runs. If the listener calls setController or
            // setListener, its fresh false flag is kept.
            notified = true;
            // The listener is signalled by calling its isDone, and the result is ignored.
            listener.isDone();
        }
    }

    /**
     * Pone el controlador inactivo.
     */
    public final void reset() {
        setController(IDLE);
    }

    /**
     * {@link Disposable#dispose()}
     */
    @Override
    public final void dispose() {
        // Going back to IDLE drops the current controller without disposing it.
        reset();
        listener = null;
    }

}
