/*
 * Static lookups into the level's content: each method builds a name or name pattern and hands it
 * to Registry or Utils, often casting the result to a game entity type. Level and scene stages
 * come instead from the storage Assets class under composed names, and clearCache releases that
 * class's level store. Cameras, bodies, lights, emitters and paths are found by exact name or by
 * names ending in '*'. currentGame is shared static state: the MainGame constructor sets it and
 * EffectList reads it to reach the game data.
 */
package com.velleria.flicko.screen;

import com.velleria.flicko.entity.Element;
import com.velleria.flicko.entity.Launcher;
import com.velleria.flicko.entity.NoteSwitch;
import com.velleria.flicko.entity.Paddle;
import com.velleria.flicko.entity.Shot;
import com.velleria.flicko.entity.Switch;
import com.velleria.flicko.entity.Walker;
import com.velleria.lib.core.Body;
import com.velleria.lib.core.CameraNode;
import com.velleria.lib.core.Light;
import com.velleria.lib.core.EmitterNode;
import com.velleria.lib.core.PathTrack;
import com.velleria.lib.core.Registry;
import com.velleria.lib.core.Stage;
import com.velleria.lib.core.Utils;

import java.util.ArrayList;

/**
 * Game level accessories.
 */
public final class Assets {

	/**
	 * Set by the MainGame constructor, so code holding no reference to the game, such as
	 * EffectList, can still reach its data.
	 */
	public static MainGame currentGame;
	public static boolean soundOn = true;
	public static boolean musicOn = true;

	/*
	 * Levels
	 */

	public static Stage loadLevel(int level) {
		// Single-digit levels get a zero: level 3 gives "level.03", while level 12 gives
		// "level.12".
		String name = (level < 10 ? "level.0" : "level.") + level;
		return com.velleria.flicko.storage.Assets.loadAsset(name);
	}

	/*
	 *  Cameras
	 */

	public static CameraNode getCamera() {
		// Exact-name lookup, unlike the start and end markers below, which use '*' patterns.
		return Registry.findCamera("Camera");
	}

	public static CameraNode getCameraIn(int index) {
		// The index is appended unpadded: getCameraIn(2) looks up "camera.in.2".
		return Registry.findCamera("camera.in." + index);
	}

	public static CameraNode getCameraOut(int index) {
		return Registry.findCamera("camera.out." + index);
	}

	public static Body getCameraStart() {
		// The pattern form still returns one body; getCameraEnd and the pad markers follow the
		// same scheme.
		return Registry.findBody("camera.start*");
	}

	public static Body getCameraEnd() {
		return Registry.findBody("camera.end*");
	}

	/*
	 * Game actors
	 */

	public static Paddle getPad() {
		// The cast assumes the body named "pad" is a Paddle; any other type throws
		// ClassCastException here.
		return (Paddle) Registry.findBody("pad");
	}

	public static Body getPadStart() {
		return Registry.findBody("pad.start*");
	}

	public static Body getPadEnd() {
		return Registry.findBody("pad.end*");
	}

	public static Walker getBall() {
		// Same cast rule as getPad: the "ball" body must be a Walker.
		return (Walker) Registry.findBody("ball");
	}

	public static Body[] getCells() {
		return Registry.findBodies("cell*");
	}

	private static Element[] loadCells(String... pattern) {
		// Filters by type as well as name, and the Element[] cast holds only if the returned
		// array's runtime type is Element[]; the shield cell getters use it.
		return (Element[]) Utils.findAllByType(Element.class, pattern);
	}

	public static Body[] getBlocks() {
		return Registry.findBodies("block*");
	}

	public static Body[] getRooms() {
		return Registry.findBodies("h.room*");
	}

	public static Body[] getRoomsAndKills() {
		// One call with two patterns returns rooms and kill sensors together in a single array.
		return Registry.findBodies("h.room*", "sensor.kill*");
	}

	public static Body[] getSensorKills() {
		return Registry.findBodies("sensor.kill*");
	}

	public static Body getRoom() {
		return Registry.findBody("h.room*");
	}

	public static Light getLightBall() {
		return Registry.findLight("light.ball");
	}
	
	public static Light getSun() {
		return Registry.findLight("sun");
	}

	/*
	 * Scenes
	 */

	public static Stage getSceneIn(int index) {
		String name = "scene.in." + index;
		// Scene names are unpadded, unlike loadLevel: index 1 gives "scene.in.1".
		return com.velleria.flicko.storage.Assets.loadAsset(name);
	}

	public static Stage getSceneOut(int index) {
		String name = "scene.out." + index;
		return com.velleria.flicko.storage.Assets.loadAsset(name);
	}

	/*
	 * Particles
	 */

	public static EmitterNode getBallEmitter() {
		return Registry.findEmitter("ball.emitter");
	}

	public static EmitterNode getBallHit() {
		return Registry.findEmitter("ball.hit");
	}

	public static EmitterNode getCellHit() {
		return Registry.findEmitter("cell.hit");
	}

	/*
	 * Interactive objects
	 */

	public static Body[] getClicks() {
		return Registry.findBodies("click*");
	}

	public static NoteSwitch[] getNoteSwitches() {
		// The catch-all pattern leaves the selection to the NoteSwitch type filter.
		return (NoteSwitch[]) Utils.findAllByType(NoteSwitch.class, "*");
	}

	public static Switch getClick() {
		// Returns a single Switch for the pattern that getClicks uses for all matches, and throws
		// ClassCastException if that body is not a Switch.
		return (Switch) Registry.findBody("click*");
	}

	public static PathTrack[] getPaths() {
		// A raw list is filled from Registry.paths by name pattern and then copied into a typed
		// array.
		ArrayList paths = new ArrayList();
		Utils.collectByName(Registry.paths, paths, "path*");
		// toArray fills the presized PathTrack array; a collected item that is not a PathTrack
		// would throw ArrayStoreException.
		return (PathTrack[]) paths.toArray(new PathTrack[paths.size()]);
	}

	/*
	 * Weapons and powerups
	 */

	public static Shot[] getShoots() {
		// Type-filtered like getNoteSwitches, but restricted to names starting with "shoot".
		return (Shot[]) Utils.findAllByType(Shot.class, "shoot*");
	}

	public static Launcher[] getEnergizers() {
		return (Launcher[]) Utils.findAllByType(Launcher.class, "energizer*");
	}

	/*
	 * Level 3
	 */

	public static Light getLightLevel3Red() {
		return Registry.findLight("light.level.3.red");
	}

	public static Light getLightLevel3Blue() {
		return Registry.findLight("light.level.3.blue");
	}

	/*
	 * Level 4
	 */

	public static Element getCellLevel4() {
		return (Element) Registry.findBody("cell.level.4");
	}

	public static Light getLightLevel4() {
		return Registry.findLight("light.level.4");
	}

	/*
	 * Level 5
	 */

	public static Light getLightLevel5() {
		return Registry.findLight("light.level.5");
	}

	public static Light getLightLevel5Ambient() {
		return Registry.findLight("light.level.5.ambient");
	}

	/*
	 * Shield and core
	 */

	public static Element[] getShieldOuterCells() {
		// Outer and inner shield cells share loadCells and differ only in their name pattern.
		return loadCells("cell.shield.outer*");
	}
	
    public static Element[] getShieldInnerCells() {
        return loadCells("cell.shield.inner*");
    }

	public static Element getCellCore() {
		return (Element) Registry.findBody("cell.core");
	}

	/*
	 * Level 7
	 */

	public static Light getLightLevel7() {
		return Registry.findLight("light.level.7");
	}

	/*
	 * Assets management
	 */

	public static void clearCache() {
		// Frees the loaded level data held by the storage Assets class.
		com.velleria.flicko.storage.Assets.releaseLevelStore();
	}
}
