/*
 * Shares textures by path so each file becomes one Texture no matter how many callers ask for it.
 * Each request raises a count and each releaseTexture lowers it, and the texture is disposed when
 * the count reaches zero. A single lazily created atlas is also held here. disposeAll drops every
 * texture and the atlas at once, whatever their counts.
 */
package com.velleria.lib.asset;

import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.Texture.TextureWrap;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.utils.ObjectMap;
import com.velleria.lib.core.TextureRef;

import java.util.Iterator;

/**
 * Cache of textures to avoid repeated Gdx.Texture creation. Handles reference counting so dispose
 * is called only when the last reference is released. 
 */
public final class TextureCache {

	/**
	 * Maps each path string to its TextureCacheEntry. The map is static, so every caller shares
	 * it.
	 */
	private static ObjectMap cache = new ObjectMap();
	/**
	 * Only one atlas is ever held, however many paths are requested.
	 */
	private static TextureAtlas atlas;

	public static Texture getTexture(String path, TextureFilter min, TextureFilter mag,
			TextureWrap u, TextureWrap v) {

		TextureCacheEntry entry = (TextureCacheEntry) cache.get(path);
		if (entry == null) {
			entry = new TextureCacheEntry();
			FileHandle fh = Gdx.app.getFiles().getFileHandle(path, FileType.Internal);
			// Mipmaps are generated if either filter needs them. Filter and wrap are set only on
			// creation, so a later request with different settings gets the existing texture
			// unchanged.
			entry.texture = new Texture(fh, min.isMipMap() || mag.isMipMap());
			entry.texture.setFilter(min, mag);
			entry.texture.setWrap(u, v);
		}
		// A cache hit also raises the count. Each getTexture call therefore needs a matching
		// releaseTexture.
		entry.refCount++;
		cache.put(path, entry);
		return entry.texture;
	}

	/**
	 * A mipmap minifying filter makes the texture build mipmaps.
	 */
	public static Texture getTexture(String path) {
		return getTexture(path, TextureFilter.MipMap, TextureFilter.Linear,
				TextureWrap.ClampToEdge, TextureWrap.ClampToEdge);
	}

	public static AtlasRegion getAtlasRegion(String atlasPath, String region) {
		if (atlas == null) {
			// atlasPath is used only on the first call. Later calls look regions up in that same
			// atlas, whatever path they pass.
			atlas = new TextureAtlas(atlasPath);
		}
		return atlas.findRegion(region);
	}

	public static Texture getTexture(TextureRef ref) {
		return getTexture(ref.path, ref.filter, ref.filter, ref.wrap, ref.wrap);
	}

	public static void releaseTexture(TextureRef ref) {
		String key = ref.path;
		TextureCacheEntry entry = (TextureCacheEntry) cache.get(key);
		if (entry != null) {
			// Disposing happens only when the count reaches exactly 0. A path that is not cached
			// is ignored.
			if (--entry.refCount == 0) {
				entry.texture.dispose();
				entry.texture = null;
				cache.remove(key);
			}
		}
	}

	/**
	 * Disposes every texture even if it still has references, so textures handed out earlier must
	 * not be used afterwards.
	 */
	public static void disposeAll() {
		Iterator it = cache.values().iterator();
		while (it.hasNext()) {
			TextureCacheEntry entry = (TextureCacheEntry) it.next();
			entry.texture.dispose();
		}
		cache.clear();
		if (atlas != null) {
			atlas.dispose();
		}
		atlas = null;
	}

}
