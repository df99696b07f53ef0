package com.weldebex.tetriss.piece;

import engine.gfx.core.scene.sprite.AnimationListener;

final class RefreshCallback implements AnimationListener {
	private BrickRegion owner;
	
	RefreshCallback(BrickRegion region) {
		this.owner = region;
	}

	@Override
	public final void onAnimationEnd() {
		owner.effectC.hide();
		owner.effectC.reset();
		if (!owner.shapeHidden) {
			owner.effectA.show();
			owner.effectB.show();
		}
	}
}
