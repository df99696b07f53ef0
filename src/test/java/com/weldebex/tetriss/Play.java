/*
 * Runs the harness as an interactive console session: main runs the session test under JUnit,
 * which launches GameActivity and then reads one command per line from standard input until quit
 * or end of input. Each recognised command becomes MotionEvents, a key event or dialog input
 * followed by update steps, then print() writes the state, a text board with piece, ghost,
 * candidates and forecast, open window values, banner and music, any showing dialog and every
 * activity started since. Unknown lines print HELP. Coordinates are camera units, not the design
 * units GameFlowTest uses.
 */
package com.weldebex.tetriss;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.weldebex.tetriss.piece.TetrisShape;
import com.weldebex.tetriss.settings.ControlMode;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;

/**
 * The launcher: does the host's part, the phone (Robolectric stands in for Android). It starts GameActivity on a
 * phone with a market app and a media player, reads commands from standard input (see HELP; camera coordinates),
 * hands them to the game as MotionEvents, keys and dialog input, runs the engine's update step (the game's clock
 * follows it) and prints the state, the board and what else the screen shows. -Ddisplay=QUALIFIERS picks the display.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.weldebex.tetriss")
public class Play extends GameTest
{
	private static final String HELP = "commands: tap X Y | drag X1 Y1 X2 Y2 | wait SECONDS | key menu | type TEXT | yes | no"
			+ " | restart | quit";

	public static void main(String[] args)
	{
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		// The exit status is 0 only when the session test passes; each failure's trace is printed
		// first.
		Result result = JUnitCore.runClasses(Play.class);
		for (Failure failure : result.getFailures())
		{
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void session() throws Exception
	{
		// Log output goes to standard out, interleaved with the session's prints.
		ShadowLog.stream = System.out;
		if (System.getProperty("display") != null)
		{
			// Takes Robolectric qualifiers, such as w360dp-h640dp, applied before the first
			// launch.
			RuntimeEnvironment.setQualifiers(System.getProperty("display"));
		}
		// an app that opens market links, and a media player that plays the assets
		installMarket();
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider()
		{
			@Override
			public ShadowMediaPlayer.MediaInfo get(DataSource source)
			{
				// longer than any session: Robolectric's player, looping, would restart at the end without end
				return new ShadowMediaPlayer.MediaInfo(Integer.MAX_VALUE / 2, 0);
			}
		});
		launch();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("quit"))
		{
			// An empty line splits to a single empty word and so falls through to HELP.
			String[] words = line.trim().split("\\s+");
			// Fetched before dispatch so type, yes and no act only on a dialog that is showing.
			AlertDialog dialog = dialog();
			if (words[0].equals("tap") && words.length == 3)
			{
				touch(MotionEvent.ACTION_DOWN, number(words[1]), number(words[2]));
				run(0.05f);
				touch(MotionEvent.ACTION_UP, number(words[1]), number(words[2]));
				run(0.1f);
			}
			else if (words[0].equals("drag") && words.length == 5)
			{
				touch(MotionEvent.ACTION_DOWN, number(words[1]), number(words[2]));
				run(STEP);
				// The drag goes in 18 even steps with one update each: from x 100 to 280 it moves
				// 10 units a step.
				for (int i = 1; i <= 18; i++)
				{
					touch(MotionEvent.ACTION_MOVE, number(words[1]) + (number(words[3]) - number(words[1])) * i / 18,
							number(words[2]) + (number(words[4]) - number(words[2])) * i / 18);
					run(STEP);
				}
				touch(MotionEvent.ACTION_UP, number(words[3]), number(words[4]));
				run(0.1f);
			}
			else if (words[0].equals("wait") && words.length == 2)
			{
				run(number(words[1]));
			}
			else if (line.trim().equals("key menu"))
			{
				game.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
				run(0.1f);
			}
			else if (words[0].equals("type") && dialog != null && shadowOf(dialog).getView() instanceof EditText)
			{
				((EditText) shadowOf(dialog).getView()).setText(line.trim().substring(4).trim());
			}
			else if ((words[0].equals("yes") || words[0].equals("no")) && dialog != null)
			{
				dialog.getButton(words[0].equals("yes") ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
				run(0.1f);
			}
			else if (words[0].equals("restart"))
			{
				// Clearing the dialogs keeps the old activity's dialog from being taken for the
				// new one's; continue skips the print because launch() already printed.
				ShadowAlertDialog.reset();
				close();
				launch();
				continue;
			}
			else
			{
				System.out.println(HELP);
				continue;
			}
			print();
		}
	}

	private void launch()
	{
		start();
		// Camera size, board origin and cell size are what a user needs to turn board cells into
		// tap coordinates.
		System.out.println("layout " + game.screenSize + ": camera " + (int) game.cameraWidth + " x " + game.cameraHeight + ", board at "
				+ game.boardLeft + "," + game.boardTop + ", cell " + game.cellSize);
		print();
	}

	private static float number(String s)
	{
		return Float.parseFloat(s);
	}

	private static AlertDialog dialog()
	{
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// A dismissed dialog counts as none, so type, yes and no then do nothing.
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	private static boolean shown(Object owner, String name)
	{
		return ((a.a.a.d.b) field(owner, name)).s();
	}

	// the piece's cells relative to its top left cell, as (row, column) pairs
	private static int[][] shape(TetrisShape piece)
	{
		int[] cells = piece.getCells().clone();
		int[][] rc = new int[4][2];
		int top = 9;
		int left = 9;
		for (int i = 0; i < 4; i++)
		{
			// Rows come from rounding the index difference over 10: a cell one row down and one
			// column left differs by 9, giving row 1 and column -1.
			rc[i][0] = Math.round((cells[i] - cells[0]) / 10f);
			rc[i][1] = cells[i] - cells[0] - 10 * rc[i][0];
			top = Math.min(top, rc[i][0]);
			left = Math.min(left, rc[i][1]);
		}
		for (int i = 0; i < 4; i++)
		{
			// Subtracting the smallest row and column makes every offset start at 0.
			rc[i][0] -= top;
			rc[i][1] -= left;
		}
		return rc;
	}

	private void print()
	{
		System.out.println("state " + game.state + "  mode " + game.settings.getControlMode() + "  level " + game.getLevel()
				+ "  score " + game.getScore() + "  goal " + game.getLines());
		// the board: '#' a brick, '@' the falling piece, '+' its ghost, '1'..'n' the candidates (Select mode);
		// on the right the forecast pieces
		char[] board = new char[200];
		// Side panel of 20 rows by 4 columns; forecast k starts at row 1 + 5k.
		char[][] side = new char[20][4];
		for (int i = 0; i < 200; i++)
		{
			board[i] = game.gameBoard.hasBrick(i % 10, i / 10) ? '#' : '.';
		}
		for (char[] row : side)
		{
			Arrays.fill(row, ' ');
		}
		ControlLogic logic = game.sceneController;
		TetrisShape piece = logic.currentShape;
		// The piece is drawn only in states 4 and 5, the play and pause states.
		if (game.state >= 4 && game.state <= 5 && piece != null)
		{
			int[] cells = piece.getCells().clone();
			if ((Boolean) field(piece, "showGhost"))
			{
				for (int cell : cells)
				{
					mark(board, cell + 10 * piece.getPendingSteps(), '+');
				}
			}
			// Marked after the ghost so the piece wins where they overlap; candidates, marked
			// later, win over both.
			for (int cell : cells)
			{
				mark(board, cell, '@');
			}
			Object[] candidates = logic.initialShapes.toArray();
			for (int i = 0; game.settings.getControlMode() == ControlMode.SELECT && i < candidates.length; i++)
			{
				TetrisShape candidate = (TetrisShape) candidates[i];
				for (int cell : candidate.computeCells(candidate.getRotation()))
				{
					mark(board, cell, (char) ('1' + i));
				}
			}
			TetrisShape[] forecast = {logic.firstShape, (TetrisShape) field(logic, "secondShape"), (TetrisShape) field(logic, "thirdShape")};
			for (int k = 0; k < 3; k++)
			{
				// Slots not shown stay blank, so with the forecast off the side panel is empty.
				if (forecast[k] != null && forecast[k].s())
				{
					for (int[] rc : shape(forecast[k]))
					{
						side[1 + 5 * k + rc[0]][rc[1]] = '#';
					}
				}
			}
		}
		for (int row = 0; row < 20; row++)
		{
			System.out.println(new String(board, row * 10, 10) + "  " + new String(side[row]));
		}
		// State 7 covers several windows, so each one is checked for being shown before its values
		// are printed.
		if (game.state == 7 && shown(game, "soundSwitch"))
		{
			System.out.println("settings: sound " + onOff(game, "soundSwitch") + ", music " + onOff(game, "musicSwitch"));
		}
		if (game.state == 7 && shown(game, "forecastSwitch"))
		{
			System.out.println("options: forecast " + onOff(game, "forecastSwitch") + ", ghost " + onOff(game, "ghostSwitch"));
		}
		if (game.state == 7 && shown(game.rankingPanel, "background"))
		{
			Object[] rows = (Object[]) field(game.rankingPanel, "displays");
			for (int i = 0; i < rows.length; i++)
			{
				System.out.println("top ten " + (i + 1) + ". " + field(rows[i], "label") + "  " + field(rows[i], "value"));
			}
		}
		if (game.state == 11)
		{
			System.out.println("record: name " + game.dialogPanel.getName());
		}
		System.out.println("banner " + (game.adView.getVisibility() == View.VISIBLE ? "shown" : "hidden") + ", music "
				+ (((a.a.a.a.Music) field(game, "music")).isPlaying() ? "playing" : "not playing"));
		AlertDialog dialog = dialog();
		if (dialog != null)
		{
			View box = shadowOf(dialog).getView();
			System.out.println("dialog: " + shadowOf(dialog).getTitle() + (TextUtils.isEmpty(shadowOf(dialog).getMessage()) ? "" : " - "
					+ shadowOf(dialog).getMessage()) + (box instanceof EditText ? "  [text box: " + ((EditText) box).getText() + "]" : "")
					+ "  yes: " + dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText() + ", no: "
					+ dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
		}
		// Started intents are consumed as they are printed, so each is reported once.
		for (Intent intent = shadowOf(game).getNextStartedActivity(); intent != null; intent = shadowOf(game).getNextStartedActivity())
		{
			System.out.println("started: action " + intent.getAction() + ", data " + intent.getDataString() + ", type " + intent.getType()
					+ ", subject " + intent.getStringExtra(Intent.EXTRA_SUBJECT) + ", text " + intent.getStringExtra(Intent.EXTRA_TEXT)
					+ ", stream " + intent.getParcelableExtra(Intent.EXTRA_STREAM));
		}
	}

	private static void mark(char[] board, int cell, char c)
	{
		// Cells above the board, which are negative, or below it are skipped.
		if (cell >= 0 && cell < 200)
		{
			board[cell] = c;
		}
	}

	private static String onOff(Object owner, String name)
	{
		return ((com.weldebex.tetriss.piece.SwitchableSprite) field(owner, name)).getFlag() ? "on" : "off";
	}
}
