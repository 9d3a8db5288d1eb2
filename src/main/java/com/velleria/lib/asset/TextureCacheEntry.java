/*
 * Pairs a cached Texture with the number of outstanding getTexture calls.
 */
package com.velleria.lib.asset;

import com.badlogic.gdx.graphics.Texture;

final class TextureCacheEntry {

	Texture texture;
	int refCount = 0;

}
