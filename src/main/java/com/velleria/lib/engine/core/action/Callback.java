package com.velleria.lib.engine.core.action;

/** Callback attached to a {@link PageCache}. */
public interface Callback {}
