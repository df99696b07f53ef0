// Stand-in for the game's engine (a.a.a, an early-2010 AndEngine): IShapeModifier.
package a.a.a.d.d.a;

/** Changes a shape over time while the shape is updated. */
public interface f {
	/** Reset: start again from the beginning. */
	void c();

	/** One update step on the shape. */
	void update(float secondsElapsed, a.a.a.d.d.c shape);

	boolean isFinished();
}
