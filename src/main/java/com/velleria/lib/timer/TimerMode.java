/*
 * Counter only counts, AlarmOne fires once and stops, AlarmForever repeats.
 */
package com.velleria.lib.timer;

public enum TimerMode { Counter, AlarmOne, AlarmForever }
