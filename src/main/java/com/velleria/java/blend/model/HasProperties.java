/*
 * Lets Emitter, Lamp and SceneObject expose their live property maps uniformly.
 */
package com.velleria.java.blend.model;

import java.util.Map;

public interface HasProperties
{
    Map getProperties();
}
