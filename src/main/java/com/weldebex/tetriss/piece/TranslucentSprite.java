/*
 * Draws a sprite through the superclass with the color's alpha set to 0.5, then resets alpha to 1
 * so later draws are not faded.
 */
package com.weldebex.tetriss.piece;

import javax.microedition.khronos.opengles.GL10;

final class TranslucentSprite extends a.a.a.d.e.a_2 {
	public TranslucentSprite(BrickRegion game, float x, float y, float width,
			float height, a.a.a.f.c.c.e texture) {
		super(x, y, width, height, texture);
		c(GL10.GL_ALPHA, GL10.GL_ONE);
	}

	@Override
	protected final void a(GL10 gl10, a.a.a.c.a.a_2 drawParams) {
		gl10.glColor4f(k_2, l, m, 0.5F);
		super.a(gl10, drawParams);
		gl10.glColor4f(k_2, l, m, 1.0F);
	}
}
