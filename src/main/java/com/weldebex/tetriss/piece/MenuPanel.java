/*
 * Draws a panel with four stacked buttons and reports which one an input point lands on. layout
 * must run before drawing or hit tests, because only it creates the buttons. Each hit method
 * offsets the input by v() and w(), tests one button with a, and on a hit calls a(1) and returns
 * true; the matching perform method later calls a(0).
 */
package com.weldebex.tetriss.piece;

import javax.microedition.khronos.opengles.GL10;

public final class MenuPanel extends a.a.a.d.e.f {
	private a.a.a.d.e.g firstButton;
	private a.a.a.d.e.g secondButton;
	private a.a.a.d.e.g thirdButton;
	private a.a.a.d.e.g fourthButton;

	private final a.a.a.f.c.c.e firstTexture;
	private final a.a.a.f.c.c.e secondTexture;
	private final a.a.a.f.c.c.e thirdTexture;
	private final a.a.a.f.c.c.e fourthTexture;

	public MenuPanel(float originX, float originY, float width, float height,
			a.a.a.f.c.c.a_2 spriteConfig, a.a.a.f.c.c.e firstTexture,
			a.a.a.f.c.c.e secondTexture, a.a.a.f.c.c.e thirdTexture,
			a.a.a.f.c.c.e fourthTexture) {
		super(originX, originY, width, height, spriteConfig);
		this.firstTexture = firstTexture;
		this.secondTexture = secondTexture;
		this.thirdTexture = thirdTexture;
		this.fourthTexture = fourthTexture;
	}

	/**
	 * The panel's own calls and all four buttons run between glPushMatrix and glPopMatrix, so
	 * matrix changes made here do not reach later drawing.
	 */
	@Override
	protected final void a(GL10 gl, a.a.a.c.a.a_2 param) {
		c(gl);
		gl.glPushMatrix();
		a(gl);
		b(gl);
		b(gl, param);
		firstButton.d(gl, param);
		secondButton.d(gl, param);
		thirdButton.d(gl, param);
		fourthButton.d(gl, param);
		gl.glPopMatrix();
	}

	/**
	 * All buttons share x 74 and the 428 by 84 arguments in base units, with y values 126 apart;
	 * for rateY 2 the second button's y argument is 436.
	 */
	public final void layout(float rateX, float rateY) {
		firstButton = new a.a.a.d.e.g(74.0f * rateX, 92.0f * rateY, 428.0f * rateX, 84.0f * rateY, firstTexture);
		secondButton = new a.a.a.d.e.g(74.0f * rateX, 218.0f * rateY, 428.0f * rateX, 84.0f * rateY, secondTexture);
		thirdButton = new a.a.a.d.e.g(74.0f * rateX, 344.0f * rateY, 428.0f * rateX, 84.0f * rateY, thirdTexture);
		fourthButton = new a.a.a.d.e.g(74.0f * rateX, 470.0f * rateY, 428.0f * rateX, 84.0f * rateY, fourthTexture);

		firstButton.c(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		secondButton.c(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		thirdButton.c(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		fourthButton.c(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}

	/**
	 * Tests only the first button; the other three hit methods follow the same pattern on their
	 * own button.
	 */
	public final boolean hitResume(float input_px, float input_py) {
		input_px -= v();
		input_py -= w();
		if (firstButton.a(input_px, input_py)) {
			firstButton.a(1);
			return true;
		}

		return false;
	}

	public final void performResume() {
		firstButton.a(0);
	}

	public final boolean hitRestart(float input_px, float input_py) {
		input_px -= v();
		input_py -= w();
		if (secondButton.a(input_px, input_py)) {
			secondButton.a(1);
			return true;
		}

		return false;
	}

	public final void performRestart() {
		secondButton.a(0);
	}
	
	public final boolean hitHelp(float input_px, float input_py) {
		input_px -= v();
		input_py -= w();
		if (thirdButton.a(input_px, input_py)) {
			thirdButton.a(1);
			return true;
		}

		return false;
	}

	public final boolean hitQuit(float input_px, float input_py) {
		input_px -= v();
		input_py -= w();
		if (fourthButton.a(input_px, input_py)) {
			fourthButton.a(1);
			return true;
		}

		return false;
	}

	public final void performHelp() {
		thirdButton.a(0);
	}

	public final void performQuit() {
		fourthButton.a(0);
	}
}
