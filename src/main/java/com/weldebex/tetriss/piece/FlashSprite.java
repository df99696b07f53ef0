/*
 * Drives a falling sprite that shows one of six frames. On each update it checks whether its
 * bottom edge has reached an out-of-bounds or occupied board cell, and if so hands its frame to
 * BrickRegion.placeOnTop. When placement is accepted, a_() re-randomizes the sprite for another
 * fall; otherwise super.g_() is called.
 */
package com.weldebex.tetriss.piece;

import com.weldebex.tetriss.GameActivity;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public final class FlashSprite 
	extends a.a.a.d.e.g {
	private int frame;
	private final int offsetX;
	private final int offsetY;
	private final int cellSize;
	private final int spriteHeight;
	private final a.a.a.f.c.c.e textureRegion;
	private final BrickRegion board;
	private final Random random = new Random();
	
	public FlashSprite(float x, float y, 
			float width, float height, 
			a.a.a.f.c.c.e texture, BrickRegion brickRegion, GameActivity activity) {
		super(0, 0, width, height, texture);
		offsetX = activity.boardLeft;
		offsetY = activity.boardTop;
		cellSize = activity.cellSize;
		// Multiplying before dividing keeps integer precision; a cameraHeight of 480 gives 666.
		spriteHeight = activity.cameraHeight * 666 / 480;
		textureRegion = texture;
		board = brickRegion;
		c(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		e(true);
	}
	
	@Override
	protected final void a(float secondsElapsed) {
		if (t() == true) {
			throw new RuntimeException("mIgnoreUpdate is true but still call onManagedUpdate()!");
		}
		// The row comes from the sprite's lower edge, so contact is detected as soon as that edge
		// enters a cell.
		int bottom = Math.round(w() + getHeight() - offsetY);
		int col = Math.round(v() - offsetX) / cellSize;
		int row = bottom / cellSize;
		
		if ((BrickRegion.isOutOfBounds(col, row)) || (board.hasBrick(col, row))) {
			if (board.placeOnTop(frame)) {
				a_();
				return;
			} else {
				super.g_();
				return;
			}
		}
		
		super.a(secondsElapsed);
		if (n < 1.0F) {
			n += 0.4F;
		}
	}
	
	@Override
	protected final void a(GL10 gl, a.a.a.c.a.a_2 pCull) {
		textureRegion.a(frame);
		super.a(gl, pCull);
		a.a.a.f.d.a_2.a(gl, 1.0F, 1.0F, 1.0F, 1.0F);
	}
	
	@Override
	public final void a_() {
		super.a_();
		randomize();
	}
	
	@Override
	protected final void c(GL10 gl) {
		a.a.a.f.d.a_2.a(gl, k_2, l, m, n);
		a.a.a.f.d.a_2.setBlendFunction(gl, x, y);
	}
	
	public final void randomize() {
		long now = System.currentTimeMillis();
		// even timestamps add the spread, odd ones subtract it
		r = ((now % 2L == 0L) ? 1 : -1) * (int) (now % (spriteHeight / 3)) + spriteHeight;
		q = 1000F;
		frame = random.nextInt(6);
		n = 0.3F;
	}
}
