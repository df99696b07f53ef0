// Stand-in for the game's engine (a.a.a, an early-2010 AndEngine): an ease that overshoots and settles (back-out).
package a.a.a.d.d.a.a;

/** Back-out ease: passes the target a little (more with a larger tension) and comes back to it. */
public class d implements e {
	private final float tension;

	public d(float tension) {
		this.tension = tension;
	}

	public float a(float secondsElapsed, float duration, float minValue, float maxValue) {
		float t = secondsElapsed / duration - 1.0F;
		float done = t * t * ((tension + 1.0F) * t + tension) + 1.0F;
		return minValue + (maxValue - minValue) * done;
	}
}
