package com.weldebex.tetriss.piece;

import engine.gfx.core.scene.sprite.AnimationListener;

final class ResetCallback implements AnimationListener {
	private BrickRegion owner;
	
	ResetCallback(BrickRegion region) {
		owner = region;
	}

	@Override
	public final void onAnimationEnd() {
		owner.layoutSprites();
		owner.effectA.reset();
		owner.effectB.reset();
	}

}
