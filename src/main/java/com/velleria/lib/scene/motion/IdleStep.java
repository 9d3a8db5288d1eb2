/*
 * Step reported by IdleController, always of kind None with index zero; the constructor ignores
 * its controller argument.
 */
package com.velleria.lib.scene.motion;

/**
 * Paso por defecto.
 */
final class IdleStep implements Step {

    /**
     * Constructor.
     */
    IdleStep(IdleController idleController) {
        super();
    }

    @Override
    public final MotionType getKind() {
        return MotionType.None;
    }

    @Override
    public final short getIndex() {
        // Runner.currentIpo uses this index to read Registry.ipos, so it gets entry zero here.
        return 0;
    }

}
