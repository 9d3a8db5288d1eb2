package com.velleria.lib.core;

public class SpriteBase extends Entity {

	public final short kind;
	private short stageIndex;
	protected final short frameIndex;
	public Stage stage;


	protected SpriteBase(short typeId, String name,
			short textureIndex, short geometryIndex, short effectIndex, short variant) {
		super(typeId, name);
		// kind takes the geometry index, and Sequencer runs kind 21 without its timer.
		this.kind = geometryIndex;
		this.stageIndex = effectIndex;
		this.frameIndex = variant;
	}
	

	@Override
	public final void update() {
		// Re-resolved on every update so stage follows the current Registry.stages slot.
		stage = Registry.stages[stageIndex];
	}
	

	@Override
	public void dispose() {
		super.dispose();
		stage = null;
	}

}
