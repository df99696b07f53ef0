// Stand-in for the game's engine (a.a.a, an early-2010 AndEngine): AnimatedSprite.
package a.a.a.d.e;

/**
 * A tiled sprite that steps through tiles, each for its duration, on its updates. a_() starts the last
 * animation again from its first frame.
 */
public class a_2 extends g {
	private long[] durations;
	private int firstTile;
	private int frameCount;
	private int loopCount;
	private int loopsLeft;
	private b listener;
	private boolean running;
	private float elapsed;

	public a_2(float x, float y, a.a.a.f.c.c.e textureRegion) {
		super(x, y, textureRegion != null ? textureRegion.getTileWidth() : 0.0F,
				textureRegion != null ? textureRegion.getTileHeight() : 0.0F, textureRegion);
	}

	public a_2(float x, float y, float width, float height, a.a.a.f.c.c.e textureRegion) {
		super(x, y, width, height, textureRegion);
	}

	public a_2(float x, float y, float width, float height, a.a.a.f.c.c.e textureRegion, a.a.a.f.e.b vertexBuffer) {
		super(x, y, width, height, textureRegion, vertexBuffer);
	}

	/** Shows tiles 0.. (one per duration, in milliseconds), once or looping, then tells the listener. */
	public void animate(long[] frameDurations, boolean loop, b listener) {
		animateRange(frameDurations, 0, frameDurations.length - 1, loop ? -1 : 0, listener);
	}

	/**
	 * Shows tiles first..last, one per duration (milliseconds); loopCount -1 loops for ever, otherwise it
	 * plays 1 + loopCount times. Tile numbers wrap at the tile count d_().
	 */
	public void animateRange(long[] frameDurations, int first, int last, int loopCount, b listener) {
		durations = frameDurations;
		firstTile = first;
		frameCount = last - first + 1;
		this.loopCount = loopCount;
		this.listener = listener;
		restart();
	}

	private void restart() {
		loopsLeft = loopCount;
		elapsed = 0.0F;
		running = true;
		a(tile(0));
	}

	/** Tile count. */
	protected int d_() {
		return f() != null ? f().j() : 0;
	}

	private int tile(int frame) {
		int index = firstTile + frame % frameCount;
		int count = d_();
		return count > 0 ? index % count : index;
	}

	@Override
	protected void a(float secondsElapsed) {
		super.a(secondsElapsed);
		if (!running) {
			return;
		}
		elapsed += secondsElapsed * 1000.0F;
		long total = 0L;
		for (int i = 0; i < durations.length; i++) {
			total += durations[i];
		}
		while (elapsed >= total) {
			if (loopsLeft == 0) {
				running = false;
				if (listener != null) {
					listener.onAnimationEnd();
				}
				return;
			}
			if (loopsLeft > 0) {
				loopsLeft--;
			}
			elapsed -= total;
		}
		long end = 0L;
		for (int i = 0; i < durations.length; i++) {
			end += durations[i];
			if (elapsed < end) {
				a(tile(i));
				return;
			}
		}
	}

	@Override
	public void a_() {
		super.a_();
		if (durations != null) {
			restart();
		}
	}
}
