/*
 * When a banner animation ends, calls a_ then g_ on the sprite matching the indicator's last
 * recorded line count, and logs an error for any other count.
 */
package com.weldebex.tetriss.piece;

import com.weldebex.common.util.Logger;

final class LineIndicatorCallback implements a.a.a.d.e.b {
	
	private LineIndicator indicator;

	LineIndicatorCallback(LineIndicator lineIndicator) {
		this.indicator = lineIndicator;
	}

	@Override
	public final void onAnimationEnd() {
		switch (indicator.line) {
			case 1 :
				indicator.line1Sprite.a_();
				indicator.line1Sprite.g_();
				break;
				
			case 2 :
				indicator.line2Sprite.a_();
				indicator.line2Sprite.g_();
				break;
				
			case 3 :
				indicator.line3Sprite.a_();
				indicator.line3Sprite.g_();
				break;
				
			case 4 :
				indicator.line4Sprite.a_();
				indicator.line4Sprite.g_();
				break;
			
			default:
				Logger.error("BrickRegion", "unknown line number: "+indicator.line);
				return;
		}
	}
}
