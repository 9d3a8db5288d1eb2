/*
 * Static front over the shared asset base class that serves this game's atlas regions, skins,
 * fonts, menu screens and sounds. Sounds work by index: the index arrays and the play methods all
 * point into soundNames, so each preload method sets those paths before preloading its group, and
 * each play method picks its clip by position. The menu loaders fill a set of named text entries
 * and then build a screen from a menu file name.
 */
package com.velleria.flicko.storage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.velleria.flicko.entity.Element;
import com.velleria.flicko.entity.ObjectFactory;
import com.velleria.flicko.ui.ParticleBackdrop;
import com.velleria.lib.asset.TextureCache;
import com.velleria.lib.core.NodeFactory;
import com.velleria.lib.core.Stage;
import com.velleria.lib.media.FontHolder;
import com.velleria.lib.scene.Backdrop;
import com.velleria.lib.scene.Banner;
import com.velleria.lib.scene.Checkable;
import com.velleria.lib.scene.ScreenManager;

/**
 * Game assets: skins, atlas regions, fonts, menus and sounds.
 */
public final class Assets extends com.velleria.lib.assets.Assets 
{
	/**
	 * Indices 1 to 3 in soundNames: menu music and the two menu clicks.
	 */
	private static final short[] groupA = {
		1, 2, 3
	};
	
	/**
	 * Same as groupA plus index 0, the splash music.
	 */
	private static final short[] groupB = {
		0, 1, 2, 3
	};
	
	/**
	 * Indices 4 to 8: the in-game wall, cell and paddle sounds.
	 */
	private static final short[] groupC = {
		4, 5, 6, 7, 8 
	};
	
	//NOTE: AssetDescriptors must follow the same order as sounds indices 
	private static final String[] soundNames = 
		{
			"m:splash", "m:menu", 
			"s:menu-button", "s:menu-page", 
			"s:wall-hit", "s:cell-hit", 
			"s:pad-hit", "s:pad-shoot", 
			"s:pad-kill"
		};
	
	private static NodeFactory factory = new ObjectFactory();

	/**
	 * Loads a stage by name, building its nodes through the shared ObjectFactory.
	 */
	public static Stage loadAsset(final String name) {
		return loadBgo(name, factory);
	}
	
	public static void releaseLevelStore() {
		releaseStore();
	}
	
	public static Skin loadSkin() {
		return loadSkin("uiskin.json", "uiskin.png");
	}
	
	public static TextureRegion getAimRegion() {
		return TextureCache.getAtlasRegion("data/textures/pack", "aim");
	}
	
	public static AtlasRegion getLifeIconRegion() {
		return TextureCache.getAtlasRegion("data/textures/pack", "life-icon");
	}

	public static AtlasRegion getLifeHaloRegion() {
		return TextureCache.getAtlasRegion("data/textures/pack", "life-halo");
	}
	
	public static AtlasRegion getScoreRegion() {
		return TextureCache.getAtlasRegion("data/textures/pack", "score");
	}
	
	public static AtlasRegion getCancelRegion() {
		return TextureCache.getAtlasRegion("data/textures/pack", "cancel");
	}
	
	public static AtlasRegion getTimeBarRegion() {
		return TextureCache.getAtlasRegion("data/textures/pack", "time-bar");
	}
	
	public static AtlasRegion getTimeBarHaloRegion() {
		return TextureCache.getAtlasRegion("data/textures/pack", "time-bar-halo");
	}
	
	public static AtlasRegion getMoveControlsRegion() {
		return TextureCache.getAtlasRegion("data/textures/pack", "move-controls");
	}
	
	/**
	 * Reads the same "aim" region as getAimRegion but typed as AtlasRegion.
	 */
	public static AtlasRegion getAimCursorRegion() {
		return TextureCache.getAtlasRegion("data/textures/pack", "aim");
	}
	
	public static AtlasRegion getBlueBeatenWallRegion() {
		return TextureCache.getAtlasRegion("data/textures/pack", "bluebeatenwall");
	}
	
	public static AtlasRegion getStainsNoiseRegion() {
		return TextureCache.getAtlasRegion("data/textures/pack", "stains-noise");
	}

	public static AtlasRegion getSpotlightRegion() {
		return TextureCache.getAtlasRegion("data/textures/pack", "spotlight");
	}
	
	public static FontHolder getDefaultFont() {
		return getFont("default-font");
	}
	
	/**
	 * Clears the text entries, then registers the skin, logo, splash region and particle backdrop
	 * before the main menu is built from them.
	 */
	public static ScreenManager loadMainMenu() {
		clearTexts();
		putText("skin", loadSkin("uiskin.json", "uiskin.png"));
		putText("logo", TextureCache.getAtlasRegion("data/textures/pack", "drodologo"));
		putText("splash", TextureCache.getAtlasRegion("data/textures/pack", "button-p"));
		putText("background", new ParticleBackdrop("background", 
				loadSkin("uiskin.json", "uiskin.png")));
		return loadNav("main.menu");
	}
	
	/**
	 * Like loadMainMenu but without logo or splash, building "game.menu".
	 */
	public static ScreenManager loadGameMenu() {
		clearTexts();
		putText("skin", loadSkin("uiskin.json", "uiskin.png"));
		putText("background", new ParticleBackdrop("background", 
				loadSkin("uiskin.json", "uiskin.png")));
		return loadNav("game.menu");
	}
	
	/**
	 * The label is 100 pixels smaller than the screen each way, so a 533x320 window gives 433x220.
	 */
	public static Banner loadNotepad(CharSequence message) {
		clearTexts();
		putText("skin", loadSkin("uiskin.json", "uiskin.png"));
		putText("background", new Backdrop("background"));
		putText("noteback", TextureCache.getAtlasRegion("data/textures/pack", "button-p"));
		putText("cornerWidth", 200f);
		putText("cornerHeight", 200f);
		return loadLabel("notepad", message, 1, 1, 
				Gdx.graphics.getWidth() - 100, Gdx.graphics.getHeight() - 100);
	}

	/**
	 * Paths are set before each preload, so any one group can be loaded first.
	 */
	public static void preloadGroupA() {
		setSoundPaths(soundNames);
		preloadSounds(groupA);
	}
	
	public static void preloadGroupB() {
		setSoundPaths(soundNames);
		preloadSounds(groupB);
	}
	
	public static void preloadGroupC() {
		setSoundPaths(soundNames);
		preloadSounds(groupC);
	}
	
	public static void playSplash() {
		getSoundEffect((short) 0).playWithLoop(false, 1f);
	}
	
	public static void playMenuMusic() {
		getSoundEffect((short) 1).playWithLoop(true, 1f);
	}
	
	public static void playMenuPage() {
		getSoundEffect((short) 3).play(1f);
	}
	
	public static void playMenuButton() {
		getSoundEffect((short) 2).play(1f);
	}

	/**
	 * Each play method's index must match soundNames; 4 is "s:wall-hit".
	 */
	public static void playWallHit() {
		getSoundEffect((short) 4).playGated(true, 1f, 1f);
	}

	public static void playPadHit() {
		getSoundEffect((short) 6).playGated(false, 1f, 0.2f);
	}
	
	/**
	 * An element that is already sounding gets tick() instead, so no new cell-hit clip starts
	 * while it sounds.
	 */
	public static void playCellHit(final Element source) {
		if (source.isSounding()) {
			source.tick();
		} else {
			getSoundEffect((short) 5).playGated(false, 1f, 1f);
		}
	}

	public static void playPadShoot() {
		getSoundEffect((short) 7).playGated(false, 1f, 0.2f);
	}

	public static void playPadKill() {
		getSoundEffect((short) 8).playGated(false, 1f, 0.2f);
	}
	
	/**
	 * Sound is enabled from the checkbox state; on init the splash plays, otherwise menu music,
	 * and turning it off stops every sound.
	 */
	public static void onMusicToggled(Checkable sender, boolean init) {
		setSoundEnabled(sender.isChecked());
		if (isSoundEnabled()) {
			if (init) {
				playSplash();
			} else {
				playMenuMusic();
			}
		} else {
			stopSounds();
		}
	}
	
	/**
	 * Vibrates for 100 as feedback, only when vibration is available.
	 */
	public static void onVibrateToggled(Checkable sender) {
		setVibration(sender.isChecked());
		if (isVibrationAvailable()) {
			vibrate(100);
		}
	}
	
	public static void disposeAssets() {
		disposeAll();
	}
}
