/*
 * A sprite that forwards postUpdate and render to the stage which the inherited update looks up in
 * Registry.stages, so update must run first.
 */
package com.velleria.lib.core;

public final class FrameSprite extends SpriteBase {

	private FrameSprite(short typeId, String name,
			short textureIndex, short geometryIndex, short effectIndex, short variant) {
		// By SpriteBase's parameter order, geometryIndex is stored as kind and effectIndex as
		// stageIndex.
		super(typeId, name, textureIndex, geometryIndex, effectIndex, variant);
	}


	public static FrameSprite create(short typeId, String name,
			short textureIndex, short geometryIndex, short effectIndex, short variant) {
		return new FrameSprite(typeId, name, textureIndex,
				geometryIndex, effectIndex, variant);
	}
	

	@Override
	public final void postUpdate() {
		stage.postUpdate();
	}
	

	@Override
	public final void render() {
		stage.render();
	}

}
