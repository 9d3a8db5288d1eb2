package com.velleria.lib.core;

public class SpriteBase extends Entity {

	public final short kind;
	private short stageIndex;
	protected final short frameIndex;
	public Stage stage;


	protected SpriteBase(short typeId, String name,
			short textureIndex, short kind, short stageIndex, short frameIndex) {
		super(typeId, name);
		// Sequencer runs kind 21 without its timer.
		this.kind = kind;
		this.stageIndex = stageIndex;
		this.frameIndex = frameIndex;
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
