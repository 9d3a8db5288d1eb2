package com.velleria.flicko.screen;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.math.collision.Ray;
import com.velleria.flicko.entity.Paddle;
import com.velleria.flicko.storage.Assets;
import com.velleria.lib.app.SceneApp;
import com.velleria.lib.core.Body;
import com.velleria.lib.core.Entity;
import com.velleria.lib.core.MovableNode;
import com.velleria.lib.math.VectorMath;
import com.velleria.lib.physics.CollisionTests;
import com.velleria.lib.scene.Banner;
import com.velleria.lib.scene.SelectionListener;
import com.velleria.lib.scene.SubjectHandler;

public final class Utils {
	/**
	 * Shared scratch ray reused by every cast, so casts must not run at the same time.
	 */
	private static final Ray tmpRay = new Ray(new Vector3(), new Vector3());
	
	private static final Vector3 tmpV = new Vector3();

	
	/**
	 * Returns true for an empty array too.
	 */
	static boolean allClear(Body[] targets) {
		for(Body b : targets) {
			if(b.enabled) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Loads a notepad banner showing the message, with the screen as its handler.
	 * @return the notepad, or <code>null</code> if loading fails.
	 */
	public static Banner loadNotepad(SceneApp delegate, CharSequence message) {
		try {
			Banner notepad = Assets.loadNotepad(message);
			notepad.setInputProcessor((InputProcessor) delegate);
			notepad.setListener((SelectionListener) delegate);
			notepad.setScreenListener((SubjectHandler) delegate);
			return notepad;
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * For the given level calculates the stage number that it belongs to.
	 */
	public static int stageOf(int level) {
		// Levels 1 to 4 are stage 1 and level 5 is stage 2; level 0 also gives stage 1 because
		// integer division truncates toward zero.
		return ((level - 1) / 4) + 1;
	}
	
	/**
	 * Checks whether the level number is divisible by four.
	 */
	public static boolean isGroupStart(int level) {
		// For negative levels Java's % gives a negative remainder, so neither group check matches.
		return level % 4 == 0;
	}
	
	/**
	 * Checks whether the level number leaves a remainder of one when divided by four.
	 */
	public static boolean isGroupSecond(int level) {
		return level % 4 == 1;
	}
	
	public static void randomiseDirection(MovableNode node) {
		Vector3 v = VectorMath.randomVector(-1, 1);
		// A zero vector cannot be normalised, so Entity.left is used instead.
		if(v.isZero()) v.set(Entity.left); else v.nor();
		// A node travels along its per-step displacement.
		node.velocity.set(v);
	}
	
    /**
     * Picks a random position within box boundaries, but not higher than paddle.
     */
    public static Vector3 clampToBox(Paddle paddle, BoundingBox box) {
    	Vector3 v = VectorMath.randomInRange(box.min, box.max);
        // Higher means greater z; with the paddle at z 10, a sample at 12 becomes 7.
        v.z = (v.z > paddle.position.z) ? (paddle.position.z - 3) : v.z;
        return v;
    }
	
	/**
	 * Validate targets array, one by one, in brute force search until found an intersection,
	 * and output in the given target vector.
	 */
	public static void castAll(Vector3 source, Vector3 out, Body[] cells, Body[] blocks, Body room) {
        // Groups are tried in the order cells, blocks, room; the first hit wins and is
        // written to out, and if nothing is hit out keeps the point it came in with.
        for(Body member : cells)
            if(castOne(source, out, member))
                return;

        for(Body member : blocks)
            if(castOne(source, out, member))
                return;

        if(castOne(source, out, room))
            return;
	}
	
	private static boolean castOne(Vector3 source, Vector3 out, Body target) {
        // The ray runs from source toward the current value of out.
        tmpRay.set(source, out.cpy().sub(source));
        boolean result;
        if(result = CollisionTests.intersectRay(target, tmpRay)) {
            // The hit point is copied out of CollisionTests.hitPoint, which the next intersect call
            // overwrites.
            out.set(CollisionTests.hitPoint);
        }
        return result;
	}

	public static void sendDefaultInput() {
		// Keys are sent to whichever screen the manager reports as current.
		GameScreen game = com.velleria.flicko.screen.Assets.currentGame.getPlayState().getCurrentState();
		game.sendKey((short) 110);
		game.sendKey((short) 114);
	}
}
