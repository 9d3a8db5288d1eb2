package com.velleria.flicko.entity;

/** Music notes that can be played */
public enum Note { Do, Re, Mi, Fa, Sol, La, Si, Dom }
