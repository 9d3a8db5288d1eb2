// Stand-in for the old libGDX scene2d ui Skin, written from the project's callers.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox.CheckBoxStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton.ImageButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane.ScrollPaneStyle;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.TextField.TextFieldStyle;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;

import java.lang.reflect.Field;

/**
 * Named resources and styles read from a skin JSON file, with one texture for all regions.
 *
 * The skin JSON is one object with these top-level keys, each optional:
 *
 * <pre>
 * {
 *   "regions":     { "NAME": { "x": 0, "y": 0, "width": 32, "height": 32 } },
 *   "ninepatches": { "NAME": { "x": 0, "y": 32, "width": 32, "height": 32,
 *                              "left": 8, "right": 8, "top": 8, "bottom": 8 } },
 *   "colors":      { "NAME": { "r": 1, "g": 1, "b": 1, "a": 1 } },
 *   "fonts":       { "NAME": { "file": "com/badlogic/gdx/utils/lsans-15.fnt" } },
 *   "styles": {
 *     "STYLECLASS": { "STYLENAME": { "FIELD": "RESOURCE NAME", ... } }
 *   }
 * }
 * </pre>
 *
 * - regions: a TextureRegion of the skin texture; x and y are pixels from the texture's top left
 *   corner. A SkinPacker writes one entry per packed image here.
 * - ninepatches: a NinePatch of that area of the skin texture; left, right, top and bottom are the
 *   widths in pixels of the fixed borders.
 * - colors: a Color, components 0 to 1.
 * - fonts: a BitmapFont loaded from the .fnt file at that internal path (working directory, then
 *   classpath; its page images are found next to it).
 * - styles: STYLECLASS is one of LabelStyle, TextButtonStyle, TextFieldStyle, CheckBoxStyle,
 *   ImageButtonStyle, ScrollPaneStyle; STYLENAME is the style's name ("default" is the one
 *   getStyle(Class) returns). Each field names a resource of the field's type: fonts for
 *   BitmapFont fields, colors for Color fields, regions for TextureRegion fields, and ninepatches
 *   for NinePatch fields, where a region name also works (stretched whole). Fields left out are
 *   null. The fields are:
 *     LabelStyle:       font, fontColor
 *     TextButtonStyle:  up, down, checked (NinePatch), font, fontColor
 *     TextFieldStyle:   background, cursor (NinePatch), font, fontColor
 *     CheckBoxStyle:    checkboxOn, checkboxOff (TextureRegion), font, fontColor
 *     ImageButtonStyle: up, down (NinePatch)
 *     ScrollPaneStyle:  background (NinePatch)
 */
public class Skin implements Disposable {

	private static final Class[] STYLE_CLASSES = {LabelStyle.class, TextButtonStyle.class, TextFieldStyle.class,
		CheckBoxStyle.class, ImageButtonStyle.class, ScrollPaneStyle.class};

	private final ObjectMap<Class, ObjectMap<String, Object>> resources = new ObjectMap<Class, ObjectMap<String, Object>>();
	private final ObjectMap<Class, ObjectMap<String, Object>> styles = new ObjectMap<Class, ObjectMap<String, Object>>();
	private final Texture texture;
	private final boolean ownsTexture;

	/**
	 * Loads the texture too, and disposes it with the skin.
	 */
	public Skin(FileHandle skinFile, FileHandle textureFile) {
		this(skinFile, new Texture(textureFile), true);
	}

	/**
	 * The texture stays the caller's to dispose.
	 */
	public Skin(FileHandle skinFile, Texture texture) {
		this(skinFile, texture, false);
	}

	private Skin(FileHandle skinFile, Texture texture, boolean ownsTexture) {
		this.texture = texture;
		this.ownsTexture = ownsTexture;
		JsonValue root = new JsonReader().parse(skinFile);
		for (JsonValue entry = root.getChild("regions"); entry != null; entry = entry.next) {
			put(resources, TextureRegion.class, entry.name, region(entry));
		}
		for (JsonValue entry = root.getChild("ninepatches"); entry != null; entry = entry.next) {
			put(resources, NinePatch.class, entry.name, new NinePatch(region(entry),
				entry.getInt("left"), entry.getInt("right"), entry.getInt("top"), entry.getInt("bottom")));
		}
		for (JsonValue entry = root.getChild("colors"); entry != null; entry = entry.next) {
			put(resources, Color.class, entry.name, new Color(entry.getFloat("r"), entry.getFloat("g"),
				entry.getFloat("b"), entry.getFloat("a")));
		}
		for (JsonValue entry = root.getChild("fonts"); entry != null; entry = entry.next) {
			put(resources, BitmapFont.class, entry.name, new BitmapFont(Gdx.files.internal(entry.getString("file"))));
		}
		for (JsonValue type = root.getChild("styles"); type != null; type = type.next) {
			Class styleClass = styleClass(type.name);
			for (JsonValue entry = type.child; entry != null; entry = entry.next) {
				put(styles, styleClass, entry.name, style(styleClass, entry));
			}
		}
	}

	public <T> T getStyle(Class<T> type) {
		return getStyle("default", type);
	}

	public <T> T getStyle(String name, Class<T> type) {
		return get(styles, name, type);
	}

	public <T> T getResource(String name, Class<T> type) {
		return get(resources, name, type);
	}

	public boolean hasResource(String name, Class type) {
		ObjectMap<String, Object> named = resources.get(type);
		return named != null && named.containsKey(name);
	}

	public BitmapFont getFont(String name) {
		return getResource(name, BitmapFont.class);
	}

	@Override
	public void dispose() {
		ObjectMap<String, Object> fonts = resources.get(BitmapFont.class);
		if (fonts != null) {
			for (Object font : fonts.values()) ((BitmapFont)font).dispose();
		}
		if (ownsTexture) texture.dispose();
	}

	private TextureRegion region(JsonValue entry) {
		return new TextureRegion(texture, entry.getInt("x"), entry.getInt("y"), entry.getInt("width"), entry.getInt("height"));
	}

	private Object style(Class styleClass, JsonValue entry) {
		try {
			Object style = styleClass.getConstructor().newInstance();
			for (JsonValue value = entry.child; value != null; value = value.next) {
				Field field = styleClass.getField(value.name);
				String name = value.asString();
				if (field.getType() == NinePatch.class && !hasResource(name, NinePatch.class)) {
					field.set(style, new NinePatch(getResource(name, TextureRegion.class)));
				} else {
					field.set(style, getResource(name, field.getType()));
				}
			}
			return style;
		} catch (ReflectiveOperationException e) {
			throw new GdxRuntimeException("Bad " + styleClass.getSimpleName() + " " + entry.name, e);
		}
	}

	private static Class styleClass(String name) {
		for (Class styleClass : STYLE_CLASSES) {
			if (styleClass.getSimpleName().equals(name)) return styleClass;
		}
		throw new GdxRuntimeException("Unknown style class: " + name);
	}

	private static void put(ObjectMap<Class, ObjectMap<String, Object>> map, Class type, String name, Object value) {
		ObjectMap<String, Object> named = map.get(type);
		if (named == null) map.put(type, named = new ObjectMap<String, Object>());
		named.put(name, value);
	}

	@SuppressWarnings("unchecked")
	private static <T> T get(ObjectMap<Class, ObjectMap<String, Object>> map, String name, Class<T> type) {
		ObjectMap<String, Object> named = map.get(type);
		Object value = named == null ? null : named.get(name);
		if (value == null) throw new GdxRuntimeException("No " + type.getSimpleName() + " named: " + name);
		return (T)value;
	}
}
