/*
 * When effectC's animation ends, calls g_ and a_ on it, then shows effectA and effectB unless the
 * shape is hidden.
 */
package com.weldebex.tetriss.piece;

final class RefreshCallback implements a.a.a.d.e.b {
	private BrickRegion owner;
	
	RefreshCallback(BrickRegion region) {
		this.owner = region;
	}

	@Override
	public final void onAnimationEnd() {
		owner.effectC.g_();
		owner.effectC.a_();
		if (!owner.shapeHidden) {
			owner.effectA.show();
			owner.effectB.show();
		}
	}
}
