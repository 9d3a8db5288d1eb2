package com.velleria.lib.state;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.velleria.lib.state.table.TileMapBuilder;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class StateMachineTest {
	private final List<Short> states = new ArrayList<Short>();

	private StateMachine machine() {
		return new StateMachine(new StateListener() {
			public void onStateChange(short state) {
				states.add(state);
			}

			public void onEvent(short value) {
			}
		}, TileMapBuilder.getInstance().build());
	}

	@Test
	void startsInTheUnaryRuleStateAndFollowsEventsAndWildcards() {
		TileMapBuilder rules = TileMapBuilder.getInstance();
		rules.addUnaryRule((short) 3);
		rules.addRule((short) 3, (short) 5, (short) 4);
		rules.addWildcardRule((short) 4, (short) 1);
		StateMachine machine = machine();

		machine.process();
		assertEquals(List.of((short) 3), states);
		// An event no rule of the state names leaves it where it is.
		machine.enqueue((short) 6);
		machine.process();
		assertEquals(List.of((short) 3), states);
		// The wildcard rule of state 4 fires by itself once 4 is reached.
		machine.enqueue((short) 5);
		machine.process();
		assertEquals(List.of((short) 3, (short) 4, (short) 1), states);
	}

	@Test
	void eventsQueuedByTheListenerAreHandledInTheSameProcessCall() {
		TileMapBuilder rules = TileMapBuilder.getInstance();
		rules.addUnaryRule((short) 3);
		rules.addRule((short) 3, (short) 5, (short) 4);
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
		assertEquals(List.of((short) 3, (short) 4), states);
	}
}
