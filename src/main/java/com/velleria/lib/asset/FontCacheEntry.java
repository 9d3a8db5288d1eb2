/*
 * Pairs a shared FontHolder with the number of times it was handed out.
 */
package com.velleria.lib.asset;

import com.velleria.lib.media.FontHolder;

final class FontCacheEntry {

	int refCount;
	FontHolder holder;

	FontCacheEntry(FontHolder holder) {
		this.holder = holder;
		this.refCount = 0;
	}

}
