package com.velleria.lib.engine.core.action.move;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.badlogic.gdx.math.Vector3;
import com.velleria.lib.core.Body;
import com.velleria.lib.core.Entity;
import org.junit.jupiter.api.Test;

class MoveActionTest {
	@Test
	void theOffsetShrinksOverTheTimeLimitAndItsLastStepStopsAtZero() {
		Body body = Body.createSimple((short) 1, "piece", (short) 0, new Vector3(), new Vector3(), (short) 0);
		body.addAction(MoveAction.create(new Vector3(0, 1, 0), 1, null));
		Entity.deltaTime = 0.3f;
		for (int frame = 0; frame < 3; frame++) body.postUpdate();
		// a 1-second move has 0.1 of its offset left after 0.9 s; the next 0.3 s ends it at zero
		assertEquals(0.1f, body.velocity.y, 0.001f);
		body.postUpdate();
		assertEquals(Vector3.Zero, body.velocity);
	}
}
