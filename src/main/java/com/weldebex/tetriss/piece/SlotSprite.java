/*
 * Sprite that hands its stored color index to f() before each draw; a_() parks it at (-1, -1) with
 * index -1.
 */
package com.weldebex.tetriss.piece;

import javax.microedition.khronos.opengles.GL10;

final class SlotSprite extends a.a.a.d.e.g {

	int index;

	public SlotSprite(BrickRegion parent,
			final float x, final float y, final float width, final float height,
			final a.a.a.f.c.c.e texture) {
		// parent, x and y are unused, so the sprite starts at the origin.
		super(0.0F, 0.0F, width, height, texture);
		d(true);
	}
	
	@Override
	protected final void a(GL10 gl, a.a.a.c.a.a_2 drawSettings) {
		f().a(index);
		super.a(gl, drawSettings);
	}

	@Override
	public final void a_() {
		setPosition(-1F, -1F);
		index = -1;
	}
	
	public final void setColorIndex(int color) {
		index = color;
	}
	
}
