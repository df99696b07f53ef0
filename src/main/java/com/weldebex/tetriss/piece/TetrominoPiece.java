/*
 * Models one four-cell piece in four quarter-turn orientations. Each orientation pairs a fixed
 * array of four cell quads with a fillCells method that gives the same cells as board indices.
 * rotation is the shared state: animate and initShape switch rotation, vertices and bounds
 * together, a_ restores the rotation-0 layout, and getCells, buildVertices and the draw method
 * read rotation. canPlaceAt and computeCells work out the cells for a target angle without
 * changing rotation, and rotate passes the next quarter-turn to moveToFreeSpot.
 */
package com.weldebex.tetriss.piece;

import com.weldebex.tetriss.GameActivity;
import com.weldebex.tetriss.buffer.VertexBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public final class TetrominoPiece extends TetrisShape {
	/**
	 * Each array holds four quads of four (x, y) corners, one quad per cell, so a triangle strip
	 * starting at every fourth vertex draws one cell. Here the cells are column 0 row 0 and column
	 * 1 rows 0 to 2, the same cells fillCellsRotation0 lists.
	 */
	private final float[] verticesRotation0 = {
			0.0F, 0.0F, 0.0F, cellSize, cellSize, 0.0F, cellSize, cellSize,
			cellSize, 0.0F, cellSize, cellSize, cellSize * 2.0F, 0.0F, cellSize * 2.0F, cellSize,
			cellSize, cellSize, cellSize, cellSize * 2.0F, cellSize * 2.0F, cellSize, cellSize * 2.0F, cellSize * 2.0F,
			cellSize, cellSize * 2.0F, cellSize, cellSize * 3.0F, cellSize * 2.0F, cellSize * 2.0F, cellSize * 2.0F, cellSize * 3.0F};
	private final float[] verticesRotation90 = {
			cellSize * 2.0F, 0.0F, cellSize * 2.0F, cellSize, cellSize * 3.0F, 0.0F, cellSize * 3.0F, cellSize,
			cellSize * 2.0F, cellSize, cellSize * 2.0F, cellSize * 2.0F, cellSize * 3.0F, cellSize, cellSize * 3.0F, cellSize * 2.0F,
			cellSize, cellSize, cellSize, cellSize * 2.0F, cellSize * 2.0F, cellSize, cellSize * 2.0F, cellSize * 2.0F,
			0.0F, cellSize, 0.0F, cellSize * 2.0F, cellSize, cellSize, cellSize, cellSize * 2.0F};
	private final float[] verticesRotation180 = {
			0.0F, -cellSize, 0.0F, 0.0F, cellSize, -cellSize, cellSize, 0.0F,
			0.0F, 0.0F, 0.0F, cellSize, cellSize, 0.0F, cellSize, cellSize,
			0.0F, cellSize, 0.0F, cellSize * 2.0F, cellSize, cellSize, cellSize, cellSize * 2.0F,
			cellSize, cellSize, cellSize, cellSize * 2.0F, cellSize * 2.0F, cellSize, cellSize * 2.0F, cellSize * 2.0F};
	private final float[] verticesRotation270 = {
			0.0F, 0.0F, 0.0F, cellSize, cellSize, 0.0F, cellSize, cellSize,
			cellSize, 0.0F, cellSize, cellSize, cellSize * 2.0F, 0.0F, cellSize * 2.0F, cellSize,
			cellSize * 2.0F, 0.0F, cellSize * 2.0F, cellSize, cellSize * 3.0F, 0.0F, cellSize * 3.0F, cellSize,
			0.0F, cellSize, 0.0F, cellSize * 2.0F, cellSize, cellSize, cellSize, cellSize * 2.0F};

	/**
	 * Starts in the rotation-0 layout; vertices.length << 2 sizes the buffer at four times the 32
	 * floats, 128.
	 */
	public TetrominoPiece(float x, float y, a.a.a.f.c.c.e textureRegion, a.a.a.f.c.c.e otherTextureRegion,
			GameActivity activity) {
		super(x, y, textureRegion, null, 3, activity);
		vertices = verticesRotation0;
		setVertexBuffer(new VertexBuffer(vertices.length << 2, GL11.GL_STATIC_DRAW));
		u();
		setBoundsRotation0();
	}

	/**
	 * baseY is the smallest y of the orientation's quads and upPartHeight is its full height.
	 * Rotation 180 is the only layout reaching a row above its base, so it alone sets baseY to
	 * -cellSize.
	 */
	private void setBoundsRotation0() {
		baseY = 0.0F;
		upPartHeight = cellSize * 3.0F;
	}

	private void setBoundsRotation90() {
		baseY = 0.0F;
		upPartHeight = cellSize * 2.0F;
	}

	private void setBoundsRotation180() {
		baseY = -cellSize;
		upPartHeight = cellSize * 3.0F;
	}

	private void setBoundsRotation270() {
		baseY = 0.0F;
		upPartHeight = cellSize * 2.0F;
	}

	// cell indices are counted row by row on a board 10 cells wide
	private void fillCellsRotation0(float x, float y, int[] cellIndices) {
		// With cellSize 10, x 30 and y 50 give 3 + 5 * 10 = 53; the int casts drop any fraction of
		// a cell.
		int baseIndex = (int) (x / cellSize) + (int) (y / cellSize) * 10;
		cellIndices[0] = baseIndex;
		cellIndices[1] = baseIndex + 1;
		cellIndices[2] = baseIndex + 1 + 10;
		cellIndices[3] = baseIndex + 1 + 20;
	}

	private void fillCellsRotation90(float x, float y, int[] cellIndices) {
		int baseIndex = (int) (x / cellSize) + (int) (y / cellSize) * 10;
		cellIndices[0] = baseIndex + 2;
		cellIndices[1] = baseIndex + 2 + 10;
		cellIndices[2] = baseIndex + 1 + 10;
		cellIndices[3] = baseIndex + 10;
	}

	private void fillCellsRotation180(float x, float y, int[] cellIndices) {
		int baseIndex = (int) (x / cellSize) + (int) (y / cellSize) * 10;
		// The - 10 is the cell one row above the base, matching the -cellSize quad.
		cellIndices[0] = baseIndex - 10;
		cellIndices[1] = baseIndex;
		cellIndices[2] = baseIndex + 10;
		cellIndices[3] = baseIndex + 10 + 1;
	}

	private void fillCellsRotation270(float x, float y, int[] cellIndices) {
		int baseIndex = (int) (x / cellSize) + (int) (y / cellSize) * 10;
		cellIndices[0] = baseIndex;
		cellIndices[1] = baseIndex + 1;
		cellIndices[2] = baseIndex + 2;
		cellIndices[3] = baseIndex + 10;
	}

	@Override
	public final void rotate(boolean[] grid) {
		// 270 + 90 wraps to 0 through % 360.
		moveToFreeSpot(grid, (int) (rotation + 90.0F) % 360, 2);
	}

	/**
	 * Returns false for a null grid. When the angle already equals rotation it returns true
	 * without checking cells. Otherwise the target layout must stay within columns 0 to 9 and at
	 * most row 19, with isBlocked finding no conflict; y has no lower bound, so rows above the top
	 * edge pass.
	 */
	@Override
	public final boolean canPlaceAt(float x, float y, boolean[] grid, float angle) {
		boolean canRotate = false;
		if (grid != null) {
			float normalizedAngle = (int) angle % 360;
			if (!(Math.abs(rotation - normalizedAngle) < 0.01F)) {
				if (Math.abs(normalizedAngle - 180.0F) < 0.01F) {
					// x up to 8 * cellSize keeps the right column at 9, and y up to 18 * cellSize
					// keeps the lowest row, base + 1, at 19.
					if (x < 0.0F || x > 8.0F * cellSize || y > cellSize * 18.0F) {
						return canRotate;
					}
					// cells is the same array getCells fills, so this check overwrites its last
					// result.
					fillCellsRotation180(x, y, cells);
					if (isBlocked(cells, grid)) {
						return canRotate;
					}
				} else if (Math.abs(normalizedAngle) < 0.01F) {
					// This layout is three rows tall, so y stops at 17 * cellSize for a bottom row
					// of 19.
					if (x < 0.0F || x > 8.0F * cellSize || y > 17.0F * cellSize) {
						return canRotate;
					}
					fillCellsRotation0(x, y, cells);
					if (isBlocked(cells, grid)) {
						return canRotate;
					}
				} else if (Math.abs(normalizedAngle - 90.0F) < 0.01F) {
					// This layout is three columns wide, so x stops at 7 * cellSize.
					if (x < 0.0F || x > cellSize * 7.0F || y > cellSize * 18.0F) {
						return canRotate;
					}
					fillCellsRotation90(x, y, cells);
					if (isBlocked(cells, grid)) {
						return canRotate;
					}
				} else if (Math.abs(normalizedAngle - 270.0F) < 0.01F) {
					if (x < 0.0F || x > cellSize * 7.0F || y > cellSize * 18.0F) {
						return canRotate;
					}
					fillCellsRotation270(x, y, cells);
					if (isBlocked(cells, grid)) {
						return canRotate;
					}
				}
			}
			canRotate = true;
		}
		return canRotate;
	}

	@Override
	public final void a_() {
		super.a_();
		vertices = verticesRotation0;
		u();
		setBoundsRotation0();
	}

	@Override
	protected final void animate(float angle) {
		// Expects an angle already folded into 0 to 359. It snaps rotation to the exact
		// quarter-turn within 0.01, and any other value throws.
		if (Math.abs(angle - 90.0F) < 0.01F) {
			rotation = 90.0F;
			vertices = verticesRotation90;
			setBoundsRotation90();
		} else if (Math.abs(angle - 180.0F) < 0.01F) {
			rotation = 180.0F;
			vertices = verticesRotation180;
			setBoundsRotation180();
		} else if (Math.abs(angle - 270.0F) < 0.01F) {
			rotation = 270.0F;
			vertices = verticesRotation270;
			setBoundsRotation270();
		} else {
			if (!(Math.abs(angle) < 0.01F)) {
				throw new RuntimeException("invalid rotate value: " + rotation);
			}
			rotation = 0.0F;
			vertices = verticesRotation0;
			setBoundsRotation0();
		}
		// u() follows every change of vertices in this class, as in the constructor, a_ and
		// initShape.
		u();
	}

	@Override
	protected final void b(GL10 gl, a.a.a.c.a.a_2 camera) {
		// rows still above the top of the board; only the cells below it are drawn
		int hiddenRows = Math.round((originY - w()) / cellSize);
		// Mode 5 is a triangle strip, and quad k starts at vertex 4k. In rotation 0, quads 2 and 3
		// sit on rows 1 and 2, so one hidden row draws from vertex 8, two draw only vertex 12, and
		// three or more draw nothing.
		if (Math.abs(rotation) < 0.01F) {
			if (hiddenRows <= 0) {
				super.b(gl, camera);
			} else {
				switch (hiddenRows) {
					case 1:
						gl.glDrawArrays(5, 8, 4);
						break;
					case 2:
						break;
					default:
						return;
				}
				gl.glDrawArrays(5, 12, 4);
			}
		} else if (Math.abs(rotation - 90.0F) < 0.01F) {
			if (hiddenRows <= 0) {
				super.b(gl, camera);
			} else {
				// All three quads from vertex 4 lie on row 1, so they are visible with one hidden
				// row.
				switch (hiddenRows) {
					case 1:
						gl.glDrawArrays(5, 4, 4);
						gl.glDrawArrays(5, 8, 4);
						gl.glDrawArrays(5, 12, 4);
						break;
					default:
						break;
				}
			}
		} else if (Math.abs(rotation - 180.0F) < 0.01F) {
			// The first quad sits on row -1, so even with zero hidden rows it is left out; only a
			// negative count draws everything.
			if (hiddenRows < 0) {
				super.b(gl, camera);
			} else {
				switch (hiddenRows) {
					case 0:
						gl.glDrawArrays(5, 4, 4);
						break;
					case 1:
						break;
					default:
						return;
				}
				gl.glDrawArrays(5, 8, 4);
				gl.glDrawArrays(5, 12, 4);
			}
		} else if (Math.abs(rotation - 270.0F) < 0.01F) {
			if (hiddenRows <= 0) {
				super.b(gl, camera);
			} else {
				// The fourth quad, at vertex 12, is the only cell on row 1.
				switch (hiddenRows) {
					case 1:
						gl.glDrawArrays(5, 12, 4);
						break;
					default:
						break;
				}
			}
		}
	}

	@Override
	public final int[] computeCells(float angle) {
		// Writes into rotatedCells rather than cells, so the current cell list stays intact. For
		// example, a base at board (3, 5) cells with angle 90 gives 55, 65, 64, 63.
		float boardX = v() - originX;
		float boardY = w() - originY;
		if (Math.abs(angle) < 0.01F) {
			fillCellsRotation0(boardX, boardY, this.rotatedCells);
		} else if (Math.abs(angle - 90.0F) < 0.01F) {
			fillCellsRotation90(boardX, boardY, this.rotatedCells);
		} else if (Math.abs(angle - 180.0F) < 0.01F) {
			fillCellsRotation180(boardX, boardY, this.rotatedCells);
		} else {
			if (!(Math.abs(angle - 270.0F) < 0.01F)) {
				throw new RuntimeException("invalid rotation: " + angle);
			}
			fillCellsRotation270(boardX, boardY, this.rotatedCells);
		}
		return this.rotatedCells;
	}

	@Override
	public final void advance(float angle) {
		// The int cast and % 360 fold full turns, so 450 becomes 90; a negative angle stays
		// negative and animate throws on it.
		float normalizedAngle = (int) angle % 360;
		if (!(Math.abs(normalizedAngle - rotation) < 0.01F)) {
			animate(normalizedAngle);
		}
	}

	@Override
	public final int[] getCells() {
		// Uses the same position maths as computeCells, but for the current rotation and into
		// cells.
		float boardX = v() - originX;
		float boardY = w() - originY;
		if (Math.abs(rotation) < 0.01F) {
			fillCellsRotation0(boardX, boardY, cells);
		} else if (Math.abs(rotation - 90.0F) < 0.01F) {
			fillCellsRotation90(boardX, boardY, cells);
		} else if (Math.abs(rotation - 180.0F) < 0.01F) {
			fillCellsRotation180(boardX, boardY, cells);
		} else {
			if (!(Math.abs(rotation - 270.0F) < 0.01F)) {
				throw new RuntimeException("invalid rotation: " + rotation);
			}
			fillCellsRotation270(boardX, boardY, cells);
		}
		return cells;
	}

	@Override
	public final float[] buildVertices() {
		// Gives the centre of the orientation's bounding box. For example, rotation 180 spans y
		// from -cellSize to 2 * cellSize, so its centre y is 0.5 * cellSize.
		if (Math.abs(rotation) < 0.01F) {
			offset[0] = cellSize;
			offset[1] = cellSize * 1.5F;
		} else if (Math.abs(rotation - 90.0F) < 0.01F) {
			offset[0] = cellSize * 1.5F;
			offset[1] = cellSize;
		} else if (Math.abs(rotation - 180.0F) < 0.01F) {
			offset[0] = cellSize;
			offset[1] = 0.5F * cellSize;
		} else {
			if (!(Math.abs(rotation - 270.0F) < 0.01F)) {
				throw new RuntimeException("invalid rotation: " + rotation);
			}
			offset[0] = cellSize * 1.5F;
			offset[1] = cellSize;
		}
		return offset;
	}

	@Override
	public final void initShape() {
		// Picks one of the four orientations with equal chance and sets rotation, vertices and
		// bounds to match.
		switch (random.nextInt(4) % 4) {
			case 0:
				rotation = 0.0F;
				vertices = verticesRotation0;
				setBoundsRotation0();
				break;
			case 1:
				rotation = 90.0F;
				vertices = verticesRotation90;
				setBoundsRotation90();
				break;
			case 2:
				rotation = 180.0F;
				vertices = verticesRotation180;
				setBoundsRotation180();
				break;
			case 3:
				rotation = 270.0F;
				vertices = verticesRotation270;
				setBoundsRotation270();
				break;
			default:
				break;
		}
		u();
	}
}
