package com.velleria.lib.media.audio;

import com.badlogic.gdx.utils.Disposable;

/** Collection of sound clips with lazy loading. */
public final class SoundBank implements Disposable {
  
  /**
   * A single empty path, paired with SILENT_CLIP in setPaths.
   */
  private static final String[] NO_PATHS = new String[] {""};
  private static final SoundClip SILENT_CLIP = new SoundClip();
  
  private String[] paths;
  private SoundClip[] clips; // loaded on first use
  private boolean enabled = true;
  private SoundListener listener;

  public SoundBank() {
    setPaths(NO_PATHS);
  }

  public final void setPaths(String... paths) {
    // Compared by reference, so only the same array instance keeps the loaded clips.
    if (paths == this.paths) return; // same ones, then reuse clips
    
    this.paths = paths;
    clips = new SoundClip[paths.length];
    
    // Only NO_PATHS gets the silent clip, and that makes getClip always return it.
    if (paths == NO_PATHS) clips[0] = SILENT_CLIP;
  }
  
  public final boolean isEnabled() { return enabled; }

  public final void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public final SoundClip getClip(short index) {
    // Returns the silent clip when disabled or without paths. An index outside paths throws.
    if (!enabled || clips[0] == SILENT_CLIP) return SILENT_CLIP;
    
    // lazy load
    if (clips[index] == null) clips[index] = new SoundClip(paths[index], index);
    
    return clips[index]; 
  }
  
  public final void stopAll() {
    for (short i=0; i < clips.length; ++i) {
      if (clips[i] != null) clips[i].stop();
    }
  }

  public final void tick() {
    for (int i = 0; i < clips.length; ++i) {
      SoundClip clip = clips[i];
      if (clip == null) continue;
      clip.tick();
      
      // check if done
      if (listener != null && clip.isFinished()) {
        listener.onFinished(clip);
        clip.reset();
      }
    }
  }
  
  public final void setListener(SoundListener listener) { this.listener = listener; }
  
  @Override
  public final void dispose() {
    stopAll();
    
    for (int i=0; i < clips.length; ++i) {
      if (clips[i] != null) clips[i].dispose();
      clips[i] = null;
    }
    // Leaves the bank silent until new paths are set. The paths are dropped first, so setPaths
    // refills the clips even when the bank already had NO_PATHS.
    paths = null;
    setPaths(NO_PATHS);
    
    listener = null;
  }
}
