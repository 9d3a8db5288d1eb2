package com.velleria.flicko.app;

import com.badlogic.gdx.backends.jogl.JoglApplication;
import com.badlogic.gdx.backends.jogl.JoglApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.velleria.lib.app.AppSettings;
import com.velleria.lib.app.BaseApplication;
import com.velleria.lib.app.Game;

/**
 * A wrapper for the configuration parameters of the application.
 */
public final class DesktopApp extends BaseApplication {

	private LwjglApplicationConfiguration lwjglConfig;
	private JoglApplicationConfiguration joglConfig;
	
	/** 
	 * Creates a new instance.
	 * 	
	 * @param title Application Title
	 * @param game Pointer to the game
	 */
	public DesktopApp(String title, Game game, int width, int height, boolean autoLoad) {
		super(title, game);
		// Each instance starts from default settings.
		settings = new AppSettings();

		lwjglConfig = new LwjglApplicationConfiguration();
		lwjglConfig.title = title;
		lwjglConfig.width = 533;
		lwjglConfig.height = 320;
		// GL 2.0 is used only when the game asks for it.
		lwjglConfig.useGL20 = game.requiresGL20();
	}

	public final void start() {
		// LWJGL takes precedence. The JOGL path runs only without an LWJGL configuration, and only
		// there does minimizing the window pause the game.
		if (lwjglConfig != null) {
			new LwjglApplication(game, lwjglConfig);
		} else {
			JoglApplication jogl = new JoglApplication(game, joglConfig);
			jogl.getJFrame().addWindowListener(new MinimizeListener(this));
		}
	}

	@Override
	public final String getDataDirectory() {
		// With title "flicko" this gives "/AppData/Local/com.velleria.apps/flicko/files/".
		return "/AppData/Local/com.velleria.apps/" + title + '/' + "files/";
	}

	@Override
	public final void onExit() {}	
}
