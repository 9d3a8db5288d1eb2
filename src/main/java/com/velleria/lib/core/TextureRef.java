/*
 * Describes a texture by path, filter and wrap. Each update fetches the Texture from TextureCache,
 * and dispose hands this reference back to the cache.
 */
package com.velleria.lib.core;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.Texture.TextureWrap;
import com.velleria.lib.asset.TextureCache;

public final class TextureRef extends Entity {

	public String path;
	public TextureFilter filter;
	public TextureWrap wrap;
	public Texture texture;


	private TextureRef(short typeId, String name, String relativePath,
			TextureFilter filter, TextureWrap wrap) {
		super(typeId, name);
		this.path = relativePath;
		this.filter = filter;
		this.wrap = wrap;
	}
	
	
	public static TextureRef create(short typeId, String name, String path,
			TextureFilter filter, TextureWrap wrap) {
		return new TextureRef(typeId, name, path, filter, wrap);
	}
	
	
	@Override
	public final void update() {
		// Fetched anew on every update, so texture stays null until the first update has run.
		texture = TextureCache.getTexture(this);
	}


	@Override
	public final void dispose() {
		super.dispose();
		// The cache is released before the fields are cleared, so it still sees this reference's
		// path, filter and wrap.
		TextureCache.releaseTexture(this);
		texture = null;
		wrap = null;
		filter = null;
		path = null;
	}

}
