/*
 * Shows a banner sprite for a clear of one to four rows, sized for the two supported screen
 * ratios, and plays the matching sound when sound is on. All four sprites share one
 * LineIndicatorCallback, and line records which banner was shown last so the callback acts on that
 * sprite.
 */
package com.weldebex.tetriss.piece;

import com.weldebex.common.util.ScreenRatio;

import javax.microedition.khronos.opengles.GL10;

final class LineIndicator {
	
	final BrickRegion owner;
	int line;
	private final a.a.a.d.e.b callback;
	final a.a.a.d.e.a_2 line1Sprite;
	final a.a.a.d.e.a_2 line2Sprite;
	final a.a.a.d.e.a_2 line3Sprite;
	final a.a.a.d.e.a_2 line4Sprite;

	public LineIndicator(BrickRegion region) {
		owner = region;
		
		callback = new LineIndicatorCallback(this);
		
		float l1h=0, l2h=0, l3h=0, l4h=0, width=0;
		
		// Sizes depend on screenSize; any other ratio throws RuntimeException.
		if (ScreenRatio.SCREEN_15 == owner.activity.screenSize) {
			l1h = 92F;
			l4h = 195F;
			l3h = 159F;
			l2h = 126F;
			width=420F;
		} else if (ScreenRatio.SCREEN_1667 == owner.activity.screenSize) {
			l1h = 115F;
			l4h = 244F;
			l3h = 201F;
			l2h = 158F;
			width=480F;
		} else {
			throw new RuntimeException("invalid screen:" + owner.activity.screenSize);
		}
		line1Sprite = new a.a.a.d.e.a_2(0.0F, 0.0F, width, l1h, owner.line1Texture, null);
		line2Sprite = new a.a.a.d.e.a_2(0.0F, 0.0F, width, l2h, owner.line2Texture, null);
		line3Sprite = new a.a.a.d.e.a_2(0.0F, 0.0F, width, l3h, owner.line3Texture, null);
		line4Sprite = new a.a.a.d.e.a_2(0.0F, 0.0F, width, l4h, owner.line4Texture, null);
		
		line1Sprite.c(GL10.GL_ONE, GL10.GL_ONE);
		line2Sprite.c(GL10.GL_ONE, GL10.GL_ONE);
		line3Sprite.c(GL10.GL_ONE, GL10.GL_ONE);
		line4Sprite.c(GL10.GL_ONE, GL10.GL_ONE);
		
		final long[] lineFrames = new long[] {32L,35L,62L,31L,28L};
		
		line1Sprite.animate(lineFrames, false, callback);
		line2Sprite.animate(lineFrames, false, callback);
		line3Sprite.animate(lineFrames, false, callback);
		line4Sprite.animate(lineFrames, false, callback);
		
		line1Sprite.g_();
		line2Sprite.g_();
		line3Sprite.g_();
		line4Sprite.g_();
	}
	
	public final void showLine(float y, int line) {
		
		float x = (owner.activity.cameraWidth - line1Sprite.h()) / 2.0F;
		y = y - owner.activity.cellSize * line / 2;
		this.line = line;
		
		switch (line) {
			case 1:
				line1Sprite.setPosition(x, y - line1Sprite.getHeight()/2);
				line1Sprite.show();
				if (owner.settings.isSoundPlaying()) {
					owner.activity.getDelete12Sound().play();
				}
				break;
				
			case 2:
				line2Sprite.setPosition(x, y - line2Sprite.getHeight()/2);
				line2Sprite.show();
				if (owner.settings.isSoundPlaying()) {
					owner.activity.getDelete12Sound().play();
				}
				break;
				
			case 3:
				line3Sprite.setPosition(x, y - line3Sprite.getHeight()/2);
				line3Sprite.show();
				if (owner.settings.isSoundPlaying()) {
					owner.activity.getDelete34Sound().play();
				}
				break;
			case 4:
				line4Sprite.setPosition(x, y - line4Sprite.getHeight()/2);
				line4Sprite.show();
				if (owner.settings.isSoundPlaying()) {
					owner.activity.getDelete34Sound().play();
				}
				break;
			default:
				break;
		}
	}

	public final void renderLines(a.a.a.d.c.a_2 renderer) {
		renderer.attach(line1Sprite);
		renderer.attach(line2Sprite);
		renderer.attach(line3Sprite);
		renderer.attach(line4Sprite);
	}
	
}
