/*
 * Builds a ScreenManager from a line-based text description, resolving skins, textures and the
 * background by name from a supplied asset map. Each non-blank line not starting with # has the
 * form keyword{arg, arg, ...}>target; parsing fills the shared fields keyword, name, args and
 * target, which the branches and addImage then read. screenset must come first, since the other
 * keywords use the manager and skin it sets. screen opens a table; menu, image and input add to
 * the latest screen, and button, cbutton and label add to the latest menu. Targets are resolved
 * only after the whole file is read, so a line may point to a screen defined later.
 */
package com.velleria.lib.scene;

import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Delay;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.ObjectMap.Entry;
import com.badlogic.gdx.utils.Scaling;
import com.velleria.lib.scene.action.PooledAction;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public final class ScreenLoader {

  private Skin skin;
  private String keyword;
  private String name;
  /**
   * Text after '>' on the current line, or empty if there is none.
   */
  private String target;
  private String[] args;
  private ObjectMap assets;
  /**
   * Screens of the file being loaded, keyed by name for target lookup.
   */
  private ObjectMap screens;
  /**
   * Maps each button, screen or input field to the screen name it should link to.
   */
  private ObjectMap linkKeys;
  /**
   * Per-screen delay in milliseconds, applied in linkTargets.
   */
  private ObjectMap delays;
  private Class rootType;
  /**
   * Overlay actor taken from the screenset line or the 'background' asset.
   */
  private Actor background;

  @SuppressWarnings("unchecked")
  public final ScreenManager load(String uri, ObjectMap assets) {
    try {
      this.assets = assets;
      rootType = ScreenManager.class;
      String line;
      ClickableTable screen = null;
      MenuTable menu = null;
      ScreenManager manager = null;

      screens = new ObjectMap();
      linkKeys = new ObjectMap();
      delays = new ObjectMap();

      BufferedReader reader = new BufferedReader(new InputStreamReader(Gdx.files.getFileHandle(uri, FileType.Internal).read()));
      while ((line = reader.readLine()) != null) {
        if ((line = line.trim()).length() == 0 || line.startsWith("#")) {
          continue;
        }
        // For 'button{play, Play}>game' this yields keyword button, name play, args [play, Play]
        // and target game.
        args = parseArgs(line);
        int i = line.indexOf('{');
        keyword = (i == -1 ? line : line.substring(0, i)).trim();
        name = args[0];
        i = line.indexOf('>');
        target = (i == -1 ? "" : line.substring(i + 1)).trim();
        if (isKeyword(keyword, "button")) {
          // Needs a preceding screenset and menu line; a target makes the button link to that
          // screen.
          SelectionClickListener inputHandler = manager.getInputHandler();
          ToggleButton button = menu.addToggleOff(name, args[1]);
          if (hasText(target)) {
            linkKeys.put(button, target);
          }
          button.setClickListener(inputHandler);
        } else if (isKeyword(keyword, "cbutton")) {
          SelectionClickListener inputHandler = manager.getInputHandler();
          ToggleButton button = menu.addToggleOn(name, args[1]);
          button.setClickListener(inputHandler);
        } else if (isKeyword(keyword, "label")) {
          // A label line with only a name gets null text.
          String text = args.length == 1 ? null : args[1];
          TextLabel label = menu.addLabel(name, text);
          label.touchable = false;
        } else if (isKeyword(keyword, "note")) {
          // notes are ignored
        } else if (isKeyword(keyword, "screen")) {
          screen = new ClickableTable(name, skin);
          // An optional second argument is a delay in milliseconds: screen{intro, 3000}>menu
          // queues a PooledAction for the menu screen after 3 seconds.
          if (args.length == 2) {
            String delay = args[1].trim();
            delays.put(screen, Integer.parseInt(delay));
          }
          if (hasText(target)) {
            linkKeys.put(screen, target);
          }
          manager.addScreen(screen);
          screens.put(screen.name, screen);
        } else if (isKeyword(keyword, "menu")) {
          isKeyword(args[1], "vertical");
          // Arguments 2 and 3 form the alignment pair, and 5 and 6 are whole-number horizontal and
          // vertical padding applied to the enclosing screen.
          int xpad = Integer.parseInt(args[5].trim());
          int ypad = Integer.parseInt(args[6].trim());
          menu = new MenuTable(name, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), skin);
          screen.add(menu);
          screen.pad(ypad, xpad, ypad, xpad);
          screen.align(args[2] + "," + args[3]);
        } else if (isKeyword(keyword, "image")) {
          addImage(manager.getInputHandler(), screen);
        } else if (isKeyword(keyword, "input")) {
          // Input fields go straight onto the current screen and report edits to the manager.
          InputField input = screen.addInputField(name, args[1]);
          input.setListener(manager);
          if (hasText(target)) {
            linkKeys.put(input, target);
          }
        } else if (isKeyword(keyword, "screenset")) {
          manager = rootType.equals(ScreenManager.class) ? new ScreenManager(name) : new Banner(name);
          // args[1] and args[2] are asset keys for the skin and the background.
          skin = (Skin) this.assets.get(args[1]);
          background = (Actor) this.assets.get(args[2]);
        }
      }
      // Links are resolved only now, once every screen exists; the temporary maps are then
      // dropped.
      linkTargets(manager);
      manager.validateLayouts();
      screens.clear();
      screens = null;
      linkKeys.clear();
      linkKeys = null;
      delays.clear();
      delays = null;
      reader.close();
      return manager;
    } catch (IOException e) {
      // IOException is rethrown unchecked, so load declares no checked exception.
      throw ScreenLoader.<RuntimeException>sneakyThrow(e);
    }
  }

  /**
   * Expects 'background' and 'skin' entries in assets and keeps them in this loader's fields.
   */
  public final Banner createBanner(String name, CharSequence caption, int align, int textAlign, float width, float height, ObjectMap assets) {
    this.assets = assets;
    this.background = (Actor) assets.get("background");
    this.skin = (Skin) assets.get("skin");

    Banner banner = new Banner(name, skin, width, height, caption, align, textAlign);
    banner.setOverlay(background);
    banner.validateLayouts();

    return banner;
  }

  /**
   * args[1] names the texture asset, args[2] equal to fullscreen makes it fill the screen, and
   * args[3] names the Scaling; fewer than four arguments raise an exception asking for more.
   */
  private void addImage(SelectionClickListener inputHandler, ClickableTable screen) {
    ScreenImage image;
    try {
      image = new ScreenImage(name, (TextureRegion) assets.get(args[1]), scaling(args[3]));
    } catch (ArrayIndexOutOfBoundsException e) {
      throw ScreenLoader.<RuntimeException>sneakyThrow(new Exception("more images needed from arguments"));
    }
    image.setClickListener(inputHandler);
    image.setFullscreen(isKeyword(args[2], "fullscreen"));
    image.touchable = false;
    screen.add(image);
  }

  /**
   * A target naming no loaded screen leaves the subject null, since ObjectMap.get returns null for
   * a missing key. Only screens with a positive delay get a delayed action. Needs the background
   * set by screenset.
   */
  private void linkTargets(ScreenManager manager) {
    for (Entry e : (Iterable<Entry>) linkKeys.entries()) {
      ((Actionable) e.key).setSubject((Subject) screens.get((String) e.value));
      if (e.key instanceof ClickableTable) {
        ClickableTable t = (ClickableTable) e.key;
        Integer delay = (Integer) delays.get(t);
        if ((delay != null) && (delay.intValue() > 0)) {
          t.action(Delay.$(PooledAction.obtain(t.getSubject()), delay.intValue() / 1000f));
        }
      }
    }
    manager.setOverlay(background);
    background.touchable = false;
  }

  /**
   * Returns the trimmed, comma-split text between the first '{' and the first '}', or up to line
   * end if there is no '}'; for example 'a{ x , y }' gives [x, y].
   */
  private String[] parseArgs(String line) {
    int start = line.indexOf('{') + 1;
    int end;
    line = (start == -1 ? "" : ((end = line.indexOf('}')) == -1 ? line.substring(start) : line.substring(start, end))).trim();
    String[] blocks = line.split(",");
    for (int i = 0; i < blocks.length; i++) {
      blocks[i] = blocks[i].trim();
    }
    return blocks;
  }

  // The Scaling named by its field name, e.g. "fit" or "stretch".
  private static Scaling scaling(String name) {
    try {
      return (Scaling) Scaling.class.getField(name).get(null);
    } catch (Exception e) {
      throw ScreenLoader.<RuntimeException>sneakyThrow(e);
    }
  }

  private static boolean hasText(String value) {
    return value.length() > 0;
  }

  /**
   * Only the first argument is trimmed.
   */
  private static boolean isKeyword(String line, String string) {
    return line.trim().equals(string);
  }

  // Rethrows a checked exception without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
