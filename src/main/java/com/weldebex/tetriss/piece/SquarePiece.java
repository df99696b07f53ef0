/*
 * Models the 2x2 piece, which has one orientation, so rotation, animation and advance do nothing
 * and canPlaceAt always returns false. Its cells come from its offset to originX/originY on a
 * ten-column board, and drawing skips rows still above originY.
 */
package com.weldebex.tetriss.piece;

import com.weldebex.tetriss.GameActivity;
import com.weldebex.tetriss.buffer.VertexBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public final class SquarePiece extends TetrisShape {

	public SquarePiece(float x, float y,
			a.a.a.f.c.c.e texture, a.a.a.f.c.c.e unusedTexture, GameActivity activity) {
		super(x, y, texture, null, 2, activity);
		vertices = squareVertices;
		// 32 floats at 4 bytes each gives 128 bytes, holding 16 vertices that form four cell
		// quads.
		setVertexBuffer(new VertexBuffer(squareVertices.length << 2, GL11.GL_STATIC_DRAW));
		u();
		baseY = 0f;
		upPartHeight = cellSize * 2;
	}
	
	@Override
	public final void rotate(boolean[] occupied) {
	}
	
	@Override
	public final boolean canPlaceAt(float dx, float dy,
			boolean[] occupied, float toDeg) {
		return false;
	}
	
	@Override
	protected final void animate(float rotateTo) {
	}
	
	@Override
	protected final void b(GL10 gl, a.a.a.c.a.a_2 pCull) {
		// rows of the piece that are still above originY are not drawn
		int row = Math.round((originY - w()) / cellSize);
		
		if (row <= 0) {
			super.b(gl, pCull);
		} else {
			// Example with cellSize 32: an offset of 32 gives row 1, which draws only vertices 8
			// to 15, the two lower cells. Row 2 or more matches no case, so nothing is drawn.
			switch (row) {
			case 1:
				gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 8, 4);
				gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 12, 4);
				break;
			}
		}
	}
	
	@Override
	public final int[] computeCells(float deg) {
		return getCells();
	}
	
	@Override
	public final void advance(float deg) {
	}
	
	@Override
	public final int[] getCells() {
		float dx = v() - originX, dy = w() - originY;
		// board cells are indexed as column + row * 10
		int column = (int) (dx / cellSize);
		// Example with cellSize 32: dx 64 and dy 96 give column 2 and rowBase 30, so cells 32, 33,
		// 42 and 43; the shared array is overwritten on each call.
		int rowBase = ((int) (dy / cellSize)) * 10;
		cells[0] = (column + rowBase);
		cells[1] = (1 + (column + rowBase));
		cells[2] = (10 + (column + rowBase));
		cells[3] = (10 + (1 + (column + rowBase)));
		return cells;
	}
	
	@Override
	public final float[] buildVertices() {
		offset[0] = cellSize;
		offset[1] = cellSize;
		
		return offset;
	}
	
	@Override
	public final void initShape() {
	}
	
	/**
	 * Field initialization runs after the superclass constructor returns, so cellSize must already
	 * be set there.
	 */
	private final float[] squareVertices = new float[] { 0, 0, 0, cellSize, cellSize,
			0, cellSize, cellSize, cellSize, 0, cellSize, cellSize, cellSize * 2,
			0, cellSize * 2, cellSize, 0, cellSize, 0, cellSize * 2, cellSize,
			cellSize, cellSize, cellSize * 2, cellSize, cellSize, cellSize,
			cellSize * 2, cellSize * 2, cellSize, cellSize * 2, cellSize * 2 };
}
