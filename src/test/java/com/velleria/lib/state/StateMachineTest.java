/*
 * Checks that an event enqueued from inside the listener's state-change callback is handled within
 * the same process call, so a single call reports state 3 and then state 4.
 */
package com.velleria.lib.state;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.velleria.lib.state.table.TransitionTableBuilder;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class StateMachineTest {
	private final List<Short> states = new ArrayList<Short>();

	@Test
	void eventsQueuedByTheListenerAreHandledInTheSameProcessCall() {
		TransitionTableBuilder rules = TransitionTableBuilder.getInstance();
		rules.addUnaryRule((short) 3);
		rules.addRule((short) 3, (short) 5, (short) 4);
		// A one-element array lets the anonymous listener reach the machine, which is only built
		// after the listener exists.
		final StateMachine[] machine = new StateMachine[1];
		machine[0] = new StateMachine(new StateListener() {
			public void onStateChange(short state) {
				states.add(state);
				if (state == 3) machine[0].enqueue((short) 5);
			}

			public void onEvent(short value) {
			}
		}, rules.build());

		machine[0].process();
		// Had the queued event waited for a later process call, only state 3 would be recorded at
		// this point.
		assertEquals(List.of((short) 3, (short) 4), states);
	}
}
