package com.velleria.lib.engine.core.action;

/** Callback attached to a {@link BodyAction}. */
public interface Callback {}
