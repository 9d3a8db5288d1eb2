/*
 * Checks that a disposed bank still returns a clip, the silent one, instead of failing.
 */
package com.velleria.lib.media.audio;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class SoundBankTest {
	@Test
	void aDisposedBankHandsOutTheSilentClip() {
		SoundBank bank = new SoundBank();
		bank.dispose();
		assertEquals("_dummy_", bank.getClip((short) 0).getPath());
	}
}
