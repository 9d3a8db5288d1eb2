package com.velleria.flicko.entity;

/**
 * Paddle states.
 */
enum PaddleState {
    /**
     * Off hides the indicator, Moving re-aims every frame, and Placed keeps the last aim.
     */
    Off, Moving, Placed;
}
