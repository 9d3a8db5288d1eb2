package com.velleria.lib.core;

import com.badlogic.gdx.math.Vector3;
import com.velleria.lib.scene.motion.MotionType;
import com.velleria.lib.scene.motion.Step;

/**
 * Allow any game object to describe changes in its properties over time.
 * Each curve defines a single property that changes over time.
 */
public final class IpoCurve extends Entity implements Step {

	/**
	 * Indexed by channel id: 0-2 location, 3-5 rotation, 6-8 scale. Channels not supplied stay
	 * null.
	 */
	private short[][] keyTimes;
	private float[][] keyValues;
	public short maxTime;
	public boolean hasRotation;

	private boolean hasLocation, hasScale, cyclic;
	private int locCursorX, locCursorY, locCursorZ, rotCursorX,
			rotCursorY, rotCursorZ, scaleCursorX, scaleCursorY, scaleCursorZ, cursor;
	private float lastTime;
	/**
	 * Static scratch shared by every curve, valid only during one sample call.
	 */
	private static float keyValue, valueLow, resultX, resultY, resultZ;
	private static int keyIndex;

	private IpoCurve(short typeId, String name, boolean cyclic, short[] ids,
			short[][] keyTimes, float[][] keyVals) {
		super(typeId, name);
		this.cyclic = cyclic;
		this.keyTimes = new short[9][];
		this.keyValues = new float[9][];
		for (int i = 0; i < ids.length; i++) {
			this.keyTimes[ids[i]] = keyTimes[i];
			this.keyValues[ids[i]] = keyVals[i];
		}
		
		hasLocation = false;
		hasRotation = false;
		hasScale = false;

		for (int i = 0; i < ids.length; i++) {
			if (ids[i] >=  0 && ids[i] <=  2) hasLocation = true;
			if (ids[i] >=  3 && ids[i] <=  5) hasRotation = true;
			if (ids[i] >=  6 && ids[i] <=  8) hasScale    = true;
		}

		// gets the maximum key time
		maxTime = -1;

		// Every supplied key time array must be non-empty and ascending. maxTime ends as the
		// largest last key.
		for (int i = 0; i < keyTimes.length; i++) {
			short last = keyTimes[i][keyTimes[i].length - 1];
			if (last > maxTime) maxTime = last;
		}

		cursor = 0;
	}

	/**
	 * Creates a new object with the given data.
	 * @param name		the object's name
	 * @param cyclic	whether the motion is repetitive
	 * @param keyIds	the animation channels 
	 * @param keyTimes	the animation timings (frame offset)
	 * @param keyValues	the key values of each channel
	 * @return a new instance
	 */
	public static IpoCurve create(short typeId, String name, boolean cyclic, short[] keyIds, short[][] keyTimes,
			float[][] keyValues) {
		IpoCurve curve = new IpoCurve(typeId, name, cyclic, keyIds, keyTimes, keyValues);
		return curve;
	}

	/**
	 * Retrieves an interpolated value from the keyframes.  The result can
	 * be an actual or interpolated value.
	 * @param ptr	the keyframe channel offset
	 * @param pit	the cursor to start searching from
	 * @param frame	the animation frame (time)
	 * @return	the channel's value at the given frame
	 */
	private float sample(short ptr, int pit, float frame) {
		// if the data is unavailable, ...
		short[] keys;
		// Float.MIN_VALUE marks a missing channel, and callers then leave that component
		// unchanged. A key value equal to it is likewise ignored.
		if ((keys = keyTimes[ptr]) == null) return Float.MIN_VALUE;
		float[] vals = keyValues[ptr];

		// ..otherwise
		// assigns the cursor here because a single keyframe
		// cursor is not enough for different keyframe sets
		cursor = pit;
		// Cyclic curves wrap the frame and scan from the first key. For example, with maxTime 100,
		// frame 250 becomes 50.
		if (cyclic) {
			cursor = 0;
			frame %= maxTime;
		}

		// Forward-only scan from the saved cursor, so steadily increasing frames cost little.
		while (cursor < keys.length && keys[cursor] < frame)
			cursor++;

		// keyIndex is the last key before frame. A frame at or before the first key yields
		// vals[0].
		keyIndex = cursor - 1;
		lastTime = frame;

		// if cursor is beyond the last key
		if (cursor == keys.length)
			return vals[keyIndex];
		// or before the first one
		if (keyIndex < 0)
			return vals[0];

		// normal case - interpolate between keyIndex and cursor
		keyValue = keys[keyIndex];
		// For keys 10 and 20 with values 1 and 3, frame 15 gives 1 + 0.5 * 2 = 2.
		return (valueLow = vals[keyIndex]) + ((frame - keyValue)
				/ (keys[cursor] - keyValue)) * (vals[cursor] - valueLow);
	}

	@Override
	public final short getIndex() {
		return typeId;
	}

	@Override
	public final MotionType getKind() {
		return MotionType.Ipo;
	}

	@Override
	public final void update() {
		// Rewinds every cursor so the next sample scans from the first key.
		cursor = locCursorX = locCursorY = locCursorZ = rotCursorX =
				rotCursorY = rotCursorZ = scaleCursorX = scaleCursorY = scaleCursorZ = 0;
	}

	/**
	 * Writes the location channels at the given time into the vector.
	 * @param result	the vector to update
	 * @param frame	the curve index (similar to time)
	 */
	public final void applyLocation(Vector3 result, float frame) {
		if (!hasLocation) return;
		// lastTime holds the last sampled frame. Going backwards resets the cursors because the
		// scan only moves forward.
		if (lastTime > frame) update();
		resultX = sample((short) 0, locCursorX, frame);
		// sample leaves its end position in cursor; saving it per channel lets each channel resume
		// there.
		locCursorX = cursor;
		resultY = sample((short) 1, locCursorY, frame);
		locCursorY = cursor;
		resultZ = sample((short) 2, locCursorZ, frame);
		locCursorZ = cursor;
		if (resultX != Float.MIN_VALUE) result.x = resultX;
		if (resultY != Float.MIN_VALUE) result.y = resultY;
		if (resultZ != Float.MIN_VALUE) result.z = resultZ;
	}

	/**
	 * Writes the location, rotation and scale channels at the given time
	 * into the body.
	 * @param body	the body to update
	 * @param frame	the curve index (similar to time)
	 */
	public final void applyTo(Body body, float frame) {
		applyLocation(body.position, frame);

		// Location sampling already set lastTime to frame, so this rewind check only fires when
		// there is no location channel.
		if (hasRotation) {
			if (lastTime > frame) update();
			resultX = sample((short) 3, rotCursorX, frame);
			rotCursorX = cursor;
			resultY = sample((short) 4, rotCursorY, frame);
			rotCursorY = cursor;
			resultZ = sample((short) 5, rotCursorZ, frame);
			rotCursorZ = cursor;
			if (resultX != Float.MIN_VALUE) body.rotation.x = resultX;
			if (resultY != Float.MIN_VALUE) body.rotation.y = resultY;
			if (resultZ != Float.MIN_VALUE) body.rotation.z = resultZ;
		}

		if (hasScale) {
			if (lastTime > frame) update();
			resultX = sample((short) 6, scaleCursorX, frame);
			scaleCursorX = cursor;
			resultY = sample((short) 7, scaleCursorZ, frame);
			scaleCursorZ = cursor;
			resultZ = sample((short) 8, scaleCursorY, frame);
			scaleCursorY = cursor;
			if (resultX != Float.MIN_VALUE) body.scale.x = resultX;
			if (resultY != Float.MIN_VALUE) body.scale.y = resultY;
			if (resultZ != Float.MIN_VALUE) body.scale.z = resultZ;
		}
	}

}
