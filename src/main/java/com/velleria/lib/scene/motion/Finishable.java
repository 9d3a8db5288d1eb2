package com.velleria.lib.scene.motion;

/**
 * Lo que sea que se puede terminar completamente.
 */
public interface Finishable {
    /**
     * Indica si termino de actuar.
     */
    boolean isDone();
}
