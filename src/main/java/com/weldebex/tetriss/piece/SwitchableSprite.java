/*
 * Sprite whose draw first passes 1 or 0 to f().a, depending on a boolean flag, and then draws as
 * the base class does; only setFlag changes the flag.
 */
package com.weldebex.tetriss.piece;

import javax.microedition.khronos.opengles.GL10;

public final class SwitchableSprite extends a.a.a.d.e.g {
	private boolean switchFlag;

	public SwitchableSprite(float x, float y, float width, float height,
			a.a.a.f.c.c.e texture) {
		super(x, y, width, height, texture);
	}

	@Override
	protected final void a(GL10 gl, a.a.a.c.a.a_2 drawParams) {
		f().a(switchFlag ? 1 : 0);
		super.a(gl, drawParams);
	}

	public final void setFlag(boolean flag) {
		switchFlag = flag;
	}

	public final boolean getFlag() {
		return switchFlag;
	}
}
