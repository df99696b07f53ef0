/*
 * Holds one ten-column row of block sprites for the play area and the row index it is drawn at.
 * Sprites come from the region's shared pendingList pool when a cell is placed and go back there
 * on clear, so rows recycle sprites instead of allocating new ones. draw recomputes every cell's
 * screen position from the current row index each frame, so setRow alone moves the whole row.
 */
package com.weldebex.tetriss.piece;

import com.weldebex.common.util.Logger;

import javax.microedition.khronos.opengles.GL10;

/**
 * RegionRow 游戏区域中的一行
 */
final class BrickRow {
	/**
	 * 该行单元格数组
	 */
	final SlotSprite[] cells;
	/**
	 * 该行所绑定的游戏区域，即行所属区域
	 */
	private BrickRegion game;
	/**
	 * 当前行的索引
	 */
	private int row;

	/**
	 * placeCell positions a new cell from the current row value, so setRow should run before
	 * placing cells; draw corrects the position on the next frame anyway.
	 */
	public BrickRow(BrickRegion game, int index) {
		this.game = game;
		this.row = 0;
		this.cells = new SlotSprite[10];
		// 传入的索引不被使用，行索引始终从0开始
		this.row = 0;
	}

	/**
	 * 判断该行是否不含任何单元格
	 * 
	 * @param row
	 *            要检查的行
	 * @return 所有单元格均为空时返回true
	 */
	static boolean isEmpty(BrickRow row) {
		// A null row throws NullPointerException; the row counts as empty only when all of its
		// slots are null.
		for (int i = 0; i < row.cells.length; i++) {
			if (row.cells[i] != null) {
				return false;
			}
		}
		return true;
	}

	public final int getRow() {
		return this.row;
	}

	/**
	 * 设置当前行的索引
	 * 
	 * @param index
	 *            行索引
	 */
	public final void setRow(int index) {
		this.row = index;
	}

	/**
	 * 添加一个单元格
	 * 
	 * @param column
	 *            单元格所在的列索引
	 * @param colorIndex
	 *            单元格显示的索引
	 */
	public final void placeCell(int column, int colorIndex) {

		// Only columns 0 to 9 are accepted; for example, column 10 throws instead of growing the
		// row.
		if (column >= 0 && column < 10) {
			SlotSprite cell_sprite = cells[column];
			if (cell_sprite == null) {
				// 如果单元格不存在，则从待用队列中取或新建
				if (game.pendingList.size() > 0) {
					cell_sprite = (SlotSprite) game.pendingList
							.remove(game.pendingList.size() - 1);
				} else {
					cell_sprite = new SlotSprite(game, 0.0F, 0.0F,
							game.activity.cellSize,
							game.activity.cellSize, game.cellTexture);
				}
				cell_sprite.show();
				this.cells[column] = cell_sprite;
			} else {
				// 如果存在，则输出错误信息
				Logger.error("BrickRegion",
						"place to add cell is already has a cell!");
			}
			// 重设位置
			int row = this.row;
			// On a duplicate placement the existing sprite is kept and still repositioned and
			// recolored here, so the newer colorIndex wins.
			cell_sprite.setPosition(BrickRegion.columnX(game, column),
					BrickRegion.rowY(game, row));
			cell_sprite.setColorIndex(colorIndex);
		} else {
			// 如果参数索引越界，则抛出异常
			throw new RuntimeException("invalid index: " + column);
		}
	}

	/**
	 * 对当前行进行渲染
	 * 
	 * @param gl
	 *            渲染状态对象
	 * @param p
	 *            当前帧绘制参数
	 */
	public final void draw(GL10 gl, a.a.a.c.a.a_2 p) {
		// Positions are reset every frame from row, so a row renumbered with setRow is drawn in
		// its new place without touching its cells.
		for (int i = 0; i < 10; i++) {
			SlotSprite cell = cells[i];
			if (cell != null) {
				cell.setPosition(BrickRegion.columnX(game, i),
						BrickRegion.rowY(game, row));
				cell.d(gl, p);
			}
		}
	}

	/**
	 * 获取当前行指定索引列的单元格
	 * 
	 * @param index
	 *            列索引
	 * @return 该索引下的单元格
	 */
	public final SlotSprite getCell(int index) {
		return this.cells[index];
	}

	/**
	 * 清空该行
	 */
	public final void clear() {
		// Each occupied slot's sprite goes back to pendingList and the slot is nulled, so
		// placeCell in any row can reuse it; row then falls back to 0.
		for (int i = 0; i < 10; i++) {
			SlotSprite cell = cells[i];
			if (cell != null) {
				cell.a_();
				cell.g_();
				this.game.pendingList.add(cell);
				cells[i] = null;
			}
		}
		this.row = 0;
	}

	@Override
	public final String toString() {
		StringBuilder builder = new StringBuilder();
		// Cells in columns 0 and 2 only give "1 0 1 0 0 0 0 0 0 0 ".
		for (int i = 0; i < cells.length; i++) {
			if (cells[i] != null) {
				builder.append("1 ");
			} else {
				builder.append("0 ");
			}
		}
		return builder.toString();
	}
}
