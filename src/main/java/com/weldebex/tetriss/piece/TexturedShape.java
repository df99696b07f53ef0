/*
 * Subclass of a.a.a.d.e.e whose constructor and overrides only pass their arguments straight to
 * the superclass, adding no behaviour of their own.
 */
package com.weldebex.tetriss.piece;

import javax.microedition.khronos.opengles.GL10;

public final class TexturedShape extends a.a.a.d.e.e {
	
	/**
	 * Width and height come first, then position, then the two sprite configurations.
	 */
	public TexturedShape(float w, float h, float x, float y,
			a.a.a.f.c.c.a_2 spriteConfig, a.a.a.f.c.c.a_2 backSpriteConfig) {
		super(w, h, x, y, spriteConfig, backSpriteConfig);
		
	}
	
	@Override
	protected final void a(GL10 gl, a.a.a.c.a.a_2 param) {
		super.a(gl, param);
	}

	@Override
	public final void setPosition(float x, float y) {
		super.setPosition(x, y);
	}

	@Override
	public final void show() {
		super.show();
	}

	@Override
	public final void g_() {
		super.g_();
	}
}
