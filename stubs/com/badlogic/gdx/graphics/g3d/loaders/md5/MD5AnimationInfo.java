// Stand-in for the old libGDX md5 animation clock, which 1.11.0 lacks. Written from the project's
// callers (Md5Actor).
package com.badlogic.gdx.graphics.g3d.loaders.md5;

public class MD5AnimationInfo {
	private final int frameCount;
	private final float secondsPerFrame;
	private int currentFrame;
	private float time;

	public MD5AnimationInfo(int frameCount, float secondsPerFrame) {
		this.frameCount = frameCount;
		this.secondsPerFrame = secondsPerFrame;
	}

	/** Advances by delta seconds, wrapping from the last frame to the first. */
	public void update(float delta) {
		time += delta;
		while (time >= secondsPerFrame) {
			time -= secondsPerFrame;
			currentFrame = (currentFrame + 1) % frameCount;
		}
	}

	public int getCurrentFrame() {
		return currentFrame;
	}

	public int getNextFrame() {
		return (currentFrame + 1) % frameCount;
	}

	/** The fraction of the way from the current frame to the next. */
	public float getInterpolation() {
		return time / secondsPerFrame;
	}
}
