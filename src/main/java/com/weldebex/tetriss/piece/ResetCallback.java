/*
 * When effectA's animation ends, reruns layoutSprites and calls a_ on effectA and effectB.
 */
package com.weldebex.tetriss.piece;

final class ResetCallback implements a.a.a.d.e.b {
	private BrickRegion owner;
	
	ResetCallback(BrickRegion region) {
		owner = region;
	}

	@Override
	public final void onAnimationEnd() {
		owner.layoutSprites();
		owner.effectA.a_();
		owner.effectB.a_();
	}

}
