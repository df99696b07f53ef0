/*
 * Draws a sprite holding two child buttons and tests whether a point falls near either of them.
 * createButtons must run before any drawing or touch test, because the button fields stay null
 * until then. The two touch tests repeat the same arithmetic on different buttons.
 */
package com.weldebex.tetriss.piece;

import javax.microedition.khronos.opengles.GL10;

public final class DoubleButton extends a.a.a.d.e.f {
	private a.a.a.d.e.g leftButton;
	private a.a.a.d.e.g rightButton;
	private final a.a.a.f.c.c.e leftTexture;
	private final a.a.a.f.c.c.e rightTexture;

	public DoubleButton(float x, float y, float width, float height, a.a.a.f.c.c.a_2 textureRegion,
			a.a.a.f.c.c.e leftTexture, a.a.a.f.c.c.e rightTexture) {
		super(x, y, width, height, textureRegion);
		this.leftTexture = leftTexture;
		this.rightTexture = rightTexture;
	}

	@Override
	protected final void a(GL10 gl, a.a.a.c.a.a_2 camera) {
		// both buttons are drawn inside this sprite's transformation
		c(gl);
		// Pushing here and popping after the buttons keeps this sprite's matrix changes out of
		// whatever is drawn next.
		gl.glPushMatrix();
		a(gl);
		b(gl);
		b(gl, camera);
		leftButton.d(gl, camera);
		rightButton.d(gl, camera);
		gl.glPopMatrix();
	}

	/**
	 * At scale 1 the left button gets 88, 256, 176, 64 and the right one 314, 256, 176, 64, and
	 * every value is multiplied by its matching scale factor.
	 */
	public final void createButtons(float scaleX, float scaleY) {
		leftButton = new a.a.a.d.e.g(88.0F * scaleX, 256.0F * scaleY, 176.0F * scaleX, 64.0F * scaleY, leftTexture);
		rightButton = new a.a.a.d.e.g(314.0F * scaleX, 256.0F * scaleY, 176.0F * scaleX, 64.0F * scaleY, rightTexture);
	}

	// the touch area reaches one button height above and below the button
	public final boolean isLeftButtonTouched(float x, float y) {
		// The point is first shifted by this sprite's v() and w(), so it is compared in the same
		// frame as the button's values. With a height of 64, the vertical band runs from w() - 64
		// to w() + 128.
		float localX = x - v();
		float localY = y - w();
		float buttonHeight = leftButton.getHeight();
		float buttonX = leftButton.v();
		float top = leftButton.w() - buttonHeight;
		float right = leftButton.h() + buttonX;
		float bottom = buttonHeight * 2.0F + leftButton.w();
		return buttonX <= localX && localX <= right && top <= localY && localY <= bottom;
	}

	public final boolean isRightButtonTouched(float x, float y) {
		float localX = x - v();
		float localY = y - w();
		float buttonHeight = rightButton.getHeight();
		float buttonX = rightButton.v();
		float top = rightButton.w() - buttonHeight;
		float right = rightButton.h() + buttonX;
		float bottom = buttonHeight * 2.0F + rightButton.w();
		return buttonX <= localX && localX <= right && top <= localY && localY <= bottom;
	}
}
