// Stand-in for the game's engine (a.a.a, an early-2010 AndEngine): TimerHandler.
package a.a.a.c.b.b;

/**
 * Calls its callback once its seconds have passed. A one-shot timer then stays silent until a_();
 * a repeating timer fires every period. g_() disarms it until the next a_().
 */
public class b implements a.a.a.c.b.b_2 {
	private float seconds;
	private float elapsed;
	private boolean armed = true;
	private final boolean repeat;
	private final a_2 callback;

	public b(float seconds, a_2 callback) {
		this(seconds, false, callback);
	}

	public b(float seconds, boolean repeat, a_2 callback) {
		this.seconds = seconds;
		this.repeat = repeat;
		this.callback = callback;
	}

	public void update(float secondsElapsed) {
		if (!armed) {
			return;
		}
		elapsed += secondsElapsed;
		if (repeat) {
			while (armed && elapsed >= seconds) {
				elapsed -= seconds;
				callback.a(this);
			}
		} else if (elapsed >= seconds) {
			// disarmed before the call, so the callback may re-arm it with a_()
			armed = false;
			callback.a(this);
		}
	}

	/** Reset: count from zero and arm. */
	public void a_() {
		elapsed = 0.0F;
		armed = true;
	}

	/** Disarm until the next a_(). */
	public void g_() {
		armed = false;
	}

	/** Set the period in seconds. */
	public void b(float seconds) {
		this.seconds = seconds;
	}

	/** The period in seconds. */
	public float b() {
		return seconds;
	}
}
