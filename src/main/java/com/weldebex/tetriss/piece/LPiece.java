/*
 * Models the L-shaped piece in four orientations of 0, 90, 180 and 270 degrees, on board cells
 * indexed as column + row * 10. Each orientation pairs a 32-float vertex array of four cell quads,
 * a routine that turns an offset from originX/originY into four board indices, and a
 * baseY/upPartHeight pair. animate, initShape and a_ switch these together and then call u().
 * canPlaceAt tests a target angle against bounds and the occupied array, getCells and computeCells
 * report cells for the current or a given angle, and b picks which quads to draw from (originY -
 * w()) / cellSize.
 */
package com.weldebex.tetriss.piece;

import com.weldebex.tetriss.GameActivity;
import com.weldebex.tetriss.buffer.VertexBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public final class LPiece extends TetrisShape {

	/**
	 * The vertex buffer is sized from upCells: 32 floats shifted left by 2 gives 128 bytes, four
	 * per float. This also fits the other three arrays, since each holds 32 floats.
	 */
	public LPiece(float x, float y,
			a.a.a.f.c.c.e texture, a.a.a.f.c.c.e unusedTexture, GameActivity activity) {
		super(x, y, texture, null, 6, activity);
		vertices = upCells;
		setVertexBuffer(new VertexBuffer(vertices.length << 2, GL11.GL_STATIC_DRAW));
		u();
		applyUpright();
	}
	
	/**
	 * baseY is the smallest y in the matching vertex array and baseY + upPartHeight is the
	 * largest: upCells and downCells span y 0 to 3 cells, while rightCells and leftCells span 1 to
	 * 3.
	 */
	private void applyUpright() {
		baseY = 0f;
		upPartHeight = cellSize * 3;
	}
	
	private void applyRotated90() {
		baseY = cellSize;
		upPartHeight = cellSize * 2;
	}
	
	private void applyRotated180() {
		baseY = 0;
		upPartHeight = cellSize * 3;
	}
	
	private void applyRotated270() {
		baseY = cellSize;
		upPartHeight = cellSize * 2;
	}
	
	// board cells are indexed as column + row * 10
	private final void fillUpCells(float dx, float dy, int[] out) {
		// Column i+1 of row j, then column i of rows j, j+1 and j+2, in the same order as the
		// quads of upCells; dx = 2 cells and dy = 3 cells give i = 2, j = 30 and cells 33, 32, 42,
		// 52.
		int i = (int) (dx / cellSize);
		int j = ((int) (dy / cellSize)) * 10;
		out[0] = 1 + (i + j);
		out[1] = (i + j);
		out[2] = (j + (10 + i));
		out[3] = (i + (10 + (j + 10)));
	}
	
	private final void fillRightCells(float dx, float dy, int[] out) {
		int i = (int) (dx / cellSize);
		// The offset row is skipped because rightCells starts one cell down: columns i, i+1 and
		// i+2 of row +1, then column i+2 of row +2, so dx = dy = 0 gives 10, 11, 12, 22.
		int j = ((int) (dy / cellSize) + 1) * 10;
		out[0] = (i + j);
		out[1] = (1 + (i + j));
		out[2] = (2 + (i + j));
		out[3] = (10 + (2 + (i + j)));
	}
	
	private final void fillDownCells(float dx, float dy, int[] out) {
		// Column i+1 of rows +0, +1 and +2, then column i of row +2, matching downCells; dx = dy =
		// 0 gives 1, 11, 21, 20.
		int i = (int) (dx / cellSize);
		int j = ((int) (dy / cellSize)) * 10;
		out[0] = 1 + (i + j);
		out[1] = (1 + (i + j + 10));
		out[2] = (1 + (i + j + 2 * 10));
		out[3] = (i + j + 2 * 10);
	}
	
	private final void fillLeftCells(float dx, float dy, int[] out) {
		// Column i of rows +1 and +2, then columns i+1 and i+2 of row +2, matching leftCells; dx =
		// dy = 0 gives 10, 20, 21, 22.
		int i = (int) (dx / cellSize);
		int j = ((int) (dy / cellSize)) * 10;
		out[0] = (i + (10 + j));
		out[1] = (10 + (i + (j + 10)));
		out[2] = (1 + (i + (j + (10 + 10))));
		out[3] = (2 + (i + (j + (10 + 10))));
	}
	
	@Override
	public final void rotate(boolean[] occupied) {
		// The target angle wraps with %360, so 270 + 90 becomes 0; finding a spot is left to
		// moveToFreeSpot with that angle and 2.
		moveToFreeSpot(occupied, (int) (rotation + 90f) % 360, 2);
	}
	
	@Override
	public final boolean canPlaceAt(float dx, float dy,
			boolean[] occupied, float toDeg) {
		boolean b = false;
		if (occupied == null) {
			return b;
		}
		
		// Wraps toDeg so that 360 compares as 0 and 450 as 90; a target equal to the current
		// rotation is accepted with no bounds or occupancy check.
		toDeg = (int) toDeg % 360;
		
		if (Math.abs(rotation - toDeg) < .01f) {
			return true;
		}
		
		if (Math.abs(toDeg - 180f) < .01f) {
			// Upright and down shapes span two columns and three rows, so dx up to 8 cells puts
			// the right column at 9 and dy up to 17 cells puts the bottom row at 19.
			if ((dx < 0f) || (dx > cellSize * 8) || (dy > cellSize * 17)) {
				return b;
			}
		
			fillDownCells(dx, dy, cells);
			
			if (isBlocked(cells, occupied)) {
				return b;
			}
		} else if (Math.abs(toDeg) < .01f) {
			if ((dx < 0f) || (dx > cellSize * 8) || (dy > cellSize * 17)) {
				return b;
			}
			
			fillUpCells(dx, dy, cells);
			
			if (isBlocked(cells, occupied)) {
				return b;
			}
		} else if (Math.abs(toDeg - 90f) < .01f) {
			// The sideways shapes span three columns, so dx is limited to 7 cells for a right
			// column of 9; their rows are +1 and +2, so dy up to 17 cells still ends at row 19.
			if ((dx < 0) || (dx > cellSize * 7) || (dy > cellSize * 17)) {
				return b;
			}
			
			fillRightCells(dx, dy, cells);
			
			if (isBlocked(cells, occupied)) {
				return b;
			}
		} else if (Math.abs(toDeg - 270f) < .01f) {
			if ((dx < 0) || (dx > cellSize * 7) || (dy > cellSize * 17)) {
				return b;
			}
			
			fillLeftCells(dx, dy, cells);
			
			if (isBlocked(cells, occupied)) {
				return b;
			}
		}
		
		// Reached when the chosen cells are free, and also for a toDeg that matches none of the
		// four angles.
		b = true;
		
		return b;
	}
	
	@Override
	public final void a_() {
		// After super.a_(), the upright vertex array is restored before u() runs, and then the
		// upright height values are applied.
		super.a_();
		vertices = upCells;
		u();
		applyUpright();
	}
	
	@Override
	protected final void animate(float rotateTo) {
		// Each branch sets rotation, vertex array and height values together so they stay in step,
		// and u() runs only after the array is swapped.
		if (Math.abs(rotateTo - 90f) < .01f) {
			rotation = 90f;
			vertices = rightCells;
			applyRotated90();
		} else if (Math.abs(rotateTo - 180f) < .01f) {
			rotation = 180f;
			vertices = downCells;
			applyRotated180();
		} else if (Math.abs(rotateTo - 270f) < .01f) {
			rotation = 270f;
			vertices = leftCells;
			applyRotated270();
		} else if (Math.abs(rotateTo) < .01f) {
			rotation = 0f;
			vertices = upCells;
			applyUpright();
		} else {
			throw new RuntimeException("invalid rotate value: " + rotation);
		}
		
		u();
	}
	
	@Override
	protected final void b(GL10 gl, a.a.a.c.a.a_2 pCull) {
		// rows of the piece that are still above originY are not drawn
		int row = Math.round((originY - w()) / cellSize);
		
		// A quad is drawn once its top edge is at least row cells down. The case labels fall
		// through, so row 1 draws offsets 8 and 12 (upCells rows 1 and 2), row 2 draws only 12,
		// and row 3 or more draws nothing.
		if (Math.abs(rotation) < .01f) {
			if (row <= 0) {
				super.b(gl, pCull);
			} else {
				switch (row) {
				case 1:
					gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 8, 4);
				case 2:
					gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 12, 4);
				}
			}
		} else if (Math.abs(rotation - 90f) < .01f) {
			// In rightCells three quads lie in row 1 and the last in row 2, so up to row 1 all are
			// drawn and at row 2 only offset 12.
			if (row <= 1) {
				super.b(gl, pCull);
			} else {
				switch(row) {
				case 2:
					gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 12, 4);
					break;
				}
			}
		} else if (Math.abs(rotation - 180f) < .01f) {
			// downCells has one quad in each of rows 0 and 1 and two in row 2, so row 1 falls
			// through to draw offsets 4, 8 and 12.
			if (row <= 0) {
				super.b(gl, pCull);
			} else {
				switch(row) {
				case 1:
					gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 4, 4);
				case 2:
					gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 8, 4);
					gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 12, 4);
				}
			}
		} else if (Math.abs(rotation - 270f) < .01f) {
			// leftCells has one quad in row 1 and three in row 2, so row 2 drops only the first.
			if (row <= 1) {
				super.b(gl, pCull);
			} else {
				switch(row) {
				case 2:
					gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 4, 4);
					gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 8, 4);
					gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 12, 4);
					break;
				}
			}
		}
	}
	
	@Override
	public final int[] computeCells(float deg) {
		// Writes to rotatedCells rather than cells, so testing an angle leaves getCells' array
		// untouched; both arrays are reused, so a later call overwrites the returned contents.
		float dx = v() - originX, dy = w() - originY;
		
		if (Math.abs(deg) < .01f) {
			fillUpCells(dx, dy, rotatedCells);
		} else if (Math.abs(deg - 90f) < .01f) {
			fillRightCells(dx, dy, rotatedCells);
		} else if (Math.abs(deg - 180f) < .01f) {
			fillDownCells(dx, dy, rotatedCells);
		} else if (Math.abs(deg - 270f) < .01f) {
			fillLeftCells(dx, dy, rotatedCells);
		} else {
			throw new RuntimeException("invalid rotation: " + deg);
		}
		
		return rotatedCells;
	}
	
	@Override
	public final void advance(float deg) {
		// Wraps deg into 0 to 359 and returns early when it already equals rotation, so animate
		// only sees a real change.
		deg = (int) deg % 360;
		
		if (Math.abs(deg - rotation) < .01f) {
			return;
		}
		
		animate(deg);
	}
	
	@Override
	public final int[] getCells() {
		float dx = v() - originX, dy = w() - originY;
		
		if (Math.abs(rotation) < .01f) {
			fillUpCells(dx, dy, cells);
		} else if (Math.abs(rotation - 90f) < .01f) {
			fillRightCells(dx, dy, cells);
		} else if (Math.abs(rotation - 180f) < .01f) {
			fillDownCells(dx, dy, cells);
		} else if (Math.abs(rotation - 270f) < .01f) {
			fillLeftCells(dx, dy, cells);
		} else {
			throw new RuntimeException("invalid rotation: " + rotation);
		}
		
		return cells;
	}
	
	@Override
	public final float[] buildVertices() {
		// offset is the centre of the current vertex extent: upCells spans x 0 to 2 cells and y 0
		// to 3, giving (1, 1.5) cells, and rightCells spans x 0 to 3 and y 1 to 3, giving (1.5,
		// 2).
		if (Math.abs(rotation) < .01f) {
			offset[0] = cellSize;
			offset[1] = cellSize * 1.5f;
		} else if (Math.abs(rotation - 90f) < .01f) {
			offset[0] = cellSize * 1.5f;
			offset[1] = cellSize * 2f;
		} else if (Math.abs(rotation - 180f) < .01f) {
			offset[0] = cellSize;
			offset[1] = cellSize * 1.5f;
		} else if (Math.abs(rotation - 270f) < .01f) {
			offset[0] = cellSize * 1.5f;
			offset[1] = cellSize * 2f;
		} else {
			throw new RuntimeException("invalid rotation: " + rotation);
		}
		
		return offset;
	}
	
	@Override
	public final void initShape() {
		// Picks one of the four orientations at random and sets rotation, vertices and height
		// values as animate does, before u().
		switch (random.nextInt(4) % 4) {
		case 0:
			rotation = 0f;
			vertices = upCells;
			applyUpright();
			break;
		case 1:
			rotation = 90f;
			vertices = rightCells;
			applyRotated90();
			break;
		case 2:
			rotation = 180f;
			vertices = downCells;
			applyRotated180();
			break;
		case 3:
			rotation = 270f;
			vertices = leftCells;
			applyRotated270();
			break;
		}
		u();
	}
	
	
	
	/**
	 * Each array is four quads of four (x, y) vertices drawn as triangle strips, one quad per
	 * cell; upCells covers column 1 of row 0 and column 0 of rows 0 to 2, in cell units.
	 */
	private final float[] upCells = new float[] { cellSize, 0, cellSize,
			cellSize, cellSize * 2, 0, cellSize * 2, cellSize, 0, 0, 0,
			cellSize, cellSize, 0, cellSize, cellSize, 0, cellSize, 0,
			cellSize * 2, cellSize, cellSize, cellSize, cellSize * 2, 0,
			cellSize * 2, 0, cellSize * 3, cellSize, cellSize * 2, cellSize,
			cellSize * 3 };

	private final float[] rightCells = new float[] { 0, cellSize, 0,
			cellSize * 2, cellSize, cellSize, cellSize, cellSize * 2,
			cellSize, cellSize, cellSize, cellSize * 2, cellSize * 2,
			cellSize, cellSize * 2, cellSize * 2, cellSize * 2, cellSize,
			cellSize * 2, cellSize * 2, cellSize * 3, cellSize, cellSize * 3,
			cellSize * 2, cellSize * 2, cellSize * 2, cellSize * 2,
			cellSize * 3, cellSize * 3, cellSize * 2, cellSize * 3,
			cellSize * 3 };

	private final float[] downCells = new float[] { cellSize, 0, cellSize,
			cellSize, cellSize * 2, 0, cellSize * 2, cellSize, cellSize,
			cellSize, cellSize, cellSize * 2, cellSize * 2, cellSize,
			cellSize * 2, cellSize * 2, cellSize, cellSize * 2, cellSize,
			cellSize * 3, cellSize * 2, cellSize * 2, cellSize * 2,
			cellSize * 3, 0, cellSize * 2, 0, cellSize * 3, cellSize,
			cellSize * 2, cellSize, cellSize * 3 };

	private final float[] leftCells = new float[] { 0, cellSize, 0,
			cellSize * 2, cellSize, cellSize, cellSize, cellSize * 2, 0,
			cellSize * 2, 0, cellSize * 3, cellSize, cellSize * 2, cellSize,
			cellSize * 3, cellSize, cellSize * 2, cellSize, cellSize * 3,
			cellSize * 2, cellSize * 2, cellSize * 2, cellSize * 3,
			cellSize * 2, cellSize * 2, cellSize * 2, cellSize * 3,
			cellSize * 3, cellSize * 2, cellSize * 3, cellSize * 3, };

}
