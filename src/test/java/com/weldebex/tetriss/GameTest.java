package com.weldebex.tetriss;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import com.weldebex.tetriss.piece.TetrisShape;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Starts GameActivity as the launcher does and drives it with touches (given in camera units, handed to the engine in
 * the display's pixels as a finger gives them) and the engine's update step; the clock advances 16 ms a step.
 */
abstract class GameTest
{
	/**
	 * Each step tells the engine 1/60 s has passed, but run() moves the clock only 16 ms, so 60
	 * steps are one second of updates and 0.96 s of clock.
	 */
	static final float STEP = 1f / 60f;

	ActivityController<GameActivity> controller;
	GameActivity game;
	private long time;
	private float scaleX;
	private float scaleY;

	void start()
	{
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		game = controller.get();
		// A display 320 px wide over a 640-unit camera gives 0.5, so camera x 320 is touched at
		// pixel 160.
		scaleX = game.getResources().getDisplayMetrics().widthPixels / game.cameraWidth;
		scaleY = game.getResources().getDisplayMetrics().heightPixels / (float) game.cameraHeight;
		time = android.os.SystemClock.uptimeMillis();
		run(0.1f);
	}

	void restart()
	{
		close();
		start();
	}

	@After
	public void close()
	{
		// Tests that already destroyed the activity are skipped, so it is not destroyed twice.
		if (controller != null && !game.isDestroyed())
		{
			controller.pause().stop().destroy();
		}
	}

	// an app that opens market links
	static void installMarket() throws Exception
	{
		// This registers an activity that answers ACTION_VIEW links with the market scheme, so the
		// rating prompt's intent resolves.
		ShadowPackageManager packages = Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		ComponentName market = new ComponentName("market", "market.Market");
		packages.addActivityIfNotPresent(market);
		IntentFilter links = new IntentFilter(Intent.ACTION_VIEW);
		links.addCategory(Intent.CATEGORY_DEFAULT);
		links.addDataScheme("market");
		packages.addIntentFilterForActivity(market, links);
	}

	static SharedPreferences prefs()
	{
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	// design units (720x1200) to camera units
	float x(float designX)
	{
		// With a 720-wide camera this changes nothing; with 640, design x 360 becomes 320.
		return designX * game.cameraWidth / 720f;
	}

	float y(float designY)
	{
		return designY * game.cameraHeight / 1200f;
	}

	void touch(int action, float x, float y)
	{
		// The down time and the event time are both the current test clock.
		MotionEvent event = MotionEvent.obtain(time, time, action, x * scaleX, y * scaleY, 0);
		game.engine.onTouch(event);
		event.recycle();
	}

	void run(float seconds)
	{
		// Because the float sum drifts, the step count is only about seconds × 60; run(1f) is
		// about 60 steps.
		for (float t = 0; t < seconds; t += STEP)
		{
			time += 16;
			// Main-thread tasks due within the 16 ms run before the engine update.
			ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
			game.engine.update(STEP);
		}
	}

	// a tap at a point given in design units
	void tap(float designX, float designY)
	{
		touch(MotionEvent.ACTION_DOWN, x(designX), y(designY));
		run(0.05f);
		touch(MotionEvent.ACTION_UP, x(designX), y(designY));
		run(0.1f);
	}

	// from the title: the mode's button and Play at level 1 (help seen); returns once the first piece is in play
	void play(boolean gesture)
	{
		game.settings.clearFirstPlayTouch();
		tap(360, gesture ? 455 : 605);
		tap(360, 1040);
		for (int i = 0; i < 600 && (game.state != 4 || game.sceneController.currentShape == null); i++)
		{
			run(STEP);
		}
	}

	// a fast downward fling in the middle of the board
	void fling()
	{
		float x = x(360);
		float y = y(500);
		touch(MotionEvent.ACTION_DOWN, x, y);
		run(STEP);
		touch(MotionEvent.ACTION_MOVE, x, y + 40);
		run(STEP);
		touch(MotionEvent.ACTION_MOVE, x, y + 80);
		run(STEP);
		touch(MotionEvent.ACTION_UP, x, y + 80);
		run(STEP);
	}

	// runs update steps until the game is in the state, at most the given seconds
	void runUntilState(int state, float seconds)
	{
		for (float t = 0; t < seconds && game.state != state; t += STEP)
		{
			run(STEP);
		}
	}

	// every empty cell of the rows gets a brick
	void fillRows(int fromRow, int toRow)
	{
		ArrayList<Integer> empty = new ArrayList<Integer>();
		for (int i = fromRow * 10; i < toRow * 10 + 10; i++)
		{
			if (!game.gameBoard.hasBrick(i % 10, i / 10))
			{
				empty.add(i);
			}
		}
		// occupyIndices takes four indices at a time, so the list is padded with 999 to a multiple
		// of four, the same filler gameOver uses.
		while (empty.size() % 4 != 0)
		{
			empty.add(999);
		}
		for (int i = 0; i < empty.size(); i += 4)
		{
			game.gameBoard.occupyIndices(new int[] {empty.get(i), empty.get(i + 1), empty.get(i + 2), empty.get(i + 3)}, 1);
		}
	}

	int bricks()
	{
		int n = 0;
		// The board has 200 cells, with index = row × 10 + column: 195 is column 5 of row 19.
		for (int i = 0; i < 200; i++)
		{
			n += game.gameBoard.hasBrick(i % 10, i / 10) ? 1 : 0;
		}
		return n;
	}

	static int[] cells(TetrisShape shape)
	{
		// The cells are cloned so callers can shift the indices without changing the piece.
		return shape.getCells().clone();
	}

	static Object field(Object owner, String name)
	{
		// getDeclaredField sees only a class's own fields, so the search climbs the superclasses
		// to reach inherited private ones.
		for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass())
		{
			try
			{
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(owner);
			}
			catch (NoSuchFieldException e)
			{
				// look in the superclass
			}
			catch (IllegalAccessException e)
			{
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("no field " + name);
	}
}
