package com.velleria.lib.app;

/**
 * The settings an application starts from.
 */
public final class AppSettings {
}
