/*
 * Draws translucent markers, one per board column, from a list of cell indices of the form column
 * + row * 10. setCellIndices keeps only the smallest index in each column and turns each kept
 * index into an Offset at that column's x and that row's y less the sprite height. Previous Offset
 * objects are recycled through pool. The draw method then renders the same textured quad once per
 * stored Offset at 0.7 alpha with additive blending.
 */
package com.weldebex.tetriss.piece;

import java.util.ArrayList;
import java.util.Iterator;

import javax.microedition.khronos.opengles.GL10;

final class BrickRowSprite extends a.a.a.d.e.a_2 {
	private BrickRegion game;
	private final ArrayList cells = new ArrayList<Offset>(4);
	private final ArrayList pool = new ArrayList<Offset>(4);

	public BrickRowSprite(BrickRegion game, float offsetX, float offsetY,
			float width, float unused, a.a.a.f.c.c.e texture) {
		// The height is fixed at 77, whatever size the constructor is given.
		super(0.0F, 0.0F, width, 77.0F, texture);
		this.game = game;
	}

	@Override
	public final void a(int i) {
		f().a(i);
	}

	@Override
	protected final void a(GL10 gl, a.a.a.c.a.a_2 drawParams) {
		c(gl);
		gl.glPushMatrix();
		a(gl);
		gl.glColor4f(k_2, l, m, 0.7F);

		// Each iteration pushes a matrix and the loop's update step pops it, so matrix depth stays
		// balanced per offset inside the outer push and pop.
		for (Iterator iterator = cells.iterator(); iterator.hasNext(); gl
				.glPopMatrix()) {
			Offset offset = (Offset) iterator.next();
			gl.glPushMatrix();
			posX = offset.offsetX;
			posY = offset.offsetY;
			b(gl);
			f().bind(gl);
			// GL_SRC_ALPHA, GL_ONE adds the texture, scaled by the 0.7 alpha, on top of what is
			// already drawn.
			a.a.a.f.d.a_2.setBlendFunction(gl, GL10.GL_SRC_ALPHA, GL10.GL_ONE);
			b(gl, drawParams);
		}

		// Alpha goes back to 1 so later draws that share this color state are not faded.
		gl.glColor4f(k_2, l, m, 1.0F);
		gl.glPopMatrix();
	}

	public final void setCellIndices(int input[]) {
		Iterator iterator;
		Offset offset;
		// Moving the old offsets into pool before clearing lets the loop below reuse them instead
		// of allocating.
		for (iterator = cells.iterator(); iterator.hasNext(); pool.add(offset))
			offset = (Offset) iterator.next();

		cells.clear();
		int len = input.length;
		// The filter below overwrites entries with -1, so it works on a copy and leaves the
		// caller's array unchanged.
		int input1[] = new int[len];
		for (int k = 0; k < input1.length; k++) {
			input1[k] = input[k];
		}

		int result[] = new int[len];
		for (int k = 0; k < result.length; k++) {
			result[k] = -1;
		}

		// 同一列中只保留索引最小的单元格
		boolean flag = true;
		int j = 0;
		// Indices in the same column differ by a multiple of 10. Larger indices in the same column
		// are marked -1, and a smaller one drops index1 itself. For example, {23, 13, 5, 33} gives
		// {13, 5, -1, -1}: 23 is dropped at 13, and 13 clears 33.
		for (int index1 = 0; index1 < input1.length; index1++) {
			if (input1[index1] >= 0) {
				int index2 = index1 + 1;
				do {
					if (index2 >= input1.length) {
						break;
					}
					if (input1[index2] < 0
							|| Math.abs(input1[index1] - input1[index2]) % 10 != 0) {
						index2++;
						continue;
					}
					if (input1[index2] >= input1[index1]) {
						input1[index2] = -1;
						index2++;
						continue;
					}
					flag = false;
					break;
				} while (true);
				if (flag) {
					result[j++] = input1[index1];
				} else {
					flag = true;
				}
			}
		}

		// Unfilled slots at the end of result stay -1 and are skipped.
		for (int z = 0; z < result.length; z++) {
			if (result[z] < 0)
				continue;
			int index = result[z];
			float x = BrickRegion.columnX(game, index % 10);
			float y = BrickRegion.rowY(game, index / 10) - getHeight();

			Offset offset2;
			if (pool.size() > 0) {
				offset2 = (Offset) pool.remove(pool.size() - 1);
			} else {
				offset2 = new Offset(game);
			}
			offset2.offsetX = x;
			offset2.offsetY = y;
			cells.add(offset2);
		}

	}

	@Override
	protected final void b(GL10 gl) {
		e(gl);
		d(gl);
		f(gl);
	}
}
