package com.weldebex.tetriss;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * The launcher: does the host's part (Robolectric stands in for Android). It starts GameActivity, reads
 * commands from standard input (tap X Y, drag X1 Y1 X2 Y2, wait SECONDS, quit; camera coordinates), hands
 * them to the engine as MotionEvents, runs the engine's update step and prints the state and the board.
 */
@RunWith(RobolectricTestRunner.class)
public class Play
{
	private static final float STEP = 1f / 60f;

	private GameActivity activity;
	private long time;
	private float scaleX;
	private float scaleY;

	public static void main(String[] args)
	{
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		System.exit(JUnitCore.runClasses(Play.class).wasSuccessful() ? 0 : 1);
	}

	@Test
	public void session() throws Exception
	{
		ShadowLog.stream = System.out;
		ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
		activity = controller.get();
		// camera units to the display's pixels, as a finger on the screen gives them
		scaleX = activity.getResources().getDisplayMetrics().widthPixels / activity.designWidth;
		scaleY = activity.getResources().getDisplayMetrics().heightPixels / (float) activity.screenSizeHd;
		time = SystemClock.uptimeMillis();
		run(0.1f);
		print();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null)
		{
			String[] w = line.trim().split("\\s+");
			if (w[0].equals("quit"))
			{
				break;
			}
			else if (w[0].equals("tap") && w.length == 3)
			{
				touch(MotionEvent.ACTION_DOWN, f(w[1]), f(w[2]));
				run(0.05f);
				touch(MotionEvent.ACTION_UP, f(w[1]), f(w[2]));
				run(0.1f);
			}
			else if (w[0].equals("drag") && w.length == 5)
			{
				touch(MotionEvent.ACTION_DOWN, f(w[1]), f(w[2]));
				run(STEP);
				for (int i = 1; i <= 18; i++)
				{
					touch(MotionEvent.ACTION_MOVE, f(w[1]) + (f(w[3]) - f(w[1])) * i / 18,
							f(w[2]) + (f(w[4]) - f(w[2])) * i / 18);
					run(STEP);
				}
				touch(MotionEvent.ACTION_UP, f(w[3]), f(w[4]));
				run(0.1f);
			}
			else if (w[0].equals("wait") && w.length == 2)
			{
				run(f(w[1]));
			}
			else
			{
				System.out.println("commands: tap X Y | drag X1 Y1 X2 Y2 | wait SECONDS | quit");
				continue;
			}
			print();
		}
		controller.pause().stop().destroy();
	}

	private static float f(String s)
	{
		return Float.parseFloat(s);
	}

	private void touch(int action, float x, float y)
	{
		MotionEvent event = MotionEvent.obtain(time, time, action, x * scaleX, y * scaleY, 0);
		activity.engine.onTouch(event);
		event.recycle();
	}

	// advances the engine's update step (and the clock the touches carry) by the given seconds
	private void run(float seconds)
	{
		for (float t = 0; t < seconds; t += STEP)
		{
			time += 16;
			activity.engine.update(STEP);
			org.robolectric.shadows.ShadowLooper.idleMainLooper();
		}
	}

	private void print()
	{
		System.out.println("state " + activity.state + "  mode " + activity.settings.getControlMode() + "  level "
				+ activity.getLevel() + "  score " + activity.getScore() + "  goal " + activity.getLines());
		char[] board = new char[200];
		for (int i = 0; i < 200; i++)
		{
			board[i] = activity.gameEngine.hasBrick(i % 10, i / 10) ? '#' : '.';
		}
		// the falling piece
		if (activity.state == 4 && activity.sceneController.currentShape != null)
		{
			for (int cell : activity.sceneController.currentShape.getCells())
			{
				if (cell >= 0 && cell < 200)
				{
					board[cell] = '@';
				}
			}
		}
		for (int row = 0; row < 20; row++)
		{
			System.out.println(new String(board, row * 10, 10));
		}
	}
}
