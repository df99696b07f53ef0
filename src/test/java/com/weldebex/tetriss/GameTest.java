package com.weldebex.tetriss;

import android.view.MotionEvent;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/** Starts GameActivity as the launcher does and drives it with touches (camera units) and update steps. */
abstract class GameTest
{
	static final float STEP = 1f / 60f;

	ActivityController<GameActivity> controller;
	GameActivity game;
	private long time;

	GameActivity start()
	{
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		game = controller.get();
		game.engine.setSurfaceSize((int) game.designWidth, game.screenSizeHd);
		time = android.os.SystemClock.uptimeMillis();
		run(0.1f);
		return game;
	}

	@After
	public void close()
	{
		if (controller != null && !game.isDestroyed())
		{
			controller.pause().stop().destroy();
		}
	}

	// a point given in design units (720x1200) in camera units
	float x(float designX)
	{
		return designX * game.designWidth / 720f;
	}

	float y(float designY)
	{
		return designY * game.screenSizeHd / 1200f;
	}

	void touch(int action, float x, float y)
	{
		MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
		game.engine.onTouch(event);
		event.recycle();
	}

	// update steps of 1/60 s; the clock (touch times, System.currentTimeMillis) advances with them
	void run(float seconds)
	{
		for (float t = 0; t < seconds; t += STEP)
		{
			time += 16;
			ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
			game.engine.update(STEP);
		}
	}

	void tap(float x, float y)
	{
		touch(MotionEvent.ACTION_DOWN, x, y);
		run(0.05f);
		touch(MotionEvent.ACTION_UP, x, y);
		run(0.1f);
	}

	// a drag over the given seconds in 10 moves
	void drag(float x1, float y1, float x2, float y2, float seconds)
	{
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		run(STEP);
		for (int i = 1; i <= 10; i++)
		{
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
			run(seconds / 10);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
		run(0.1f);
	}

	// bricks on the board as a 200-cell array
	boolean[] board()
	{
		boolean[] cells = new boolean[200];
		for (int i = 0; i < 200; i++)
		{
			cells[i] = game.gameEngine.hasBrick(i % 10, i / 10);
		}
		return cells;
	}

	int bricks()
	{
		int n = 0;
		for (boolean b : board())
		{
			n += b ? 1 : 0;
		}
		return n;
	}
}
