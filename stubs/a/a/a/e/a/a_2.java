// Stand-in for the game's engine (a.a.a, an early-2010 AndEngine): TouchEvent.
package a.a.a.e.a;

import android.view.MotionEvent;

/** A touch in scene (camera) coordinates, with the raw MotionEvent. */
public class a_2 {
	private final int action;
	private final float x;
	private final float y;
	private final MotionEvent motionEvent;

	public a_2(int action, float x, float y, MotionEvent motionEvent) {
		this.action = action;
		this.x = x;
		this.y = y;
		this.motionEvent = motionEvent;
	}

	/** The action (MotionEvent.ACTION_*). */
	public int d() {
		return action;
	}

	/** x in scene coordinates. */
	public float b() {
		return x;
	}

	/** y in scene coordinates. */
	public float c() {
		return y;
	}

	/** The raw MotionEvent. */
	public MotionEvent e() {
		return motionEvent;
	}
}
