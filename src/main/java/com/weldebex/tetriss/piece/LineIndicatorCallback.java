package com.weldebex.tetriss.piece;

import com.weldebex.common.util.Logger;

import engine.gfx.core.scene.sprite.AnimationListener;

final class LineIndicatorCallback implements AnimationListener {
	
	private LineIndicator indicator;

	LineIndicatorCallback(LineIndicator lineIndicator) {
		this.indicator = lineIndicator;
	}

	@Override
	public final void onAnimationEnd() {
		switch (indicator.line) {
			case 1 :
				indicator.line1Sprite.reset();
				indicator.line1Sprite.hide();
				break;
				
			case 2 :
				indicator.line2Sprite.reset();
				indicator.line2Sprite.hide();
				break;
				
			case 3 :
				indicator.line3Sprite.reset();
				indicator.line3Sprite.hide();
				break;
				
			case 4 :
				indicator.line4Sprite.reset();
				indicator.line4Sprite.hide();
				break;
			
			default:
				Logger.error("BrickRegion", "unknown line number: "+indicator.line);
				return;
		}
		if (null != null) {
			
		}
	}
}
