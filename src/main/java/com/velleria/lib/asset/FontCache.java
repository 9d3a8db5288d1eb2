/*
 * Loads each bitmap font once per file pair and returns a shared FontHolder on later requests,
 * counting how often each was requested. The cache is a static map shared across the whole
 * program. disposeAll disposes every cached holder, whatever its count, and empties the map.
 */
package com.velleria.lib.asset;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.utils.ObjectMap;
import com.velleria.lib.media.FontHolder;

import java.util.Iterator;

/**
 * Cache of bitmap fonts. Counts references and handles disposal.
 */
public final class FontCache {

	private static ObjectMap cache = new ObjectMap();

	public static FontHolder getFont(String file, String map) {
		// Both the font file and its map are in the key, so the same font file with two different
		// maps gives two entries, e.g. "a.fnt,a.png".
		String key = file + "," + map;
		FontCacheEntry entry = (FontCacheEntry) cache.get(key);
		if (entry == null) {
			entry = new FontCacheEntry(new FontHolder(new BitmapFont(
					Gdx.files.internal(file), Gdx.files.internal(map), false)));
			cache.put(key, entry);
		}
		// The count goes up on a hit as well as on first load.
		entry.refCount++;
		return entry.holder;
	}

	public static void disposeAll() {
		Iterator it = cache.values().iterator();
		while (it.hasNext()) {
			FontCacheEntry entry = (FontCacheEntry) it.next();
			entry.holder.dispose();
		}
		cache.clear();
	}

}
