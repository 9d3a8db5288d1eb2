/*
 * Opens a real LWJGL window of 320 × 240 and loads a nav file into a ScreenManager. A script keyed
 * to the render frame count clicks a button, goes back, shows a page without clearing history, and
 * goes back again, recording what is shown. The recorded list reaches the test thread through a
 * CompletableFuture, which waits up to 60 seconds.
 */
package com.velleria.lib.scene;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.velleria.lib.assets.Assets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.Test;

/**
 * Loads a nav file into pages in a real window and clicks through them.
 */
class ScreenLoaderTest {
	@Test
	void aButtonLeadsToItsTargetPageAndBackReturns() throws Exception {
		final CompletableFuture<List<String>> result = new CompletableFuture<List<String>>();
		LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
		config.title = "nav";
		config.width = 320;
		config.height = 240;
		new LwjglApplication(new ApplicationAdapter() {
			private final List<String> seen = new ArrayList<String>();
			private ScreenManager manager;
			// Counted after each render, so the first action runs on the second frame; the gaps of
			// two to eight frames give each page change frames to take effect.
			private int frame;

			@Override
			public void create() {
				Pixmap white = new Pixmap(4, 4, Pixmap.Format.RGBA8888);
				white.setColor(Color.WHITE);
				white.fill();
				// The skin gets a 4 × 4 white texture made in memory, with its styles read from
				// navtest/skin.json.
				Assets.putText("skin", new Skin(Gdx.files.internal("navtest/skin.json"), new Texture(white)));
				Backdrop backdrop = new Backdrop("background");
				// Records the backdrop's scale and origin; 160, 120 is the centre of the 320 × 240
				// window.
				seen.add("backdrop " + backdrop.scaleX + " about " + backdrop.originX + "," + backdrop.originY);
				Assets.putText("background", backdrop);
				manager = Assets.loadNav("test.menu");
				manager.setListener(new SelectionListener() {
					public void onSelect(Checkable button) {
						seen.add("selected " + button.getName());
					}
				});
			}

			@Override
			public void render() {
				manager.render(1 / 60f);
				frame++;
				if (frame == 2) {
					seen.add("showing first " + manager.isShowing("first"));
					click(manager.findWidget("go"));
				} else if (frame == 10) {
					seen.add("showing second " + manager.isShowing("second") + ", field " + manager.findInputField("field").getText());
					// This goes back from the page the button led to.
					manager.goBack();
				} else if (frame == 12) {
					seen.add("showing first " + manager.isShowing("first"));
					// without clearing, the history still leads back
					manager.showScreenAndClear("second", false);
				} else if (frame == 14) {
					manager.goBack();
				} else if (frame == 16) {
					seen.add("showing first " + manager.isShowing("first"));
					// The result is completed before exit, so the waiting test thread gets the
					// list even as the window closes.
					result.complete(seen);
					Gdx.app.exit();
				}
			}

			// A touch at the centre of the actor, in window coordinates (y down).
			private void click(Actor actor) {
				// Adds each ancestor's offset to the actor's centre to get stage coordinates. For
				// example, a 100 × 40 actor at 10, 20 in a root at 0, 0 gives 60, 40.
				float x = actor.width / 2, y = actor.height / 2;
				for (Actor a = actor; a != null; a = a.parent) {
					x += a.x;
					y += a.y;
				}
				// Touch input counts y down from the top, so y is flipped against the window
				// height: 240 − 40 = 200 in that example.
				int screenY = Gdx.graphics.getHeight() - (int) y;
				manager.touchDown((int) x, screenY, 0, 0);
				manager.touchUp((int) x, screenY, 0, 0);
			}
		}, config);
		// The last two entries both confirm the first page: one after the first goBack, the other
		// after the second goBack, which uses the history kept at frame 12.
		assertEquals(List.of("backdrop 1.2 about 160.0,120.0", "showing first true", "selected go",
				"showing second true, field Your name", "showing first true", "showing first true"),
				result.get(60, TimeUnit.SECONDS));
	}
}
