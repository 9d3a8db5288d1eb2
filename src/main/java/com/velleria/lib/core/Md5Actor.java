/*
 * Plays an MD5 skeletal animation. Before each draw, the inherited deltaTime advances the
 * animation info, and joints are interpolated between the current and next frames into a reused
 * buffer. That buffer is then set as the renderer's skeleton. render draws through MD5Renderer,
 * while renderMeshes pushes each mesh through a shader, with fixed-function lighting switched off
 * around both.
 */
package com.velleria.lib.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.GL11;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.g3d.loaders.md5.MD5Animation;
import com.badlogic.gdx.graphics.g3d.loaders.md5.MD5AnimationInfo;
import com.badlogic.gdx.graphics.g3d.loaders.md5.MD5Joints;
import com.badlogic.gdx.graphics.g3d.loaders.md5.MD5Model;
import com.badlogic.gdx.graphics.g3d.loaders.md5.MD5Renderer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

public final class Md5Actor extends Entity {

	private MD5Model model;
	private MD5Animation animation;
	private MD5Joints joints;
	private MD5AnimationInfo animationInfo;
	private MD5Renderer renderer2;
	
	
	private Md5Actor(short typeId, MD5Model model, MD5Animation animation) {
		super(typeId, null);
		this.model = model;
		this.animation = animation;
        joints = new MD5Joints();
        // interpolate writes into this buffer, which is sized from the first animation frame's
        // joint array.
        joints.joints = new float[animation.frames[0].joints.length];
        animationInfo = new MD5AnimationInfo(animation.frames.length, animation.secondsPerFrame);
        renderer2 = new MD5Renderer(model, false, true);
        // The base skeleton is the pose until the first updateSkeleton call replaces it with
        // interpolated joints.
        renderer2.setSkeleton(model.baseSkeleton);
	}
	
	
	public static Md5Actor create(short typeId, MD5Model model, MD5Animation animation) {
		return new Md5Actor(typeId, model, animation);
	}
	
	
	@Override
	public final void render() {
		updateSkeleton();
		// Lighting is turned off only when lightingEnabled is set, and it is switched back on
		// after the draw so later entities still get it.
		if(lightingEnabled) gl.glDisable(GL11.GL_LIGHTING);
		renderer2.render();
		if(lightingEnabled) gl.glEnable(GL11.GL_LIGHTING);
	}


	public final void renderMeshes (ShaderProgram shader) {
		updateSkeleton();
        Gdx.gl.glDisable(GL11.GL_LIGHTING);
		// Each mesh loads its indices and vertices into the one mesh the renderer returns before
		// drawing, so the meshes are drawn strictly one after another.
		for(int i = 0; i < model.meshes.length; i++) {
			Mesh mesh = renderer2.getMesh();
			mesh.setIndices(renderer2.getIndices(i));
			mesh.setVertices(renderer2.getVertices(i));
			mesh.render(shader, GL10.GL_TRIANGLES);
		}
        Gdx.gl.glEnable(GL11.GL_LIGHTING);
	}


	@Override
	public final void dispose() {
		super.dispose();
		// The last step nulls joints, so a repeated dispose returns here after super.dispose.
		if(joints == null) return;
		clearJoints(joints);
		clearJoints(model.baseSkeleton);
		Utils.clearArray(model.meshes);
		for(MD5Joints j : animation.frames) {
			j.joints = null;
			j.names = null;
		}
		animation.bounds = null;
		renderer2.dispose();
		animationInfo = null;
		renderer2 = null;
		model = null;
		joints = null;
		animation = null;
	}
	

	private void updateSkeleton() {
		// Time advances only when a render path runs, since both render and renderMeshes call
		// this.
		animationInfo.update(deltaTime);
		MD5Animation.interpolate(animation.frames[animationInfo.getCurrentFrame()],
				animation.frames[animationInfo.getNextFrame()], joints,
				animationInfo.getInterpolation());
		renderer2.setSkeleton(joints);
	}


	private static void clearJoints(MD5Joints j) {
		j.joints = null;
		j.names = null;
	}


}
