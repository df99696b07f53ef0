// Stand-in for the game's engine (a.a.a, an early-2010 AndEngine): IEaseFunction.
package a.a.a.d.d.a.a;

/** The fraction done (0..1) after the elapsed seconds of the duration. */
public interface e {
	float a(float secondsElapsed, float duration, float minValue, float maxValue);
}
