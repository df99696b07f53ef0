/*
 * Models the straight four-cell piece, which has two orientations: flat (a row) and upright (a
 * column). Board cells are numbered row * 10 + column. rotation holds 0 or 90, and each
 * orientation switch swaps the vertex array, baseY and upPartHeight together, then calls u().
 * canPlaceAt, computeCells and getCells turn a position into four cell indices through the two
 * fill helpers. The draw override hides upright cells that are still above the board top.
 */
package com.weldebex.tetriss.piece;

import com.weldebex.tetriss.GameActivity;
import com.weldebex.tetriss.buffer.VertexBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public final class RotatingBlock extends TetrisShape {
	/**
	 * Four quads of four x,y pairs in triangle-strip order, laid left to right across x from 0 to
	 * 4 cells.
	 */
	private final float[] flatVertices = new float[] {
		    0, 0                    , 0, cellSize                    ,    cellSize, 0                    ,    cellSize, cellSize                    ,
		    cellSize, 0              ,    cellSize, cellSize               ,    cellSize * 2, 0        ,    cellSize * 2, cellSize           ,
		    cellSize * 2, 0     ,    cellSize * 2, cellSize           ,    cellSize * 3, 0        ,    cellSize * 3, cellSize           ,
		    cellSize * 3, 0       ,    cellSize * 3, cellSize           ,    cellSize * 4, 0           ,    cellSize * 4, cellSize        ,
	};
	
	/**
	 * The same quads stacked in the column from x = cellSize to 2 cellSize, topmost first: quad k
	 * spans y from (k - 3) to (k - 2) cells.
	 */
	private final float[] uprightVertices = new float[] {
		    cellSize, -(cellSize * 3)         ,    cellSize, -(cellSize * 2)             ,    cellSize * 2, -(cellSize * 3),    cellSize * 2, -(cellSize * 2) ,
		    cellSize, -(cellSize * 2)         ,    cellSize, -cellSize                     ,    cellSize * 2, -(cellSize * 2),    cellSize * 2, -cellSize             ,
		    cellSize, -cellSize          ,    cellSize, 0                                 ,    cellSize * 2, -cellSize      ,    cellSize * 2, 0                      ,
		    cellSize, 0                     ,    cellSize, cellSize                      ,    cellSize * 2, 0                     ,    cellSize * 2, cellSize               ,
	};
	
	public RotatingBlock(float x, float y, a.a.a.f.c.c.e texture1, a.a.a.f.c.c.e texture2,
			GameActivity activity) {
		super(x, y, texture1, null, 1, activity);

		// The size is in bytes: 32 floats times 4 bytes gives 128.
		setVertexBuffer(new VertexBuffer(flatVertices.length << 2, GL11.GL_STATIC_DRAW));
		vertices = flatVertices;
		u();
		setFlat();
	}
	
	private void setFlat() {
		baseY = 0.0f;
		upPartHeight = cellSize;
	}
	
	private void setUpright() {
		// Matches uprightVertices, which reach 3 cells above the origin and span 4 cells in
		// height.
		baseY = -(3.0f * cellSize);
		upPartHeight = cellSize * 4;
	}
	
	private void fillVerticalCells(float px, float py, int[] cells) {
		// The +1 matches the upright column, which starts one cell right of the origin. Each later
		// cell sits one row (10 indices) higher. For example, px = 2 cells and py = 5 cells give
		// 53, 43, 33, 23.
		int column = (int) (px / cellSize) + 1;
		int base = (int) (py / cellSize) * 10 + column;
		
		for (int i = 0; i < 4; i++) {
			cells[i] = base - i * 10;
		}
	}
	
	private void fillHorizontalCells(float px, float py, int[] cells) {
		// Cells run rightwards along one row; px = 2 cells and py = 5 cells give 52, 53, 54, 55.
		int column = (int) (px / cellSize);
		int base = (int) (py / cellSize) * 10 + column;
		
		for (int i = 0; i < 4; i++) {
			cells[i] = base + i;
		}
	}
	
	@Override
	public final void rotate(boolean[] area) {
		// Toggles the target angle: 0 gives 90, and 90 gives 180 % 180 = 0.
		moveToFreeSpot(area, (int) (rotation + 90) % 180, 3);
	}

	@Override
	public final boolean canPlaceAt(float px, float py, boolean[] area, float expectAngle) {
		if (area == null) {
			return false;
		}
		// An angle equal to the current rotation is accepted without checking any cells.
		final float angle = (int) expectAngle % 180;
		if (Math.abs(rotation - angle) < 0.01f) {
			return true;
		} else if (Math.abs(angle - 90) < 0.01f) {
			// These bounds keep column px / cellSize + 1 within 0 to 9 and the row at 19 or less.
			if (px < -1.0f * cellSize || px > 8.0f * cellSize || py > 19.0f * cellSize) {
				return false;
			}
			fillVerticalCells(px, py, cells);
			return !isBlocked(cells, area);
		} else {
			// Limiting px to 6 cells keeps the fourth cell in column 9 or less.
			if (px < 0.0f || px > 6.0f * cellSize || py > 19.0f * cellSize) {
				return false;
			}
			fillHorizontalCells(px, py, cells);
			return !isBlocked(cells, area);
		}
	}

	@Override
	public final void a_() {
		super.a_();
		
		// Puts the geometry back to flat after the superclass call.
		vertices = flatVertices;
		u();
		setFlat();
	}

	@Override
	protected final void animate(float targetS) {
		
		// Snaps straight to 0 or 90 with no in-between frames; any other target throws.
		if (Math.abs(targetS - rotation) < 1e-2f) {
			return;
		}

		if (Math.abs(targetS - 90) < 1e-2f) {
			rotation = 90.0f;
			vertices = uprightVertices;
			setUpright();
		} else if (Math.abs(targetS) < 1e-2f) {
			rotation = 0.0f;
			vertices = flatVertices;
			setFlat();
		} else {
			throw new RuntimeException("invalid rotate value: " + rotation);
		}
		u();
	}

	@Override
	protected final void b(GL10 gl, a.a.a.c.a.a_2 param) {
		// Rows between the piece and originY. When flat, the piece is drawn only if offsetY is 0
		// or less.
		int offsetY = Math.round((originY - w()) / cellSize);
		if (Math.abs(rotation) < 0.01f) {
			if (offsetY <= 0) {
				super.b(gl, param);
			}
		} else if (offsetY <= -3) {
			super.b(gl, param);
		} else {
			// only the cells already below the board top are drawn
			switch (offsetY) {
				case -2:
					gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 4, 4);
					gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 8, 4);
					gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 12, 4);
					break;
				case -1:
					gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 8, 4);
					gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 12, 4);
					break;
				case 0:
					gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 12, 4);
					break;
			}
		}
	}

	@Override
	public final int[] computeCells(float expectAngle) {
		// Only an angle of exactly 0 counts as flat here, and results are written into
		// rotatedCells rather than cells.
		final boolean horizontal = Math.abs(expectAngle) < 1e-2f;
		if (horizontal) {
			fillHorizontalCells(v() - originX, w() - originY, rotatedCells);
		} else {
			fillVerticalCells(v() - originX, w() - originY, rotatedCells);
		}
		return rotatedCells;
	}
	
	@Override
	public final void advance(float expectAngle) {
		// Same normalisation as canPlaceAt, so 180 maps to 0.
		final float angle = (int) expectAngle % 180;
		if (Math.abs(angle - rotation) > 0.01f) {
			animate(angle);
		}
	}
	
	@Override
	public final int[] getCells() {
		final boolean horizontal = Math.abs(rotation) < 1e-2f;
		if (horizontal) {
			fillHorizontalCells(v() - originX, w() - originY, cells);
		} else {
			fillVerticalCells(v() - originX, w() - originY, cells);
		}
		return cells;
	}

	@Override
	public final float[] buildVertices() {
		// The offset is the midpoint of the active vertex array: (2, 0.5) cells when flat and
		// (1.5, -1) cells when upright. The same offset array is refilled on each call.
		final boolean horizontal = Math.abs(rotation) < 1e-2f;
		if (horizontal) {
			offset[0] = 2f * cellSize;	
			offset[1] = 0.5f * cellSize;
		} else {
			offset[0] = 1.5f * cellSize;	
			offset[1] = -cellSize;
		}
		return offset;
	}

	@Override
	public final void initShape() {
		// Picks either orientation with equal odds.
		if (random.nextInt(2) % 2 == 0) {
			rotation = 0.0f;
			vertices = flatVertices;
			setFlat();
		} else {
			rotation = 90.0f;
			vertices = uprightVertices;
			setUpright();
		}
		u();
	}
}
