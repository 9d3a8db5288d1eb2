/*
 * Music clip lifecycle: Started on play, Finished once playback stops, reset to Off.
 */
package com.velleria.lib.media.audio;

enum PlaybackState {

  Off,
  Started,
  Finished
}
