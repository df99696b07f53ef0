/*
 * Drives GameActivity end to end through the GameTest harness. Each test starts the activity, taps
 * or drags at points given in 720x1200 design units, advances the engine with run(), then checks
 * game fields, preferences, files, dialogs and started intents. Hidden state is read through the
 * reflective field helper, so many assertions depend on private field names such as hud, music or
 * displays. States are compared as plain integers, and the bounded waiting loops give up silently,
 * so a slower screen flow shows up as a failed assertion after the loop.
 */
package com.weldebex.tetriss;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.tencent.exmobwin.plugin.Helper;
import com.tencent.exmobwin.plugin.PluginManager;
import com.tencent.exmobwin.util.FileUtil;
import com.weldebex.common.util.ScreenRatio;
import com.weldebex.tetriss.piece.TetrisShape;
import com.weldebex.tetriss.settings.ControlMode;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * The game played through GameActivity as the host starts it: launch and title, both control modes, hold, pause, saved
 * games, game over, records, sharing, settings, the rating prompt and the ads. The game's classes are instrumented so
 * that their System.currentTimeMillis() (swipe speeds) follows Robolectric's clock, which the update steps advance.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.weldebex.tetriss")
public class GameFlowTest extends GameTest
{
	private static boolean visible(String name, Object owner)
	{
		// Looks the field up by name through GameTest.field, which also searches superclasses, and
		// returns its s() result; an unknown name ends in an AssertionError, not in false.
		return ((a.a.a.d.b) field(owner, name)).s();
	}

	// the number the HUD shows in the given digit row (digits are kept units first)
	private int hud(String digits)
	{
		List<?> list = (List<?>) field(field(game, "hud"), digits);
		int n = 0;
		// Digits are stored units first, so walking from the last element back builds the number
		// most significant digit first: a list [0, 0, 4] gives 4, then 40, then 400.
		for (int i = list.size() - 1; i >= 0; i--)
		{
			n = n * 10 + (Integer) field(list.get(i), "digit");
		}
		return n;
	}

	private void writeSave(String text) throws IOException
	{
		// Writes into the application's files directory, so the tests call this before start() or
		// restart() for the launched game to find it.
		FileWriter out = new FileWriter(new File(RuntimeEnvironment.getApplication().getFilesDir(), "occupy_file"));
		out.write(text);
		out.close();
	}

	private File save()
	{
		// The file name is appended to getFilesPath() with no separator added here.
		return new File(game.getFilesPath() + "occupy_file");
	}

	// a game over with the given score: a brick in the top row, then the piece is dropped
	private void gameOver(int score)
	{
		// The score is set directly because the end of the game branches on it: a positive score
		// is expected to reach state 11, zero state 10.
		game.score = score;
		// Cells are row * 10 + column on a 10-wide, 200-cell board, so 0 is the top-left cell; 999
		// pads the four-entry array past the board, as fillRows also does.
		game.gameBoard.occupyIndices(new int[] {0, 999, 999, 999}, 1);
		fling();
		// Allows up to 15 simulated seconds for the ending before the caller checks the state.
		runUntilState(score > 0 ? 11 : 10, 15);
	}

	@Test
	public void startPicksTheLayoutForTheDisplayAndCloseStopsTheInputThreadAndTheAds()
	{
		start();
		assertEquals(1, game.state);
		assertSame(game.titleScene, game.engine.getScene());
		// Robolectric's 320x470 display: ratio 1.47
		assertEquals(ScreenRatio.SCREEN_15, game.screenSize);
		assertEquals(640f, game.cameraWidth, 0f);
		assertEquals(42, game.cellSize);
		assertNotNull(game.getFont());
		// Preferences persist across launches within one test, so the second start below reads 2.
		assertEquals(1, prefs().getInt("launch_count", 0));
		assertTrue(PluginManager.getInstance().a);
		assertTrue(game.sceneController.inputThread.isAlive());
		// Pausing, stopping and destroying the activity must end the input thread and turn the
		// plugin manager flag checked above back to false.
		controller.pause().stop().destroy();
		assertFalse(game.sceneController.inputThread.isAlive());
		assertFalse(PluginManager.getInstance().a);

		// New qualifiers only affect activities started afterwards, hence the second start(); this
		// taller display must pick a different layout with 48-unit cells.
		RuntimeEnvironment.setQualifiers("w360dp-h640dp");
		start();
		assertEquals(ScreenRatio.SCREEN_1667, game.screenSize);
		assertEquals(720f, game.cameraWidth, 0f);
		assertEquals(1200, game.cameraHeight);
		assertEquals(48, game.cellSize);
		assertEquals(2, prefs().getInt("launch_count", 0));
	}

	@Test
	public void titleButtonsOpenTheWindowsShowOrHideTheBannerAndPickTheMode()
	{
		start();
		tap(180, 790);
		assertEquals(7, game.state);
		assertTrue(visible("settingsWindow", game));
		// A tap at 100,100 closes the open window; here it returns to state 1.
		tap(100, 100);
		assertEquals(1, game.state);
		tap(540, 790);
		assertTrue(visible("optionsWindow", game));
		tap(100, 100);
		tap(360, 790);
		assertTrue(visible("background", game.rankingPanel));
		tap(100, 100);
		assertSame(game.titleScene, game.engine.getScene());

		tap(248, 1168);
		// tap() idles the main looper every step, so a visibility change posted to the UI thread
		// has run by the time of this check.
		assertEquals(View.VISIBLE, game.adView.getVisibility());
		tap(474, 1168);
		assertEquals(View.GONE, game.adView.getVisibility());

		// pressed, dragged off and released: nothing
		touch(MotionEvent.ACTION_DOWN, x(360), y(455));
		run(0.05f);
		// The finger moves 200 design units down, off the button pressed at 455, so the release
		// must not count as a press.
		touch(MotionEvent.ACTION_MOVE, x(360), y(655));
		touch(MotionEvent.ACTION_UP, x(360), y(655));
		run(0.1f);
		assertEquals(1, game.state);
		// The button at 605 starts the other mode, which must be SELECT.
		tap(360, 605);
		assertEquals(2, game.state);
		assertEquals(ControlMode.SELECT, game.settings.getControlMode());
	}

	@Test
	public void levelSelectStartsACountdownAtTheChosenLevelAndTheFirstGameShowsTheHelpOnce()
	{
		start();
		tap(360, 455);
		assertEquals(2, game.state);
		// The tap at 410 sets the starting level, which the assertions below expect to be 5 with a
		// goal of 50 rows.
		tap(360, 410);
		tap(360, 1040);
		// the first game ever: the help over the countdown, once
		assertEquals(7, game.state);
		assertFalse(game.settings.isFirstPlayTouch());
		tap(100, 100);
		assertEquals(3, game.state);
		// After half a second, then each further second, the next countdown number must be shown;
		// after the third the game is in state 4.
		run(0.5f);
		assertTrue(game.countdownThree.s());
		run(1f);
		assertTrue(game.countdownTwo.s());
		run(1f);
		assertTrue(game.countdownOne.s());
		run(1f);
		assertEquals(4, game.state);
		assertTrue(game.levelPanel.s());
		// The first piece comes only a second after the countdown ends, while the level panel is
		// shown.
		assertNull(game.sceneController.currentShape);
		run(1f);
		assertNotNull(game.sceneController.currentShape);
		assertEquals(5, game.getLevel());
		assertEquals(50, game.getLines());
		// Each level multiplies level 1's one-second step by 0.82, so level 5 falls every 0.82^4,
		// about 0.452 s.
		assertEquals(Math.pow(0.82, 4), game.sceneController.gestureAnimation.b(), 1e-4);
	}

	@Test
	public void gestureModeMovesRotatesSpeedsAndDropsThePieceAndFullRowsScoreAndRaiseTheLevel()
	{
		start();
		play(true);
		ControlLogic logic = game.sceneController;
		TetrisShape piece = logic.currentShape;
		assertTrue(logic.firstShape.s() && visible("secondShape", logic) && visible("thirdShape", logic));
		assertTrue((Boolean) field(piece, "showGhost"));
		// These rows are filled directly on the board and stay until the next piece locks, when
		// all four are expected to clear together.
		fillRows(16, 19);

		// one row a second at level 1
		run(0.5f);
		float y0 = piece.w();
		run(1f);
		assertEquals(y0 + game.cellSize, piece.w(), 0.01f);

		// a drag of two cells, then one far to the right: it stops at the wall
		float x0 = piece.v();
		touch(MotionEvent.ACTION_DOWN, x(200), y(700));
		run(0.2f);
		// The 6-unit margin past two cell widths keeps the drag from falling just short of the
		// second column.
		touch(MotionEvent.ACTION_MOVE, x(200) + 2 * game.cellSize + 6, y(700));
		run(0.2f);
		touch(MotionEvent.ACTION_UP, x(200) + 2 * game.cellSize + 6, y(700));
		run(0.1f);
		assertEquals(x0 + 2 * game.cellSize, piece.v(), 0.01f);

		// a tap rotates
		float r0 = piece.getRotation();
		tap(360, 700);
		// Shape type 2 is let through without a change of rotation.
		assertTrue(piece.getShapeType() == 2 || piece.getRotation() != r0);

		touch(MotionEvent.ACTION_DOWN, x(100), y(700));
		run(0.2f);
		touch(MotionEvent.ACTION_MOVE, x(100) + 20 * game.cellSize, y(700));
		run(0.2f);
		touch(MotionEvent.ACTION_UP, x(100) + 20 * game.cellSize, y(700));
		run(0.1f);
		int right = 0;
		for (int cell : cells(piece))
		{
			// Column is cell modulo 10; floorMod keeps it in 0..9 for cells above the board, whose
			// indices are negative, so -3 gives column 7.
			right = Math.max(right, Math.floorMod(cell, 10));
		}
		assertEquals(9, right);

		// dragging down speeds the fall (held still, then released slowly)
		float y1 = piece.w();
		touch(MotionEvent.ACTION_DOWN, x(360), y(300));
		run(STEP);
		// Two moves of 30 units a step apart, then a quarter second held still, must speed the
		// fall by at least four rows.
		touch(MotionEvent.ACTION_MOVE, x(360), y(300) + 30);
		run(STEP);
		touch(MotionEvent.ACTION_MOVE, x(360), y(300) + 60);
		run(0.25f);
		assertTrue(piece.w() >= y1 + 4 * game.cellSize);
		run(0.3f);
		touch(MotionEvent.ACTION_UP, x(360), y(300) + 60);
		run(STEP);

		// a fling drops it where the ghost shows; the four full rows clear
		int[] landing = cells(piece);
		// getPendingSteps() is how many rows the ghost lies below the piece, so adding 10 per row
		// gives the landing cells: cell 14 with 15 pending rows lands at 164.
		for (int i = 0; i < 4; i++)
		{
			landing[i] += 10 * piece.getPendingSteps();
		}
		fling();
		for (int cell : landing)
		{
			assertTrue(game.gameBoard.hasBrick(cell % 10, cell / 10));
		}
		run(0.2f);
		assertEquals(4, bricks());
		// The goal counts the rows left in the level: 10 at level 1, minus the 4 cleared, leaves
		// 6.
		assertEquals(400, game.getScore());
		assertEquals(6, game.getLines());
		assertEquals(400, hud("scoreDigits"));
		assertEquals(6, hud("goalDigits"));

		// six more rows reach the goal: level 2, faster; the second clear in a row shows the x2 badge
		TetrisShape next = logic.currentShape;
		assertNotSame(piece, next);
		fillRows(14, 19);
		tap(360, 700);
		fling();
		run(0.2f);
		// Six rows meet the remaining goal of 6, so the level rises to 2 and the goal resets to
		// 20, ten times the new level as level 5 had 50.
		assertEquals(1000, game.getScore());
		assertEquals(2, game.getLevel());
		assertEquals(20, game.getLines());
		assertEquals(2, hud("levelDigits"));
		// Level 2's fall interval is 0.82 times level 1's.
		assertEquals(0.82f, logic.gestureAnimation.b(), 1e-4f);
		assertTrue(game.comboBadge2.s());
	}

	private static HashSet<String> places(List<?> shapes)
	{
		// Each candidate becomes an x, y and rotation string, so two sets are equal only when
		// every offered place matches.
		HashSet<String> set = new HashSet<String>();
		for (Object o : shapes)
		{
			TetrisShape s = (TetrisShape) o;
			set.add(s.v() + "," + s.w() + "," + s.getRotation());
		}
		return set;
	}

	// the cells are free and the piece rests on a brick or the floor
	private boolean rests(int[] cells)
	{
		boolean held = false;
		for (int cell : cells)
		{
			// An index of 200 or more lies below the floor and counts as occupied; negative cells,
			// above the board, are never checked against the board.
			if (cell >= 200 || cell >= 0 && game.gameBoard.hasBrick(cell % 10, cell / 10))
			{
				return false;
			}
			int below = cell + 10;
			// The piece rests when any cell has the floor or a brick directly below it.
			held |= below >= 200 || below >= 0 && game.gameBoard.hasBrick(below % 10, below / 10);
		}
		return held;
	}

	private void waitForCandidates(ControlLogic logic)
	{
		// Up to 600 steps, about ten simulated seconds, for a piece to be current and its
		// candidates offered.
		for (int i = 0; i < 600 && (logic.initialShapes.isEmpty() || logic.currentShape == null); i++)
		{
			run(STEP);
		}
		assertFalse(logic.initialShapes.isEmpty());
	}

	@Test
	public void selectModeOffersRestingPlacesLocksTheTappedOneAndLetsTheTimerPickOtherwise()
	{
		start();
		play(false);
		ControlLogic logic = game.sceneController;
		waitForCandidates(logic);

		// a tap on the board away from the candidates shows others
		HashSet<String> shown = places(logic.initialShapes);
		tap(130, 260);
		assertNotEquals(shown, places(logic.initialShapes));

		// a tap on a candidate moves the piece there and locks it
		TetrisShape target = (TetrisShape) logic.initialShapes.get(0);
		// The first cell of the candidate is turned into camera units at the centre of its cell:
		// cell 195 gives column 5 and row 19, so x is boardLeft + 5.5 * cellSize.
		int[] expected = target.computeCells(target.getRotation()).clone();
		float cx = game.boardLeft + (expected[0] % 10 + 0.5f) * game.cellSize;
		float cy = game.boardTop + (expected[0] / 10 + 0.5f) * game.cellSize;
		touch(MotionEvent.ACTION_DOWN, cx, cy);
		run(0.05f);
		touch(MotionEvent.ACTION_UP, cx, cy);
		// Locking can take several steps, so the loop waits until the four bricks are on the
		// board.
		for (int i = 0; i < 600 && bricks() < 4; i++)
		{
			run(STEP);
		}
		for (int c : expected)
		{
			assertTrue(game.gameBoard.hasBrick(c % 10, c / 10));
		}
		assertEquals(4, bricks());

		// the next piece's candidates are places on the board where it can rest
		waitForCandidates(logic);
		for (Object candidate : logic.initialShapes)
		{
			TetrisShape shape = (TetrisShape) candidate;
			int[] c = shape.computeCells(shape.getRotation());
			assertTrue("candidate " + Arrays.toString(c) + " is not a free resting place", rests(c));
		}

		// left alone, the timer picks one by itself
		for (int i = 0; i < 1800 && bricks() < 8; i++)
		{
			run(STEP);
		}
		assertEquals(8, bricks());
	}

	@Test
	public void holdBoxSwapsThePieceOncePerPiece()
	{
		start();
		play(true);
		ControlLogic logic = game.sceneController;
		TetrisShape first = logic.currentShape;
		TetrisShape next = logic.firstShape;
		// The tap at 50,1000 works the hold box: the first use stores the current piece and brings
		// in the forecast one.
		tap(50, 1000);
		assertSame(first, logic.heldShape);
		assertSame(next, logic.currentShape);
		// once a piece
		tap(50, 1000);
		assertSame(next, logic.currentShape);
		fling();
		// Waits up to a second for a new current piece after the drop.
		for (int i = 0; i < 60 && (logic.currentShape == null || logic.currentShape == next); i++)
		{
			run(STEP);
		}
		TetrisShape third = logic.currentShape;
		// The new piece may hold again, swapping with the stored first piece.
		tap(50, 1000);
		assertSame(first, logic.currentShape);
		assertSame(third, logic.heldShape);
	}

	@Test
	public void pauseStopsTheFallAndItsMenuResumesRestartsShowsTheHelpAndQuitsSavingTheBoard() throws IOException
	{
		start();
		play(true);
		TetrisShape piece = game.sceneController.currentShape;
		// The pause button sits at 666,76; the menu items the asserted states show are 384 resume,
		// 510 restart, 636 help and 762 quit.
		tap(666, 76);
		assertEquals(5, game.state);
		assertTrue(game.pauseMenu.s());
		float y0 = piece.w();
		run(2f);
		assertEquals(y0, piece.w(), 0f);
		tap(360, 384);
		assertEquals(4, game.state);
		assertFalse(game.pauseMenu.s());
		run(2f);
		assertTrue(piece.w() > y0);

		tap(666, 76);
		tap(360, 636);
		assertEquals(7, game.state);
		assertTrue(visible("helpScreen", game));
		tap(100, 100);
		assertEquals(5, game.state);

		// The fling while paused is followed by a restart, which must leave no bricks and return
		// to the countdown.
		fling();
		tap(360, 510);
		assertEquals(3, game.state);
		assertEquals(0, bricks());
		runUntilState(4, 6);
		// The extra 1.1 s covers the one-second wait for the first piece.
		run(1.1f);

		fling();
		run(0.2f);
		// Cells are collected in ascending index order, the order the saved lines are compared in.
		int[] landed = new int[4];
		int n = 0;
		for (int i = 0; i < 200; i++)
		{
			if (game.gameBoard.hasBrick(i % 10, i / 10))
			{
				landed[n++] = i;
			}
		}
		tap(666, 76);
		tap(360, 762);
		assertEquals(1, game.state);
		List<String> lines = Files.readAllLines(save().toPath());
		// Only the header line is checked verbatim; each further line's second number is a cell
		// and must match what landed.
		assertEquals("0 10 1 0", lines.get(0).trim());
		int[] saved = new int[4];
		for (int i = 0; i < 4; i++)
		{
			saved[i] = Integer.parseInt(lines.get(i + 1).trim().split(" ")[1]);
		}
		assertArrayEquals(landed, saved);
	}

	@Test
	public void savedGameContinuesFromTheTitleAndNewGameOrTheOtherModeDiscardsIt() throws IOException
	{
		// The assertions below read this header as score 1200, goal 7, level 3 and SELECT mode;
		// 195 and 196 are row 19, columns 5 and 6.
		writeSave("1200 7 3 1\r\n2 195\r\n3 196\r\n");
		// Clearing the first-play flag keeps the help from opening over the countdown.
		prefs().edit().putBoolean("first_play_touch", false).commit();
		start();
		// With a save present, the mode button opens the continue window (state 6) instead of the
		// level select; 532 continues the saved game.
		tap(360, 605);
		assertEquals(6, game.state);
		assertTrue(game.continueWindow.s());
		tap(360, 532);
		assertEquals(3, game.state);
		assertEquals(1200, game.getScore());
		assertEquals(3, game.getLevel());
		assertEquals(7, game.getLines());
		assertEquals(ControlMode.SELECT, game.settings.getControlMode());
		assertTrue(game.gameBoard.hasBrick(5, 19) && game.gameBoard.hasBrick(6, 19));
		// The save file is deleted once it has been loaded.
		assertFalse(save().exists());
		runUntilState(4, 6);
		run(1.5f);
		assertNotNull(game.sceneController.currentShape);
		assertTrue(game.gameBoard.hasBrick(5, 19));

		// New game discards the save
		writeSave("1200 7 3 1\r\n2 195\r\n");
		restart();
		tap(360, 605);
		// 660 on the continue window starts a new game, which also deletes the file.
		tap(360, 660);
		assertEquals(2, game.state);
		assertFalse(save().exists());

		// the other mode discards it too
		writeSave("1200 7 3 1\r\n2 195\r\n");
		restart();
		// Choosing the gesture mode instead deletes the save too.
		tap(360, 455);
		assertEquals(2, game.state);
		assertEquals(ControlMode.GESTURE, game.settings.getControlMode());
		assertFalse(save().exists());
	}

	@Test
	public void gameOverShowsThePanelWhoseButtonsRetryOrLeave()
	{
		start();
		play(true);
		// A brick in the top-left cell blocks the top, so the next locked piece ends the game.
		game.gameBoard.occupyIndices(new int[] {0, 999, 999, 999}, 1);
		fling();
		run(0.2f);
		assertEquals(8, game.state);
		runUntilState(10, 15);
		assertEquals(10, game.state);
		assertTrue(game.gameOverPanel.s());
		assertTrue(game.grayShaderOverlay.s());
		assertTrue(bricks() > 8);
		assertEquals(1, field(game.gameOverPanel, "level"));

		// 682 retries and 808 leaves for the title; both must clear the board.
		tap(360, 682);
		assertEquals(3, game.state);
		assertEquals(0, bricks());
		runUntilState(4, 6);
		run(1.1f);
		gameOver(0);
		tap(360, 808);
		assertEquals(1, game.state);
		assertEquals(0, bricks());
	}

	@Test
	public void highScoreAsksForANameThatTheTopTenKeeps()
	{
		start();
		play(true);
		gameOver(1234);
		assertEquals(11, game.state);
		assertTrue(game.dialogPanel.s());
		assertEquals(game.getString(R.string.name_hint), field(game.dialogPanel, "name"));
		assertEquals(1234, field(game.dialogPanel, "score"));
		assertEquals(1, field(game.dialogPanel, "level"));

		// The tap on the name opens a text dialog; the typed text reaches the panel only after the
		// positive button and an update step.
		tap(361, 631);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("Ann");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		run(0.1f);
		assertEquals("Ann", game.dialogPanel.getName());
		// Closing the record leads to the game-over panel, state 10.
		tap(358, 845);
		assertEquals(10, game.state);

		restart();
		// The ranking on the new launch must list the stored name and score first, so records
		// outlive the activity.
		tap(360, 790);
		run(0.1f);
		assertEquals("Ann", field(((Object[]) field(game.rankingPanel, "displays"))[0], "label"));
		assertEquals(1234, field(((Object[]) field(game.rankingPanel, "displays"))[0], "value"));
	}

	@Test
	public void shareSendsTheScreenshotWithTheScore()
	{
		start();
		play(true);
		gameOver(500);
		tap(360, 728);
		Intent share = null;
		// The share intent is started some steps after the tap, so started activities are polled
		// for up to a second.
		for (int i = 0; i < 60 && share == null; i++)
		{
			run(STEP);
			share = shadowOf(game).getNextStartedActivity();
		}
		assertNotNull(share);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		Uri picture = share.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals(Helper.getScreenShotPath(), picture.getPath());
		// The stream must point at the screenshot path, already written with content.
		assertTrue(new File(picture.getPath()).length() > 0);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("500"));
	}

	@Test
	public void settingsAndOptionsSwitchMusicSoundForecastAndGhostAndTheMenuKeyOpensTheOptions()
	{
		// Robolectric's media player shadow needs media info for each data source before the music
		// can be prepared; an empty MediaInfo suffices here.
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider()
		{
			@Override
			public ShadowMediaPlayer.MediaInfo get(DataSource source)
			{
				return new ShadowMediaPlayer.MediaInfo();
			}
		});
		start();
		a.a.a.a.Music music = (a.a.a.a.Music) field(game, "music");
		tap(180, 790);
		// In settings, 620 switches music and 460 sound; in options, 460 switches the forecast and
		// 620 the ghost.
		tap(480, 620);
		assertFalse(prefs().getBoolean("music", true));
		tap(480, 460);
		assertFalse(prefs().getBoolean("sound", true));
		tap(100, 100);
		tap(540, 790);
		tap(480, 460);
		tap(480, 620);
		tap(100, 100);
		assertFalse(prefs().getBoolean("forecast", true));
		assertFalse(prefs().getBoolean("ghost_show", true));

		play(true);
		ControlLogic logic = game.sceneController;
		assertFalse(music.isPlaying());
		assertFalse(logic.firstShape.s());
		assertFalse((Boolean) field(logic.currentShape, "showGhost"));
		// during a game: the menu key opens the options
		game.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		run(0.1f);
		assertEquals(7, game.state);
		tap(480, 460);
		tap(100, 100);
		// Turning the forecast back on mid-game shows the forecast piece at once.
		assertTrue(logic.firstShape.s());

		restart();
		// A fresh GameSettings reads the stored preference, so sound stays off after the restart.
		assertFalse(new com.weldebex.tetriss.settings.GameSettings(game).isSoundEnabled());
		tap(180, 790);
		tap(480, 620);
		tap(100, 100);
		play(true);
		// Music switched back on must play once a game starts.
		assertTrue(((a.a.a.a.Music) field(game, "music")).isPlaying());
	}

	@Test
	public void ratingPromptComesOnTheThirdLaunchComesBackLaterIfPutOffAndOpensTheMarket() throws Exception
	{
		installMarket();
		// A stored count of 2 makes this start the third launch, which brings the prompt.
		prefs().edit().putInt("launch_count", 2).commit();
		start();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		run(0.1f);
		// Putting it off stores a delay_count of 2.
		assertEquals(2, prefs().getInt("delay_count", 1));

		// later: not again before 3 x 2 launches
		ShadowAlertDialog.reset();
		restart();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// A count of 5 makes the next start the sixth launch, 3 times the delay count of 2, so the
		// prompt returns.
		prefs().edit().putInt("launch_count", 5).commit();
		restart();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		run(0.1f);
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals("market://details?id=com.weldebex.tetriss", intent.getDataString());
		// Once accepted, the helper no longer asks.
		assertFalse(new Helper(game).shouldPromptRating(game));
	}

	@Test
	public void adsDownloadBothPluginJarsWithTheirMd5AndMakeTheBannerReady() throws Exception
	{
		start();
		assertTrue(PluginManager.getInstance().a);
		List<String> messages = new ArrayList<String>();
		// All log lines are joined so a failed check prints the whole log.
		for (ShadowLog.LogItem item : ShadowLog.getLogs())
		{
			messages.add(item.tag + ": " + item.msg);
		}
		String log = messages.toString();
		assertTrue(log, log.contains("center_level1: Check request:"));
		assertTrue(log, log.contains("DownloadManager: Download report succeed!"));
		assertTrue(log, log.contains("banner: Banner plugin ready: true"));
		assertTrue(com.tencent.exmobwin.banner.a_2.f().isReady());
		// each jar in the plugin folder, as served and with the md5 the update check gave (the SDK's plugin record)
		String plugins = FileUtil.getPluginDir(RuntimeEnvironment.getApplication(), false);
		// For types 0 and 1, the stored jar must equal the stub file served for it, and its record
		// must hold the path and the MD5 of those bytes.
		for (int type = 0; type < 2; type++)
		{
			String jar = "Adtype" + type + ".jar";
			byte[] bytes = Files.readAllBytes(new File(plugins + jar).toPath());
			assertArrayEquals(Files.readAllBytes(new File("stubs/mobwin-plugins/" + jar).toPath()), bytes);
			JSONObject record = new JSONObject(RuntimeEnvironment.getApplication().getSharedPreferences("mobwin_plugins", 0).getString("plugin_" + type, null));
			// %032x pads the hex of the digest to the 32 digits of an MD5, keeping leading zeros.
			assertEquals(String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes))), record.getString("pluginMd5"));
			assertEquals(plugins + jar, record.getString("filePath"));
		}
		controller.pause().stop().destroy();
		assertFalse(PluginManager.getInstance().a);
	}
}
