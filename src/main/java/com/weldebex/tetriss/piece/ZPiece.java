/*
 * Models the Z-shaped piece with two orientations, 0 for the flat layout and 90 for the upright
 * one, on board cells indexed as column + row * 10. Each orientation pairs a 32-float vertex array
 * of four cell quads, a cell-index routine and baseY/upPartHeight values. animate, initShape and
 * a_ swap these together before calling u(). Angles wrap modulo 180, so rotate alternates between
 * the two, and canPlaceAt, getCells and computeCells share the index routines to test or report
 * board cells.
 */
package com.weldebex.tetriss.piece;

import com.weldebex.tetriss.GameActivity;
import com.weldebex.tetriss.buffer.VertexBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public final class ZPiece extends TetrisShape {
	
	public ZPiece(float x, float y,
			a.a.a.f.c.c.e texture, a.a.a.f.c.c.e unusedTexture, GameActivity activity) {
		// The buffer is sized from upCells, 32 floats times 4 bytes; rightCells has the same
		// length.
		super(x, y, texture, null, 5, activity);
		vertices = upCells;
		setVertexBuffer(new VertexBuffer(vertices.length << 2, GL11.GL_STATIC_DRAW));
		u();
		applyFlat();
	}
	
	private void applyFlat() {
		// Flat upCells spans y 0 to 2 cells. The upright rightCells spans y -1 to 2, hence baseY
		// -cellSize and a height of three cells.
		baseY = 0;
		upPartHeight = cellSize * 2;
	}
	
	private void applyUpright() {
		baseY = -cellSize;
		upPartHeight = cellSize * 3;
	}
	
	// board cells are indexed as column + row * 10
	private final void fillFlatCells(float dx, float dy, int[] out) {
		// Columns j+2 and j+1 of the offset row, then j+1 and j of the next row; dx = dy = 0 gives
		// 2, 1, 11, 10.
		int j = (int) (dx / cellSize);
		int k = ((int) (dy / cellSize)) * 10;
		out[0] = 2 + (j + k);
		out[1] = 1 + (j + k);
		out[2] = (10 + out[1]);
		out[3] = (-1 + out[2]);
	}
	
	private final void fillUprightCells(float dx, float dy, int[] out) {
		// The first cell is one row above the offset row, matching the rightCells quad at y -1; dx
		// = 3 cells and dy = 5 cells give i = 3, j = 50 and cells 44, 54, 55, 65.
		int i = (int) (dx / cellSize);
		int j = ((int) (dy / cellSize)) * 10;
		out[0] = (-10 + 1 + (i + j));
		out[1] = (1 + (i + j));
		out[2] = (2 + (i + j));
		out[3] = (10 + out[2]);
	}
	
	@Override
	public final void rotate(boolean[] occupied) {
		// Wraps with %180, so 90 + 90 becomes 0 and rotation alternates between the two layouts.
		moveToFreeSpot(occupied, (int) (rotation + 90f) % 180, 2);
	}
	
	@Override
	public final boolean canPlaceAt(float dx, float dy,
			boolean[] occupied, float toDeg) {
		boolean b = false;
		if (occupied != null) {
			toDeg = (int) toDeg % 180;
			if (Math.abs(rotation - toDeg) < .01f) {
				b = true;
			} else {
				if (Math.abs(toDeg - 90f) < .01f) {
					// Upright cells start at column i+1, so dx may go down to -1 cell (i = -1
					// gives column 0). The right column i+2 stays at 9 for dx up to 7 cells, and
					// dy up to 18 cells keeps the lowest row at 19.
					if ((dx < -1 * cellSize) || (dx > cellSize * 7) || (dy > cellSize * 18)) {
						return b;
					}
					
					fillUprightCells(dx, dy, cells);
					
					if (isBlocked(cells, occupied)) {
						return b;
					}
				} else {
					// Flat cells use columns i to i+2 and rows +0 and +1, which gives the same
					// right and bottom limits with dx at least 0.
					if ((dx < 0f) || (dx > cellSize * 7) || (dy > cellSize * 18)) {
						return b;
					}
					
					fillFlatCells(dx, dy, cells);
					
					if (isBlocked(cells, occupied)) {
						return b;
					}
				}
				b = true;
			}
		}
		
		return b;
	}
	
	@Override
	public final void a_() {
		super.a_();
		vertices = upCells;
		u();
		applyFlat();
	}
	
	@Override
	protected final void animate(float rotateTo) {
		// Any rotateTo other than 0 or 90 throws; advance wraps its angle with %180 before calling
		// here.
		if (Math.abs(rotateTo - rotation) < .01f) {
			return;
		}
		
		if (Math.abs(rotateTo - 90f) < .01f) {
			rotation = 90f;
			vertices = rightCells;
			applyUpright();
		} else if (Math.abs(rotateTo) < .01f) {
			rotation = 0f;
			vertices = upCells;
			applyFlat();
		} else {
			throw new RuntimeException("invalid rotate value: " + rotation);
		}
		
		u();
	}
	
	@Override
	protected final void b(GL10 gl, a.a.a.c.a.a_2 pCull) {
		// rows of the piece that are still above originY are not drawn
		int row = Math.round((originY - w()) / cellSize);
		
		// Flat layout: quads 0 and 1 lie in row 0 and quads 2 and 3 in row 1, so row 1 draws
		// offsets 8 and 12 and larger rows draw nothing.
		if (Math.abs(rotation) < .01f) {
			if (row <= 0) {
				super.b(gl, pCull);
			} else {
				switch(row) {
				case 1:
					gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 8, 4);
					gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 12, 4);
					break;
				}
			}
		} else if (row >= 0) {
			switch(row) {
			case 0:
				gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 4, 4);
				gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 8, 4);
				gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 12, 4);
				break;
			case 1:
				gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 12, 4);
				break;
			}
		} else {
			super.b(gl, pCull);
		}
	}
	
	@Override
	public final int[] computeCells(float deg) {
		// Any deg not within .01 of 0 is treated as upright.
		boolean flat = Math.abs(deg) < .01f;
		float dx = v() - originX, dy = w() - originY;
		if (flat) {
			fillFlatCells(dx, dy, rotatedCells);
		} else {
			fillUprightCells(dx, dy, rotatedCells);
		}
		
		return rotatedCells;
	}
	
	@Override
	public final void advance(float deg) {
		deg = (int) deg % 180;
		
		if (Math.abs(deg - rotation) <= .01f) {
			return;
		}
		
		animate(deg);
	}
	
	@Override
	public final int[] getCells() {
		boolean flat = Math.abs(rotation) < .01f;
		float dx = v() - originX, dy = w() - originY;
		if (flat) {
			fillFlatCells(dx, dy, cells);
		} else {
			fillUprightCells(dx, dy, cells);
		}
		
		return cells;
	}
	
	@Override
	public final float[] buildVertices() {
		// offset is the centre of the vertex extent: flat spans x 0 to 3 cells and y 0 to 2,
		// giving (1.5, 1); upright spans x 1 to 3 and y -1 to 2, giving (2, 0.5).
		boolean flat = Math.abs(rotation) < .01f;
		if (flat) {
			offset[0] = 1.5f * cellSize;
			offset[1] = 1 * cellSize;
		} else {
			offset[0] = 2 * cellSize;
			offset[1] = 0.5f * cellSize;
		}
		
		return offset;
	}
	
	@Override
	public final void initShape() {
		// Picks flat or upright at random, then applies the matching array and height values
		// before u().
		if (random.nextInt(2) % 2 == 0) {
			rotation = 0f;
			vertices = upCells;
			applyFlat();
		} else {
			rotation = 90f;
			vertices = rightCells;
			applyUpright();
		}
		u();
	}
	
	/**
	 * In cell units, upCells covers columns 1 and 2 of row 0 and columns 0 and 1 of row 1;
	 * rightCells covers column 1 of rows -1 and 0 and column 2 of rows 0 and 1.
	 */
	private final float[] upCells = new float[] { cellSize, 0, cellSize,
			cellSize, cellSize * 2, 0, cellSize * 2, cellSize, cellSize * 2, 0,
			cellSize * 2, cellSize, cellSize * 3, 0, cellSize * 3, cellSize, 0,
			cellSize, 0, cellSize * 2, cellSize, cellSize, cellSize,
			cellSize * 2, cellSize, cellSize, cellSize, cellSize * 2,
			cellSize * 2, cellSize, cellSize * 2, cellSize * 2 };

	private final float[] rightCells = new float[] { cellSize, -cellSize,
			cellSize, 0, cellSize * 2, -cellSize, cellSize * 2, 0, cellSize, 0,
			cellSize, cellSize, cellSize * 2, 0, cellSize * 2, cellSize,
			cellSize * 2, 0, cellSize * 2, cellSize, cellSize * 3, 0,
			cellSize * 3, cellSize, cellSize * 2, cellSize, cellSize * 2,
			cellSize * 2, cellSize * 3, cellSize, cellSize * 3, cellSize * 2 };
}
