/*
 * Tags stored values; Serializer writes each constant's ordinal before the value.
 */
package com.velleria.lib.io;

public enum ValueType { String, Integer, Short, Float, Boolean, Mememto }
