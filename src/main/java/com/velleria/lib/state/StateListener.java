/*
 * StateMachine calls onStateChange with each new state before adopting it.
 */
package com.velleria.lib.state;

public interface StateListener {
   void onStateChange(short value);

   void onEvent(short value);
}
