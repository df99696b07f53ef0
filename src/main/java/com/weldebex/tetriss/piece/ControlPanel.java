/*
 * Builds two stacked buttons from scale factors, draws both after the panel's own steps inside a
 * pushed matrix, and marks a button with state 1 when a touch hits it; reset puts both back to 0.
 * layout must run before drawing, reset or touching, since the buttons are null until then.
 */
package com.weldebex.tetriss.piece;

import javax.microedition.khronos.opengles.GL10;

public final class ControlPanel extends a.a.a.d.e.f {

	/** 上部分按钮所用的纹理 */
	private final a.a.a.f.c.c.e topTexture;
	/** 下部分按钮所用的纹理 */
	private final a.a.a.f.c.c.e bottomTexture;
	/** 上部分的按钮 */
	private a.a.a.d.e.g topButton;
	/** 下部分的按钮 */
	private a.a.a.d.e.g bottomButton;

	public ControlPanel(float x, float y, float width, float height,
			a.a.a.f.c.c.a_2 config, a.a.a.f.c.c.e topTexture,
			a.a.a.f.c.c.e bottomTexture) {
		super(x, y, width, height, config);
		this.topTexture = topTexture;
		this.bottomTexture = bottomTexture;
	}

	@Override
	protected final void a(GL10 g, a.a.a.c.a.a_2 drawParam) {
		c(g);
		g.glPushMatrix();

		a(g);
		b(g);
		b(g, drawParam);
		// 绘制上部的按钮
		topButton.d(g, drawParam);
		// 绘制下部的按钮
		bottomButton.d(g, drawParam);

		g.glPopMatrix();
	}

	/**
	 * Positions scale from fixed reference values: with sx=2 and sy=1 the top button sits at (147,
	 * 90) and is 858 by 84, and the bottom one sits at y=218.
	 */
	public final void layout(float sx, float sy) {
		topButton = new a.a.a.d.e.g(73.5F * sx, 90.0F * sy, 429.0F * sx,
				84.0F * sy, topTexture);
		bottomButton = new a.a.a.d.e.g(73.5F * sx, 218.0F * sy, 429.0F * sx,
				84.0F * sy, bottomTexture);
	}

	public final void reset() {
		topButton.a(0);
		bottomButton.a(0);
	}

	public final boolean touchTop(float x, float y) {
		x -= v();
		y -= w();
		boolean flag = topButton.a(x, y);
		if (flag) {
			topButton.a(1);
		}
		return flag;
	}

	public final boolean touchBottom(float x, float y) {
		x -= v();
		y -= w();
		boolean flag = bottomButton.a(x, y);
		if (flag) {
			bottomButton.a(1);
		}
		return flag;
	}
}
