/*
 * Callback that SoundBank.tick invokes for each finished clip before resetting it.
 */
package com.velleria.lib.media.audio;

public interface SoundListener {

  void onFinished(SoundClip clip);
}
