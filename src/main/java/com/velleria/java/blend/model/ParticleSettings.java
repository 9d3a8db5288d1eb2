/*
 * Adds nothing to NamedElement, so only an id and a name are carried.
 */
package com.velleria.java.blend.model;

public final class ParticleSettings extends NamedElement
{
}
