/*
 * Checks HighScores ranking and capacity, and round-trips each value type through Serializer,
 * including a whole HighScores.
 */
package com.velleria.lib.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import org.junit.jupiter.api.Test;

class HighScoresTest {
	@Test
	void keepsTheBestScoresUpToItsCapacityLowestFirst() {
		HighScores scores = new HighScores(3);
		assertTrue(scores.submit("ann", 30));
		assertTrue(scores.submit("bob", 10));
		assertTrue(scores.submit("cid", 20));
		// The table is full at 10, 20 and 30, and a 10 does not beat the lowest 10, so dan is
		// turned away; eve's 40 then pushes out bob.
		assertFalse(scores.submit("dan", 10));
		assertTrue(scores.submit("eve", 40));
		assertEquals("[cid=20, ann=30, eve=40]", scores.getEntries().toString());
		// A known name takes the new score, whatever it is.
		assertTrue(scores.submit("ANN", 5));
		assertEquals("[ANN=5, cid=20, eve=40]", scores.getEntries().toString());
		assertTrue(scores.qualifies(6));
	}

	@Test
	void serializerWritesAndReadsEachValueType() throws Exception {
		HighScores scores = new HighScores();
		scores.submit("ann", 30);
		scores.submit("bob", 10);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		Object[] values = { "text", 7, (short) 8, 1.5f, true, scores };
		for (Object value : values) {
			Serializer.writeValue(out, value);
		}
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
		// The last value is left out of this loop; the HighScores is checked through its entries
		// instead of by equals.
		for (int i = 0; i < values.length - 1; i++) {
			assertEquals(values[i], Serializer.readValue(in));
		}
		assertEquals("[bob=10, ann=30]", ((HighScores) Serializer.readValue(in)).getEntries().toString());
		// A Double is not one of the written types, so writing it throws.
		assertThrows(IllegalArgumentException.class, () -> Serializer.writeValue(out, 2.0));
	}
}
