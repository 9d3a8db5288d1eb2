package com.velleria.flicko.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.FadeIn;
import com.badlogic.gdx.scenes.scene2d.actions.FadeOut;
import com.badlogic.gdx.scenes.scene2d.actions.Sequence;
import com.velleria.flicko.ui.ColorFadeAction;
import com.velleria.java.blend.model.Node;
import com.velleria.java.blend.model.SceneObject;
import com.velleria.java.tree.TreeNode;
import com.velleria.lib.app.Game;
import com.velleria.lib.gfx.opengl.GraphicsContext;
import com.velleria.lib.core.Entity;
import com.velleria.lib.core.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Fades the screen by interpolating two colors for a given duration.
 */
public class ColorFade {

	/** Final color */
	protected Color end;

	/** Initial color */
	protected Color start;

	/** Progress added per second (inverse of the duration) */
	private float step;

	/** Fade progress since the fade was created or reset */
	protected float progress;

	public ColorFade(Color startColor, Color endColor, float duration) {
		start = startColor;
		end = endColor;
		// A duration of 2 gives step 0.5, so 2 seconds of deltas bring progress to 1.
		step = 1 / duration;
		progress = 0;
	}

	public void renderFade(SpriteBatch spriteBatch, float delta, int x, int y, int w, int h) {
		Gdx.gl.glDisable(GL10.GL_CULL_FACE);
		// Lighting off and texturing on so the white texture shows exactly the batch color.
		if (Entity.lightingEnabled) {
			Gdx.gl.glDisable(GL10.GL_LIGHTING);
			Gdx.gl.glEnable(GL10.GL_TEXTURE_2D);
		}
		// Progress is not clamped; values past 1 go to lerpColor as they are.
		progress += step * delta;
		spriteBatch.setColor(Utils.lerpColor(start, end, progress));
		spriteBatch.draw(GraphicsContext.whiteTexture, x, y, w, h);
	}

	/** @return true if the fade is completed */
	public final boolean isFinished() {
		if (progress >= 1) return true;
		return false;
	}

	/**
	 * Fade entire screen. Use it for transitions.
	 */
	public final void drawFullScreen() {
		// Begins and ends the batch itself, so callers must not be inside begin.
		GraphicsContext.spriteBatch.begin();
		renderFade(GraphicsContext.spriteBatch, Game.clock.delta, 0, 0,
				Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		GraphicsContext.spriteBatch.end();
	}

	public static Action buildColorSequence(float durationSeconds, Color... colors) {
		// Needs at least two colors: over 120 seconds, three give two tweens of 60 each.
		float fadeStep = durationSeconds / (colors.length - 1);
		Action[] sequence = new Action[colors.length - 1];
		for (int i = 0; i < sequence.length; i++)
			sequence[i] = ColorFadeAction.create(colors[i], colors[i + 1], fadeStep);
		return Sequence.$(sequence);
	}

	public static Action fadeInOut(float duration) {
		// Duration 2 gives a 1-second fade in, then a 1-second fade out.
		float fadeStep = duration / 2f;
		return Sequence.$(
				FadeIn.$(fadeStep),
				FadeOut.$(fadeStep));
	}

	/**
	 * Turns a set of nodes into a tree.
	 *
	 * @return the tree root
	 */
	public static TreeNode buildTree(List nodes) {
		// Stays null when no node has id 0; with several, the last one wins.
		TreeNode root = null;
		// Turn nodes into tree nodes
		HashMap map = new HashMap();
		for (SceneObject node : (List<SceneObject>) nodes)
			map.put(node, new TreeNode(node));
		// Build the tree
		for (SceneObject node : (List<SceneObject>) nodes) {
			TreeNode current = (TreeNode) map.get(node);
			if (((SceneObject) current.getValue()).getId() == 0) {
				root = current;
			} else {
				// Every non-root node's parent must be in the list, or this lookup is null and the
				// add throws.
				TreeNode parent = (TreeNode) map.get(node.getParent());
				parent.getChildren().add(current);
			}
		}
		map.clear();
		return root;
	}

	/**
	 * Moves nodes with id 0 to the front, keeping the others in order.
	 */
	public static List orderNodes(List nodes) {
		// Each id 0 node goes to the front, so several end up reversed: [a0, b, c0] gives [c0, a0,
		// b].
		List ordered = new ArrayList();
		for (Node node : (List<Node>) nodes) {
			if (node.getId() == 0) {
				// Insert at the front
				ordered.add(0, node);
			} else {
				// Enqueue all other elements
				ordered.add(node);
			}
		}
		return ordered;
	}

	/**
	 * If character is found, return substring before that character, otherwise
	 * it returns the original String.
	 */
	public static String substringBefore(String str, char separator) {
		// Cuts at the first separator only: "a.b.c" with '.' gives "a".
		int index = str.indexOf(separator);
		if (index != -1) return str.substring(0, index);
		return str;
	}
}
