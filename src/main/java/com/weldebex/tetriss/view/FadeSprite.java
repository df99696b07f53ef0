/*
 * Wraps a base sprite with a color fade. While the fade runs, it steps red, green and blue by 0.1
 * per draw toward 1 or 0, and it holds back updates until it finishes.
 */
package com.weldebex.tetriss.view;

import javax.microedition.khronos.opengles.GL10;

public final class FadeSprite extends a.a.a.d.c.a_2 {
	private float red;
	private float green;
	private float blue;
	private boolean finished = true;
	private boolean fadingIn = true;

	public FadeSprite(final int count) {
		super(count);
	}

	@Override
	protected final void a(final float secondsElapsed) {
		// updates are paused while a fade is running
		if (finished) {
			super.a(secondsElapsed);
		}
	}

	@Override
	protected final void a(final GL10 gl, final a.a.a.c.a.a_2 camera) {
		if (!finished) {
			if (fadingIn) {
				red += 0.1F;
				green += 0.1F;
				blue += 0.1F;
				// Only red is checked because all three channels move in lockstep. Starting from
				// 0, red reaches 1 after about ten draws.
				if (red >= 1.0F) {
					red = 1.0F;
					green = 1.0F;
					blue = 1.0F;
					finished = true;
				}
			} else {
				red -= 0.1F;
				green -= 0.1F;
				blue -= 0.1F;
				if (red <= 0.0F) {
					red = 0.0F;
					green = 0.0F;
					blue = 0.0F;
					finished = true;
				}
			}
			a.a.a.f.d.a_2.a(gl, red, green, blue, 1.0F);
		}
		super.a(gl, camera);
	}
}
