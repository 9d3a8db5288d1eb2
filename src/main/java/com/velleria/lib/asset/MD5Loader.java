/*
 * Reads a binary MD5 model followed by its animation from a single DataInputStream and wraps both
 * in an Md5Actor. The stream is held in a static field that loadModel and loadAnimation share, so
 * the model must be read first and the animation straight after it. For each animation frame, raw
 * channel values are laid over a base pose and turned into absolute joint transforms by
 * buildFrame. Any read or format error is printed, and the affected part comes back as null.
 */
package com.velleria.lib.asset;

import com.badlogic.gdx.graphics.g3d.loaders.md5.MD5Animation;
import com.badlogic.gdx.graphics.g3d.loaders.md5.MD5Joints;
import com.badlogic.gdx.graphics.g3d.loaders.md5.MD5Mesh;
import com.badlogic.gdx.graphics.g3d.loaders.md5.MD5Model;
import com.badlogic.gdx.graphics.g3d.loaders.md5.MD5Quaternion;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.velleria.lib.core.Md5Actor;

import java.io.DataInputStream;

/**
 * Loads MD5 models and animations from input streams.
 */
public final class MD5Loader 
{
	/**
	 * Set by load before either reader runs. Every read in this class goes through it.
	 */
	private static DataInputStream in;
	/**
	 * Scratch objects that buildFrame overwrites for each child joint. They are shared by every
	 * load.
	 */
	private static MD5Quaternion parentOrientation = new MD5Quaternion();
	private static Vector3 parentPosition = new Vector3();

	public static Md5Actor load(short id, DataInputStream is, boolean shake) {
		in = is;
		// Java evaluates arguments left to right, so the model bytes are consumed before the
		// animation bytes. Swapping these calls would misread the stream.
		return Md5Actor.create(id, loadModel(false), loadAnimation());
	}

	/**
	 * Returns null, not an exception, if the version is not 10 or if any read fails.
	 */
	private static MD5Model loadModel(boolean bad_bounds) {
		MD5Model md5model = new MD5Model();
		try {
			int i = 0;
			if ((i = in.readInt()) != 10)
				throw new IllegalArgumentException("Not a valid MD5 file, "
						+ "go version " + i + ", need 10");
			// The name string and the following int are read only to move past them.
			in.readUTF();
			in.readInt();
			int k = in.readInt();
			// Every joint block is read in turn so the stream stays aligned, and baseSkeleton ends
			// up holding the last block read.
			for (i = 0; i < k; i++) {
				MD5Joints md5joints = new MD5Joints();
				md5joints.read(in);
				md5model.baseSkeleton = md5joints;
			}

			// The mesh count is read next, and the meshes array is sized exactly to it.
			k = in.readInt();
			md5model.meshes = new MD5Mesh[k];
			for (i = 0; i < k; i++) {
				MD5Mesh md5mesh = new MD5Mesh();
				md5mesh.read(in);
				md5model.meshes[i] = md5mesh;
			}
		} catch (Exception exception) {
			// Returning null here still lets load go on to read the animation from the current
			// stream position.
			exception.printStackTrace();
			return null;
		}
		return md5model;
	}

	/**
	 * Builds one MD5Joints per frame and one bounding box per frame from a stream laid out as
	 * header, channel records, bounds, base pose, then frame values.
	 */
	private static MD5Animation loadAnimation() {
		MD5Animation md5animation = new MD5Animation();
		try {
			int i = 0;
			int frameCount = 0;
			int i1 = 0;
			if ((i = in.readInt()) != 10)
				throw new IllegalArgumentException("Not a valid MD5 file, "
						+ "go version " + i + ", need 10");
			in.readUTF();
			// Sizes both the frames and bounds arrays, so a frame count of 0 gives an animation
			// with no frames.
			frameCount = in.readInt();
			md5animation.frames = new MD5Joints[frameCount];
			md5animation.bounds = new BoundingBox[frameCount];
			int jointCount = in.readInt();
			for (i1 = 0; i1 < md5animation.frames.length; i1++) {
				md5animation.frames[i1] = new MD5Joints();
				md5animation.frames[i1].numJoints = jointCount;
				md5animation.frames[i1].names = new String[jointCount];
				// Eight floats per joint: the parent index, position xyz, then orientation xyzw.
				// For example, 3 joints need 24 floats.
				md5animation.frames[i1].joints = new float[jointCount << 3];
			}

			ChannelInfo achannelinfo[] = new ChannelInfo[jointCount];
			JointPose ajointpose[] = new JointPose[jointCount];
			int frameRate = in.readInt();
			md5animation.frameRate = frameRate;
			// For example, 24 frames per second gives about 0.0417 seconds per frame. A rate of 0
			// gives Infinity rather than throwing, since this is float division.
			md5animation.secondsPerFrame = 1.0F / (float) frameRate;
			// Its length comes from the stream, and every channel offset must point inside it.
			float frameValues[] = new float[in.readInt()];
			// Each channel record holds a name, a parent index, flag bits and an offset into
			// frameValues.
			for (i1 = 0; i1 < achannelinfo.length; i1++) {
				achannelinfo[i1] = new ChannelInfo();
				achannelinfo[i1].name = in.readUTF();
				achannelinfo[i1].parent = in.readInt();
				achannelinfo[i1].flags = in.readInt();
				achannelinfo[i1].offset = in.readInt();
			}

			// Six floats per frame: min xyz, then max xyz.
			for (i1 = 0; i1 < md5animation.bounds.length; i1++) {
				md5animation.bounds[i1] = new BoundingBox();
				md5animation.bounds[i1].min.x = in.readFloat();
				md5animation.bounds[i1].min.y = in.readFloat();
				md5animation.bounds[i1].min.z = in.readFloat();
				md5animation.bounds[i1].max.x = in.readFloat();
				md5animation.bounds[i1].max.y = in.readFloat();
				md5animation.bounds[i1].max.z = in.readFloat();
			}

			// One base pose per joint, in channel order. Each pose is position xyz followed by
			// orientation xyz.
			for (i1 = 0; i1 < ajointpose.length; i1++) {
				ajointpose[i1] = new JointPose();
				ajointpose[i1].position.x = in.readFloat();
				ajointpose[i1].position.y = in.readFloat();
				ajointpose[i1].position.z = in.readFloat();
				ajointpose[i1].orientation.x = in.readFloat();
				ajointpose[i1].orientation.y = in.readFloat();
				ajointpose[i1].orientation.z = in.readFloat();
				// Only xyz are stored, so w is derived on the assumption that the quaternion has
				// unit length.
				ajointpose[i1].orientation.computeW();
			}

			// For every frame, six floats per joint are read into frameValues at that joint's
			// offset, whatever its flags. If an offset plus 6 exceeds the length of frameValues, the
			// whole animation fails.
			for (int frame = 0; frame < frameCount; frame++) {
				for (int joint = 0; joint < jointCount; joint++) {
					for (int i2 = 0; i2 < 6; i2++)
						frameValues[achannelinfo[joint].offset + i2] = in.readFloat();

				}

				// frameValues is overwritten on each pass, so every frame must be built before the
				// next frame is read.
				buildFrame(achannelinfo, ajointpose, frameValues, md5animation, frame);
			}

		} catch (Exception exception) {
			exception.printStackTrace();
			return null;
		}
		return md5animation;
	}

	/**
	 * Starts from the base pose and overrides each component whose flag bit is set, taking
	 * consecutive values from frameValues. For example, flags 0x38 replaces only orientation xyz, from
	 * offset, offset+1 and offset+2.
	 */
	private static void buildFrame(ChannelInfo channelinfo[], JointPose ajointpose[], float frameValues[], MD5Animation md5animation, int i) {
		// Joints are filled in index order, and a child reads its parent's finished entry from
		// this same frame. Each parent therefore needs a lower index than its children, or the
		// child combines with unset values.
		MD5Joints md5joints = md5animation.frames[i];
		for (int c = 0; c < channelinfo.length; c++) {
			JointPose jointpose = ajointpose[c];
			Vector3 position = new Vector3();
			MD5Quaternion orientation = new MD5Quaternion();
			// Counts only the values already used, so the offsets stay packed: flags 0x05 take x
			// from offset and z from offset+1.
			int valueIndex = 0;

			// Copies are modified here, so the base pose stays unchanged for the next frame.
			position.set(jointpose.position);
			orientation.set(jointpose.orientation);

			if ((channelinfo[c].flags & 1) != 0) {
				position.x = frameValues[channelinfo[c].offset + valueIndex];
				valueIndex++;
			}

			if ((channelinfo[c].flags & 2) != 0) {
				position.y = frameValues[channelinfo[c].offset + valueIndex];
				valueIndex++;
			}

			if ((channelinfo[c].flags & 4) != 0) {
				position.z = frameValues[channelinfo[c].offset + valueIndex];
				valueIndex++;
			}

			if ((channelinfo[c].flags & 8) != 0) {
				orientation.x = frameValues[channelinfo[c].offset + valueIndex];
				valueIndex++;
			}

			if ((channelinfo[c].flags & 0x10) != 0) {
				orientation.y = frameValues[channelinfo[c].offset + valueIndex];
				valueIndex++;
			}

			if ((channelinfo[c].flags & 0x20) != 0) {
				orientation.z = frameValues[channelinfo[c].offset + valueIndex];
			}

			// Recomputed because any of x, y or z may have been replaced.
			orientation.computeW();

			// Start of this joint's eight-float slot. For example, joint 2 begins at index 16.
			int j = c << 3;
			md5joints.names[c] = channelinfo[c].name;
			// The parent index is stored as a float in the first slot. A negative value marks a
			// root joint.
			md5joints.joints[j] = channelinfo[c].parent;
			// A root joint's local transform is already its absolute one.
			if (channelinfo[c].parent < 0) {
				md5joints.joints[j + 1] = position.x;
				md5joints.joints[j + 2] = position.y;
				md5joints.joints[j + 3] = position.z;
				md5joints.joints[j + 4] = orientation.x;
				md5joints.joints[j + 5] = orientation.y;
				md5joints.joints[j + 6] = orientation.z;
				md5joints.joints[j + 7] = orientation.w;
			} else {
				// combine with the parent joint's transform
				int k = channelinfo[c].parent << 3;
				// Reads the parent's absolute transform, which was written earlier in this loop.
				parentPosition.x = md5joints.joints[k + 1];
				parentPosition.y = md5joints.joints[k + 2];
				parentPosition.z = md5joints.joints[k + 3];
				parentOrientation.x = md5joints.joints[k + 4];
				parentOrientation.y = md5joints.joints[k + 5];
				parentOrientation.z = md5joints.joints[k + 6];
				parentOrientation.w = md5joints.joints[k + 7];
				// Turns the local offset into parent space before it is added to the parent's
				// position.
				parentOrientation.rotate(position);

				md5joints.joints[j + 1] = position.x + parentPosition.x;
				md5joints.joints[j + 2] = position.y + parentPosition.y;
				md5joints.joints[j + 3] = position.z + parentPosition.z;
				// parentOrientation becomes parent times local, and normalizing it stops drift
				// from building up along long chains.
				parentOrientation.multiply(orientation);
				parentOrientation.normalize();
				md5joints.joints[j + 4] = parentOrientation.x;
				md5joints.joints[j + 5] = parentOrientation.y;
				md5joints.joints[j + 6] = parentOrientation.z;
				md5joints.joints[j + 7] = parentOrientation.w;
			}
		}
	}
}
