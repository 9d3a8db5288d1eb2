/*
 * Builds a Director subclass whose onCreate adds three rules and whose onStateChange records each
 * state entered. The test sends it events and checks the states after each render, then checks
 * what goBack passes on to the parent listener given to the constructor.
 */
package com.velleria.lib.app;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.velleria.lib.state.StateListener;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class DirectorTest {
	private final List<Short> states = new ArrayList<Short>();
	private final List<Short> parentEvents = new ArrayList<Short>();

	@Test
	void rulesTakeItThroughItsStatesAndGoBackTellsItsParent() {
		Director director = new Director(new StateListener() {
			public void onStateChange(short value) {
			}

			public void onEvent(short value) {
				parentEvents.add(value);
			}
		}) {
			@Override
			protected void onCreate() {
				// The unary rule makes 3 the state entered on the first render, as the first
				// assertion shows.
				addUnaryRule((short) 3);
				addRule((short) 3, (short) 5, (short) 4);
				// In state 4 this rule moves on to 1 without any event, so one render after event
				// 5 records both 4 and 1.
				addWildcardRule((short) 4, (short) 1);
			}

			@Override
			public void onStateChange(short current) {
				states.add(current);
			}
		};
		director.create();
		director.render();
		assertEquals(List.of((short) 3), states);
		// An event no rule of the state names leaves it where it is.
		director.onEvent((short) 6);
		director.render();
		assertEquals(List.of((short) 3), states);
		// The wildcard rule of state 4 fires by itself once 4 is reached.
		director.onEvent((short) 5);
		director.render();
		assertEquals(List.of((short) 3, (short) 4, (short) 1), states);
		// goBack reaches the parent listener's onEvent, which here receives 3.
		director.goBack();
		assertEquals(List.of((short) 3), parentEvents);
	}
}
