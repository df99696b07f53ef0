/*
 * Implements a four-cell piece made of a three-cell column with one cell beside its middle, in
 * orientations of 0, 90, 180 and 270 degrees. Each orientation has its own set of three things: a
 * table of four quads, a formula that maps a position to board cell indices (column + row * 10 on
 * a 10-wide board), and a pivot pair. The rotation field selects which set is used, and animate,
 * initShape and a_ switch all three together before calling u(). canPlaceAt checks board bounds
 * and occupied cells for a requested orientation. The overridden b skips quads that lie above the
 * drop distance.
 */
package com.weldebex.tetriss.piece;

import com.weldebex.tetriss.GameActivity;
import com.weldebex.tetriss.buffer.VertexBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public final class Tetromino extends TetrisShape {

	/** 0度旋转时的顶点偏移数值 */
	private final float[] offsetsRot0 = { 0, 0, 0, cellSize, cellSize, 0,
			cellSize, cellSize,
			0, cellSize, 0, 2 * cellSize, cellSize, cellSize, cellSize,
			2 * cellSize,
			cellSize, cellSize, cellSize, 2 * cellSize, 2 * cellSize, cellSize,
			2 * cellSize, 2 * cellSize, 0, 2 * cellSize, 0, 3 * cellSize,
			cellSize, 2 * cellSize, cellSize, 3 * cellSize };

	/** 90度旋转时的顶点偏移数值 */
	private final float[] offsetsRot90 = { -cellSize, cellSize, -cellSize,
			2 * cellSize, 0, cellSize, 0, 2 * cellSize,
			0, cellSize, 0, 2 * cellSize, cellSize, cellSize, cellSize,
			2 * cellSize,
			cellSize, cellSize, cellSize, 2 * cellSize, 2 * cellSize, cellSize,
			2 * cellSize, 2 * cellSize, 0, 2 * cellSize, 0, 3 * cellSize,
			cellSize, 2 * cellSize, cellSize, 3 * cellSize };

	/** 180度旋转时的顶点偏移数值 */
	private final float[] offsetsRot180 = { 0, 0, 0, cellSize, cellSize, 0,
			cellSize, cellSize,
			-cellSize, cellSize, -cellSize, 2 * cellSize, 0, cellSize, 0,
			2 * cellSize,
			0, cellSize, 0, 2 * cellSize, cellSize, cellSize, cellSize,
			2 * cellSize, 0, 2 * cellSize, 0, 3 * cellSize,
			cellSize, 2 * cellSize, cellSize, 3 * cellSize };

	/** 270度旋转时的顶点偏移数值 */
	private final float[] offsetsRot270 = { 0, cellSize, 0, 2 * cellSize,
			cellSize, cellSize, cellSize, 2 * cellSize,
			-cellSize, 2 * cellSize, -cellSize, 3 * cellSize, 0, 2 * cellSize,
			0, 3 * cellSize,
			0, 2 * cellSize, 0, 3 * cellSize, cellSize, 2 * cellSize,
			cellSize, 3 * cellSize,
			cellSize, 2 * cellSize, cellSize, 3 * cellSize, 2 * cellSize,
			2 * cellSize, 2 * cellSize, 3 * cellSize
	};

	/**
	 * 构造方法
	 * 
	 * @param brickTexture
	 *            方块纹理
	 * @param unusedTexture
	 *            始终未使用
	 * @param activity
	 *            所属游戏Activity
	 */
	public Tetromino(float x, float y, a.a.a.f.c.c.e brickTexture,
			a.a.a.f.c.c.e unusedTexture, GameActivity activity) {
		// Field initializers run only after this super call returns, so the offset tables take the
		// cellSize value present at that point.
		super(x, y, brickTexture, null, 4, activity);
		vertices = offsetsRot0;
		// offsetsRot0.length << 2 is 32 floats × 4 bytes = 128 bytes; all four tables have 32
		// entries, so one buffer fits any orientation.
		setVertexBuffer(new VertexBuffer(offsetsRot0.length << 2, GL11.GL_STATIC_DRAW));
		u();
		applyPivot0();
	}

	/** 应用0度时的参数值 */
	private void applyPivot0() {
		// baseY is the top row of the occupied cells in the table and upPartHeight is their
		// vertical span; at 0 degrees that is rows 0 to 2, giving 0 and three cells.
		baseY = 0;
		upPartHeight = cellSize * 3;
	}

	/** 应用90度时的参数值 */
	private void applyPivot90() {
		// At 90 degrees only rows 1 and 2 are occupied, so the span starts one cell down and is
		// two cells tall.
		baseY = cellSize;
		upPartHeight = cellSize * 2;
	}

	/** 应用180度时的参数值 */
	private void applyPivot180() {
		baseY = 0;
		upPartHeight = cellSize * 3;
	}

	/** 应用270度时的参数值 */
	private void applyPivot270() {
		baseY = cellSize;
		upPartHeight = cellSize * 2;
	}

	/**
	 * 计算0度旋转时的整个形状将会占据的单元格。 对于该种类型的形状，一共将占据4个单元格
	 * 
	 * @param x
	 *            当前X坐标
	 * @param y
	 *            当前Y坐标
	 * @param outCells
	 *            输出数据，将要占据的单元格索引
	 */
	private void fillCells0(float x, float y, int outCells[]) {
		// The cast truncates toward zero. With cellSize 30, x=65 and y=95 give column 2 and row 3,
		// so i=32, and the cells are 32, 42, 43 and 52.
		int indexX = (int) (x / cellSize);
		int indexY = (int) (y / cellSize);
		int i = indexX + indexY * 10;
		outCells[0] = i;
		outCells[1] = i + 10;
		outCells[2] = i + 1 + 10;
		outCells[3] = i + 20;
	}

	/**
	 * 计算90度旋转时的整个形状将会占据的单元格。 对于该种类型的形状，一共将占据4个单元格
	 * 
	 * @param x
	 *            当前X坐标
	 * @param y
	 *            当前Y坐标
	 * @param outCells
	 *            输出数据，将要占据的单元格索引
	 */
	private void fillCells90(float x, float y, int outCells[]) {
		int indexX = (int) (x / cellSize);
		int indexY = (int) (y / cellSize);
		int i = indexX + indexY * 10;
		// i=32 gives 41, 42, 43 and 52: a row of three one row down, with one cell below its
		// middle.
		outCells[0] = (i + 10) - 1;
		outCells[1] = i + 10;
		outCells[2] = i + 1 + 10;
		outCells[3] = i + 20;
	}

	/**
	 * 计算180度旋转时的整个形状将会占据的单元格。 对于该种类型的形状，一共将占据4个单元格
	 * 
	 * @param x
	 *            当前X坐标
	 * @param y
	 *            当前Y坐标
	 * @param outCells
	 *            输出数据，将要占据的单元格索引
	 */
	private void fillCells180(float x, float y, int outCells[]) {
		int indexX = (int) (x / cellSize);
		int indexY = (int) (y / cellSize);
		int i = indexX + indexY * 10;
		outCells[0] = i;
		// i=32 gives 32, 41, 42 and 52: the column of three with a cell left of its middle.
		outCells[1] = (i + 10) - 1;
		outCells[2] = i + 10;
		outCells[3] = i + 20;
	}

	/**
	 * 计算270度旋转时的整个形状将会占据的单元格。 对于该种类型的形状，一共将占据4个单元格
	 * 
	 * @param x
	 *            当前X坐标
	 * @param y
	 *            当前Y坐标
	 * @param outCells
	 *            输出数据，将要占据的单元格索引
	 */
	private void fillCells270(float x, float y, int outCells[]) {
		int indexX = (int) (x / cellSize);
		int indexY = (int) (y / cellSize);
		int i = indexX + indexY * 10;
		// i=32 gives 42, 51, 52 and 53, since i+19 is one row down and one column left.
		outCells[0] = i + 10;
		outCells[1] = (i + 20) - 1;
		outCells[2] = i + 20;
		outCells[3] = i + 20 + 1;
	}

	/**
	 * 执行旋转操作
	 * 
	 * @param regionCells
	 *            游戏区域被占据的所有的单元格的数据
	 */
	@Override
	public final void rotate(boolean regionCells[]) {
		// (int)(rotation + 90) % 360 wraps 270 to 0, so four turns return to the start.
		moveToFreeSpot(regionCells, (int) (rotation + 90.0F) % 360, 2);
	}

	@Override
	public final boolean canPlaceAt(float x, float y, boolean regionCells[],
			float rotation) {
		if (regionCells == null) {
			return false;
		}
		int i = (int) rotation % 360;
		// Asking for the current orientation returns true without checking any cells.
		if (Math.abs(this.rotation - i) < 0.01F) {
			return true;
		}
		if (Math.abs((float) i - 180F) < 0.01F) {
			// At 180 degrees the shape covers one column left of x to x's own column and three
			// rows, so x must lie between one and nine cells, and y at most 17 cells keeps the
			// bottom cell in row 19.
			if (x < cellSize || x > 9F * cellSize || y > 17F * cellSize) {
				return false;
			} else {
				fillCells180(x, y, cells);
				// This writes into the shared cells field, so an array earlier returned by
				// getCells now holds these candidate cells.
				if (isBlocked(cells, regionCells)) {
					return false;
				}
			}
		} else if (Math.abs(i) < 0.01F) {
			if (x < 0.0F || x > 8F * cellSize || y > 17F * cellSize) {
				return false;
			} else {
				fillCells0(x, y, cells);
				if (isBlocked(cells, regionCells)) {
					return false;
				}
			}
		} else if (Math.abs((float) i - 90F) < 0.01F) {
			if (x < cellSize || x > 8F * cellSize || y > 17F * cellSize) {
				return false;
			} else {
				fillCells90(x, y, cells);
				if (isBlocked(cells, regionCells)) {
					return false;
				}
			}
		} else if (Math.abs((float) i - 270F) < 0.01F) {
			if (x < cellSize || x > 8F * cellSize || y > 17F * cellSize) {
				return false;
			} else {
				fillCells270(x, y, cells);
				if (isBlocked(cells, regionCells)) {
					return false;
				}

			}
		}
		return true;
	}

	@Override
	public final void a_() {
		super.a_();
		vertices = offsetsRot0;
		u();
		applyPivot0();
	}

	@Override
	protected final void animate(float t) {
		// Any angle other than the four multiples of 90 throws.
		if (Math.abs(t - 90F) < 0.01F) {
			rotation = 90F;
			vertices = offsetsRot90;
			applyPivot90();
		} else if (Math.abs(t - 180F) < 0.01F) {
			rotation = 180F;
			vertices = offsetsRot180;
			applyPivot180();
		} else if (Math.abs(t - 270F) < 0.01F) {
			rotation = 270F;
			vertices = offsetsRot270;
			applyPivot270();
		} else if (Math.abs(t) < 0.01F) {
			rotation = 0.0F;
			vertices = offsetsRot0;
			applyPivot0();
		} else {
			throw new RuntimeException((new StringBuilder(20))
					.append("invalid rotate value: ").append(rotation).toString());
		}
		u();
	}

	@Override
	protected final void b(GL10 gl, a.a.a.c.a.a_2 p) {
		// vertIndex is the rounded number of cell heights between originY and w(); quads whose
		// table row is below vertIndex are skipped. At 0 degrees the quads lie in rows 0, 1, 1 and
		// 2, so 1 draws the last three, 2 draws only the last, and 3 or more draws nothing.
		int vertIndex = Math.round((originY - w()) / cellSize);
		if (Math.abs(rotation) < 0.01F) {
			if (vertIndex <= 0) {
				super.b(gl, p); // 如果没有下落移动，则绘制全部方块
				return;
			}
			switch (vertIndex) {
			case 2:
				break;
			case 1:
				gl.glDrawArrays(5, 4, 4);
			case 0: // fall through
				gl.glDrawArrays(5, 8, 4);
				break;
			default:
				return;
			}
			gl.glDrawArrays(5, 12, 4);
		} else if (Math.abs(rotation - 90F) < 0.01F) {
			// At 90 degrees every quad is in row 1 or 2, so nothing is skipped until vertIndex
			// reaches 2, which leaves only the row-2 quad.
			if (vertIndex <= 1) {
				super.b(gl, p); // 绘制全部方块
				return;
			}
			switch (vertIndex) {
			case 2:
				break;
			default:
				return;
			}
			gl.glDrawArrays(5, 12, 4); // 还剩下1个方块待绘制
		} else if (Math.abs(rotation - 180F) < 0.01F) {
			if (vertIndex <= 0) { // 绘制全部方块
				super.b(gl, p);
				return;
			}
			switch (vertIndex) { // 剩余的1个或3个方块
			case 2:
				break;
			case 1:
				gl.glDrawArrays(5, 4, 4);
			case 0:
				gl.glDrawArrays(5, 8, 4); // fall through
				break;
			default:
				return;
			}
			gl.glDrawArrays(5, 12, 4);
		} else if (Math.abs(rotation - 270F) < 0.01F) {
			// At 270 degrees the first quad is in row 1 and the rest are in row 2, so vertIndex 2
			// draws the last three.
			if (vertIndex <= 1) { // 绘制全部方块
				super.b(gl, p);
				return;
			}
			switch (vertIndex) {
			case 2:
				break;
			default:
				return;
			}
			gl.glDrawArrays(5, 4, 4);
			gl.glDrawArrays(5, 8, 4);
			gl.glDrawArrays(5, 12, 4);
		}
	}

	@Override
	public final int[] computeCells(float angle) {
		// Unlike getCells, this fills rotatedCells, so looking up another angle does not overwrite
		// the current cells; both arrays are reused by later calls, so a caller must copy a result
		// to keep it.
		float x = v() - originX;
		float y = w() - originY;
		if (Math.abs(angle) < 0.01F) {
			fillCells0(x, y, rotatedCells);
		} else if (Math.abs(angle - 90F) < 0.01F) {
			fillCells90(x, y, rotatedCells);
		} else if (Math.abs(angle - 180F) < 0.01F) {
			fillCells180(x, y, rotatedCells);
		} else if (Math.abs(angle - 270F) < 0.01F) {
			fillCells270(x, y, rotatedCells);
		} else {
			throw new RuntimeException((new StringBuilder(27)).append(
					"invalid rotation: ").append(angle).toString());
		}
		return rotatedCells;
	}

	@Override
	public final void advance(float degree) {
		// The cast happens before the modulo, so 450.7 becomes 450 and then 90.
		int i = (int) degree % 360;
		if (Math.abs(i - rotation) < 0.01F) {
			return;
		} else {
			animate(i);
			return;
		}
	}

	@Override
	public final int[] getCells() {
		float x = v() - originX;
		float y = w() - originY;
		if (Math.abs(rotation) < 0.01F) {
			fillCells0(x, y, cells);
		} else if (Math.abs(rotation - 90F) < 0.01F) {
			fillCells90(x, y, cells);
		} else if (Math.abs(rotation - 180F) < 0.01F) {
			fillCells180(x, y, cells);
		} else if (Math.abs(rotation - 270F) < 0.01F) {
			fillCells270(x, y, cells);
		} else {
			throw new RuntimeException((new StringBuilder(27)).append(
					"invalid rotation: ").append(rotation).toString());
		}
		return cells;
	}

	@Override
	public final float[] buildVertices() {
		if (Math.abs(rotation) < 0.01F) {
			// offset is the centre of the occupied cells' bounding box; at 0 degrees, columns 0 to
			// 1 and rows 0 to 2 give (1, 1.5) cells.
			offset[0] = cellSize;
			offset[1] = cellSize * 1.5F;
		} else if (Math.abs(rotation - 90F) < 0.01F) {
			// At 90 degrees, columns -1 to 1 and rows 1 to 2 give (0.5, 2) cells.
			offset[0] = cellSize * 0.5F;
			offset[1] = cellSize * 2F;
		} else if (Math.abs(rotation - 180F) < 0.01F) {
			offset[0] = 0.0F;
			offset[1] = cellSize * 1.5F;
		} else if (Math.abs(rotation - 270F) < 0.01F) {
			offset[0] = cellSize * 0.5F;
			offset[1] = cellSize * 2F;
		} else {
			throw new RuntimeException((new StringBuilder(27)).append(
					"invalid rotation: ").append(rotation).toString());
		}
		// The same offset array is returned every time and changes with the next call.
		return offset;
	}

	@Override
	public final void initShape() {
		// Picks one of the four orientations uniformly, setting rotation, vertices and pivot
		// directly without the placement checks done by canPlaceAt.
		switch (random.nextInt(4) % 4) {
		case 0:
			rotation = 0.0F;
			vertices = offsetsRot0;
			applyPivot0();
			break;
		case 1:
			rotation = 90F;
			vertices = offsetsRot90;
			applyPivot90();
			break;
		case 2:
			rotation = 180F;
			vertices = offsetsRot180;
			applyPivot180();
			break;
		case 3:
			rotation = 270F;
			vertices = offsetsRot270;
			applyPivot270();
			break;
		}
		u();
	}
}
