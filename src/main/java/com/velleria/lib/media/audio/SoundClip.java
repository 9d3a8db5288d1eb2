package com.velleria.lib.media.audio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.velleria.lib.app.Game;
import com.velleria.lib.assets.Assets;
import com.velleria.lib.core.Utils;

/** Plays short and long clips. The extension is optional: .mp3, .ogg and .wav 
 * are tried, for example "tube.wav" or simply, "tube". */
public final class SoundClip implements Sound {

  /**
   * Tried in this order, so when several files exist the earlier extension wins.
   */
  private static final String[] EXTENSIONS = new String[] {".mp3", ".ogg", ".wav"};

  private final String path; // file path
  private short kind; // 0 (sound), 1 (music)
  private PlaybackState state;
  private float cooldown = 5000f; // time elapsed since the last gated play. Starting high so the first play passes
  private float pitch; // base pitch
  
  private Sound sound; // short clips
  private Music music; // long clips

  /** Dummy sound clip. */
  public SoundClip() {
    // Has no sound or music and a null state, so plays return -1 and it never finishes.
    path = "_dummy_";
  }

  /** @param index Index of the sound clip. */
  public SoundClip(String path, short index) {
    // "s:" prefix selects a sound, any other prefix a music
    kind = (short) (path.startsWith("s:") ? 0 : 1);
    // Drops the two-character prefix, for example "s:tube" becomes "tube". Paths shorter than two
    // characters throw.
    this.path = path.substring(2);
    pitch = 1;
    state = PlaybackState.Off;

    if (this.path == "_dummy_") return; // dummy path

    try {
      if (kind==0)
        sound = Gdx.audio.newSound(resolveFile(this.path));
      else
        music = Gdx.audio.newMusic(resolveFile(this.path));
    } catch (Exception e) {
      // After a failed load both stay null, so every play does nothing and returns -1.
      sound = null;
      music = null;
      logError(e);
    }
  }

  public final String getPath() {
    return path;
  }

  @Override
  public final long loop() { return -1; }

  @Override
  public final long loop(float volume) { return -1; }

  @Override
  public final long play() { return startPlayback(false, 1, -1); }

  @Override
  public final long play(float volume) { return startPlayback(false, volume, -1); }

  @Override
  public final void stop(long soundId) { }

  @Override
  public final void stop() {
    stopPlayback();
  }

  /** Plays at full volume; loop applies to tracks only. */
  public final void playWithLoop(boolean loop, float volume) {
    startPlayback(loop, 1, -1);
  }

  /** Plays at full volume unless less than <i>delay</i> has passed since the last gated play. */
  public final void playGated(boolean loop, float volume, float delay) {
    startPlayback(loop, 1, delay);
  }

  public final void tick() {
    cooldown += Game.clock.delta;
    // Only a started music clip that has stopped becomes Finished. Sounds never do.
    if (state == PlaybackState.Started && kind==1 && music != null && !music.isPlaying()) 
      state = PlaybackState.Finished;
  }

  public final boolean isFinished() { return state == PlaybackState.Finished; }

  public final void reset() {
    state = PlaybackState.Off;
  }

  @Override
  public final void dispose() {
    // Playback is stopped before the underlying resources are released.
    stopPlayback();

    try {
      if (sound != null) sound.dispose();
      if (music != null) music.dispose();
    } catch (Exception e) {
      logError(e);
    }

    sound = null;
    music = null;
  }

  @Override
  public final void setPan(long soundId, float pan, float volume) { }

  @Override
  public final void setVolume(long soundId, float volume) { }

  @Override
  public final void setLooping(long soundId, boolean looping) { }

  @Override
  public final void setPitch(long soundId, float pitch) { }

  @Override
  public final void pause() { }

  @Override
  public final void resume() { }

  @Override
  public final void pause(long soundId) { }

  @Override
  public final void resume(long soundId) { }
  
  /** Sets the base pitch for the current level. */
  public final void setBasePitch(float pitch) {
    this.pitch = pitch;
  }

 	private FileHandle resolveFile(String basePath) {
    for (String ext : EXTENSIONS) {
      FileHandle file = Assets.clipFile(basePath + ext);
      // The first existing file wins. Otherwise the bare path is used, and if it is missing the
      // load fails and is logged.
      if (file.exists()) return file;
    }
    return Assets.clipFile(basePath);
  }

  private long startPlayback(boolean loop, float volume, float delay) {
    // A delay of 0 or less skips the gate. For example, with delay 0.5 and cooldown 0.3, nothing
    // plays and -1 is returned.
    if (delay > 0) {
      if (cooldown < delay) return -1;
			// Restarted only when a gated play goes ahead.
			cooldown = 0;
    }

    try {
      if (kind==0 && sound != null) {
        // single sounds are fine, music will return invalid sound id
        long id = sound.play(volume);
        // The base pitch is set on each new instance by its id.
        sound.setPitch(id, pitch);
        return id;
      } else if (kind==1 && music != null) {
        state = PlaybackState.Started;
        music.setLooping(loop);
        music.setVolume(volume);
        music.play();
      }
    } catch (Exception e) {
      state = PlaybackState.Off;
      logError(e);
    }
    // Music and failed plays return -1.
    return -1;
  }

  private void stopPlayback() {
    // After a stop, the next gated play passes at once.
    cooldown = 5000;
    try {
      if (sound != null) sound.stop();
      if (music != null) music.stop();
    } catch (Exception e) {
      logError(e);
    }
    // Off, so tick will not report this clip as Finished.
    state = PlaybackState.Off;
  }

  private void logError(Exception e) {
    Utils.logTag("clip error '" + path + "' " + e.getMessage());
  }

  @Override
  public final long play(float volume, float pitch, float pan) { return startPlayback(false, volume, -1); }

  @Override
  public final long loop(float volume, float pitch, float pan) { return startPlayback(true, volume, -1); }
}
