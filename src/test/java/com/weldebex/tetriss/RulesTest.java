/*
 * Checks the board rules on a started game, whose board is a 10-column, 20-row grid indexed row *
 * 10 + column. setUp takes the game's controller, board and cell size. Each test then drives
 * ControlLogic statics, private methods reached through call, or BrickRegion directly. The helpers
 * shape, legal, form, clockwise and canonical turn pieces and cell lists into positions and
 * normalized forms. These let moves be checked against the bricks and rotations be compared with
 * the seven standard tetrominoes.
 */
package com.weldebex.tetriss;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.weldebex.tetriss.piece.BrickRegion;
import com.weldebex.tetriss.piece.TetrisShape;
import com.weldebex.tetriss.settings.ControlMode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** The rules the game rests on: ControlLogic's board arithmetic and path search, BrickRegion, the pieces. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest extends GameTest
{
	private ControlLogic logic;
	private BrickRegion board;
	private int cell;

	@Before
	public void setUp()
	{
		// The fields are read from game only after start(), so each test works on that started
		// game's controller and board.
		start();
		logic = game.sceneController;
		board = game.gameBoard;
		cell = game.cellSize;
	}

	// calls a (private) method by name
	private static Object call(Object owner, String name, Object... args)
	{
		// A Class owner means a static method, which is invoked with a null receiver.
		Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
		for (Method m : type.getDeclaredMethods())
		{
			// Matching is by name and argument count only, among the type's own declared methods,
			// so inherited methods are never found.
			if (m.getName().equals(name) && m.getParameterCount() == args.length)
			{
				m.setAccessible(true);
				try
				{
					return m.invoke(owner instanceof Class ? null : owner, args);
				}
				catch (InvocationTargetException e)
				{
					// Unwrapping lets a test assert on the method's own exception message; a
					// checked cause would fail this cast instead.
					throw (RuntimeException) e.getCause();
				}
				catch (IllegalAccessException e)
				{
					throw new AssertionError(e);
				}
			}
		}
		throw new AssertionError("no method " + name);
	}

	private static boolean[] cells(int... indices)
	{
		boolean[] b = new boolean[200];
		for (int i : indices)
		{
			b[i] = true;
		}
		return b;
	}

	private TetrisShape shape(int type, int col, int row)
	{
		// advance(0f) settles the cells at angle 0, as the rotation test shows advance(a) leaves
		// getCells equal to computeCells(a).
		TetrisShape s = ControlLogic.callCreateShape(logic, type, false);
		s.advance(0f);
		s.setPosition(game.boardLeft + col * cell, game.boardTop + row * cell);
		return s;
	}

	// the shape's cells (columns -1..+3 from its own) all on the board and free of bricks
	private boolean legal(TetrisShape s, int[] c, boolean[] bricks)
	{
		int col = Math.round((s.v() - game.boardLeft) / cell);
		for (int i : c)
		{
			// An index alone cannot tell column -1 from column 9 of the row above, so the column
			// is rebuilt from the offset to the shape's own column. For example, at column 0 a
			// cell with index 19 gives offset 9, which is column -1 and so rejected.
			int offset = Math.floorMod(i - col, 10);
			int column = col + (offset == 9 ? -1 : offset);
			// Negative indices lie above the board; they are allowed and have no brick to check.
			if (i >= 200 || column < 0 || column > 9 || i >= 0 && bricks[i])
			{
				return false;
			}
		}
		return true;
	}

	@Test
	public void dropDistanceStopsAtTheFloorOrTheFirstBrick()
	{
		boolean[] empty = new boolean[200];
		// a vertical bar in column 0, rows 0..3
		assertEquals(16, ControlLogic.getDropDistance(new int[] {0, 10, 20, 30}, empty));
		// The lowest cell is in row 3. A brick at 120 is in row 12, so the bar stops after 8 rows,
		// with its bottom in row 11.
		assertEquals(8, ControlLogic.getDropDistance(new int[] {0, 10, 20, 30}, cells(120)));
		// above the board
		assertEquals(19, ControlLogic.getDropDistance(new int[] {-30, -20, -10, 0}, empty));
		// a T whose own cells lie under each other; the brick under the stem stops it
		assertEquals(3, ControlLogic.getDropDistance(new int[] {40, 41, 42, 51}, cells(91)));
		assertEquals(0, ControlLogic.getDropDistance(new int[] {180, 181, 182, 191}, empty));
	}

	@Test
	public void freeDistancesStopAtTheWallsAndBricks()
	{
		boolean[] empty = new boolean[200];
		int[] bar = {50, 51, 52, 53};
		// The bar covers columns 0..3, leaving 6 free columns. A limit of 2 caps the answer at 2,
		// and a brick at column 8 leaves 4.
		assertEquals(6, call(ControlLogic.class, "getFreeDistance", bar, 10, empty));
		assertEquals(2, call(ControlLogic.class, "getFreeDistance", bar, 2, empty));
		assertEquals(4, call(ControlLogic.class, "getFreeDistance", bar, 10, cells(58)));
		assertEquals(0, call(ControlLogic.class, "getLeftDistance", bar, 10, empty));
		int[] moved = {53, 54, 55, 56};
		assertEquals(3, call(ControlLogic.class, "getLeftDistance", moved, 10, empty));
		assertEquals(1, call(ControlLogic.class, "getLeftDistance", moved, 10, cells(51)));
		// above the board the row's walls hold too: row -1, columns 3..6
		int[] above = {-7, -6, -5, -4};
		// floorMod(-7, 10) is 3, so the cells are columns 3..6: 3 free columns to either wall.
		assertEquals(3, call(ControlLogic.class, "getFreeDistance", above, 10, empty));
		assertEquals(3, call(ControlLogic.class, "getLeftDistance", above, 10, empty));
	}

	@Test
	public void rowFullAndPlacementScore()
	{
		// row 19 holds bricks in columns 4..9
		boolean[] bricks = cells(194, 195, 196, 197, 198, 199);
		boolean[] before = bricks.clone();
		assertFalse((Boolean) call(ControlLogic.class, "isRowFull", bricks, 19));
		// 190..193 fill columns 0..3 of row 19 and complete it; 180..183 sit in row 18 and
		// complete nothing.
		assertTrue((Boolean) call(logic, "causesRowClear", new int[] {190, 191, 192, 193}, bricks));
		assertFalse((Boolean) call(logic, "causesRowClear", new int[] {180, 181, 182, 183}, bricks));
		// lower is better: completing the row beats covering four holes
		short fill = (Short) call(logic, "computeAddScore", new int[] {190, 191, 192, 193}, bricks);
		short cover = (Short) call(logic, "computeAddScore", new int[] {180, 181, 182, 183}, bricks);
		assertTrue(fill + " < " + cover, fill < cover);
		// Neither the clear check nor the score writes into the brick array it is given.
		assertArrayEquals(before, bricks);
		bricks[190] = bricks[191] = bricks[192] = bricks[193] = true;
		assertTrue((Boolean) call(ControlLogic.class, "isRowFull", bricks, 19));
	}

	@Test
	public void pathSearchGoesUnderAnOverhangAndNeverThroughBricks()
	{
		// a shelf over the bottom-left corner
		board.occupyIndices(new int[] {170, 171, 172, 999}, 1);
		TetrisShape from = shape(2, 4, 0);
		TetrisShape to = shape(2, 0, 18);
		logic.currentShape = from;
		ControlLogic.getAutoPath(logic, from, to, logic.followPath);
		call(AutoPlayHandler.class, "setTurnOrder", from.v(), to.v());
		int steps = 0;
		// followPathStep returns true once the path is done. Each intermediate step must stay
		// legal, and the 100-step cap turns a looping path into a failure.
		while (!ControlLogic.followPathStep(logic))
		{
			assertTrue(legal(from, from.getCells(), board.getOccupied()));
			assertTrue(++steps < 100);
		}
		assertTrue(board.hasBrick(0, 18) && board.hasBrick(1, 18) && board.hasBrick(0, 19) && board.hasBrick(1, 19));
		assertEquals(7, bricks());

		// a closed pocket has no way in
		board.clearBoard();
		// With 182 and 192 the shelf and column 2 wall off columns 0..1 of rows 18..19 from above
		// and from the right.
		board.occupyIndices(new int[] {170, 171, 172, 182}, 1);
		board.occupyIndices(new int[] {192, 999, 999, 999}, 1);
		from = shape(2, 4, 0);
		to = shape(2, 0, 18);
		try
		{
			ControlLogic.getAutoPath(logic, from, to, logic.followPath);
			fail("a path into a closed pocket");
		}
		catch (RuntimeException e)
		{
			assertEquals("could not find a path to the selected shape", e.getMessage());
		}
	}

	@Test
	public void fullRowsCollapseAndTheRowsAboveFall()
	{
		// rows 16, 18 and 19 full, one brick in row 17 between them and one in row 15
		fillRows(16, 16);
		fillRows(18, 19);
		board.occupyIndices(new int[] {172, 157, 999, 999}, 1);
		assertTrue(board.hasFullRows());
		assertEquals(3, board.collapseRows());
		assertEquals(2, bricks());
		// Row 17 has two full rows below it and drops 2, to 192. Row 15 has three and drops 3, to
		// 187.
		assertTrue(board.hasBrick(2, 19));
		assertTrue(board.hasBrick(7, 18));
		assertTrue(board.getOccupied()[192] && board.getOccupied()[187] && !board.getOccupied()[172]);
		assertFalse(board.hasFullRows());
	}

	@Test
	public void boardSavesAndLoadsAndTellsGameOver()
	{
		assertFalse(board.isGameOver());
		// Index 10 is row 1, so this brick does not end the game; index 3 in row 0 does.
		board.occupyIndices(new int[] {10, 195, 196, 199}, 3);
		assertFalse(board.isGameOver());
		// Score, lines and level come back as saved, and the last argument, 1, comes back as
		// ControlMode.SELECT.
		board.saveState(1500, 8, 4, 1);
		board.clearBoard();
		assertEquals(0, bricks());
		board.loadState();
		assertTrue(board.hasPendingGame());
		assertEquals(1500, board.getScore());
		assertEquals(8, board.getLines());
		assertEquals(4, board.getLevel());
		assertEquals(ControlMode.SELECT, board.getInputMode());
		assertEquals(4, bricks());
		assertTrue(board.hasBrick(0, 1) && board.hasBrick(5, 19) && board.hasBrick(6, 19) && board.hasBrick(9, 19));
		Object[] rows = (Object[]) field(board, "brickRows");
		// Each brick keeps the value given to occupyIndices, here 3 for row 19, column 9.
		assertEquals(3, field(((Object[]) field(rows[19], "cells"))[9], "index"));
		board.occupyIndices(new int[] {3, 999, 999, 999}, 1);
		assertTrue(board.isGameOver());
	}

	// the cells moved to the top-left corner, as "col,row" sorted
	private static List<String> form(int[] c)
	{
		int minCol = 99;
		int minRow = 99;
		for (int i : c)
		{
			// floorMod and floorDiv keep indices above the board right: -7 gives column 3, row -1.
			minCol = Math.min(minCol, Math.floorMod(i, 10));
			minRow = Math.min(minRow, Math.floorDiv(i, 10));
		}
		ArrayList<String> f = new ArrayList<String>();
		for (int i : c)
		{
			f.add((Math.floorMod(i, 10) - minCol) + "," + (Math.floorDiv(i, 10) - minRow));
		}
		java.util.Collections.sort(f);
		return f;
	}

	// turned a quarter clockwise (screen coordinates: y down)
	private static List<String> clockwise(List<String> f)
	{
		int[] c = new int[f.size()];
		for (int i = 0; i < c.length; i++)
		{
			String[] p = f.get(i).split(",");
			// (x, y) becomes column 3 - y and row x, a clockwise quarter turn with y pointing
			// down. The shift of 3 keeps the column in 0..3, so the index decodes. A flat bar
			// "0,0".."3,0" becomes "0,0".."0,3".
			c[i] = Integer.parseInt(p[0]) * 10 + (3 - Integer.parseInt(p[1]));
		}
		return form(c);
	}

	private static String canonical(List<String> f)
	{
		// The smallest string among the four turns is one key per piece in any rotation. Mirror
		// images stay apart, so S and Z, and J and L, keep different keys.
		String best = f.toString();
		for (int i = 0; i < 3; i++)
		{
			f = clockwise(f);
			best = f.toString().compareTo(best) < 0 ? f.toString() : best;
		}
		return best;
	}

	@Test
	public void piecesTurnClockwiseThroughTheSevenTetrominoes()
	{
		HashSet<String> standard = new HashSet<String>();
		// The seven tetrominoes in order: I, O, T, S, Z, J, L.
		for (int[] t : new int[][] {{0, 1, 2, 3}, {0, 1, 10, 11}, {0, 1, 2, 11}, {1, 2, 10, 11}, {0, 1, 11, 12}, {0, 10, 11, 12}, {2, 10, 11, 12}})
		{
			standard.add(canonical(form(t)));
		}
		HashSet<String> pieces = new HashSet<String>();
		for (int type = 0; type < 7; type++)
		{
			TetrisShape s = shape(type, 4, 8);
			// Each turn must equal the previous one turned clockwise, and one more turn must
			// return to the first. For a count of 1, such as the square, the first form must equal
			// its own turn.
			int count = ControlLogic.getRotationCount(type);
			List<String> first = form(s.computeCells(0f));
			List<String> previous = first;
			for (int k = 1; k < count; k++)
			{
				List<String> turned = form(s.computeCells(90f * k));
				assertEquals("type " + type + " at " + 90 * k, clockwise(previous), turned);
				previous = turned;
			}
			assertEquals("type " + type, first, clockwise(previous));
			for (int k = 0; k < count; k++)
			{
				s.advance(90f * k);
				assertEquals(Arrays.toString(s.computeCells(90f * k)), Arrays.toString(s.getCells()));
			}
			pieces.add(canonical(first));
		}
		// Set equality means the seven types give the seven distinct standard pieces.
		assertEquals(standard, pieces);
	}

	@Test
	public void piecesTurnOnlyWhereTheyFit()
	{
		// a column of bricks in column 5 and a floor in row 19, columns 0..3
		boolean[] bricks = cells(125, 135, 145, 155, 165, 175, 185, 195, 190, 191, 192, 193);
		for (int type = 0; type < 7; type++)
		{
			TetrisShape s = shape(type, 0, 0);
			int count = ControlLogic.getRotationCount(type);
			for (int k = 1; k < count; k++)
			{
				int allowed = 0;
				// The ranges reach three cells past each side, so off-board positions are tried
				// too.
				for (int col = -3; col <= 12; col++)
				{
					for (int row = -3; row <= 20; row++)
					{
						s.advance(0f);
						s.setPosition(game.boardLeft + col * cell, game.boardTop + row * cell);
						// canPlaceAt takes an offset from the board's corner, not the screen
						// position set just above.
						if (s.canPlaceAt(col * cell, row * cell, bricks, 90f * k))
						{
							allowed++;
							assertTrue("type " + type + " to " + 90 * k + " at " + col + "," + row, legal(s, s.computeCells(90f * k), bricks));
						}
						// From any legal position, rotate must leave legal cells, whether it turns
						// the piece or leaves it.
						if (k == 1 && legal(s, s.getCells(), bricks))
						{
							s.rotate(bricks);
							assertTrue("type " + type + " turned at " + col + "," + row, legal(s, s.getCells(), bricks));
						}
					}
				}
				// More than 100 accepted positions per angle keeps the legality check from passing
				// on no cases at all.
				assertTrue(allowed > 100);
			}
		}
	}
}
