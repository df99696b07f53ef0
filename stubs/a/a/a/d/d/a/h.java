// Stand-in for the game's engine (a.a.a, an early-2010 AndEngine): MoveModifier.
package a.a.a.d.d.a;

/** Moves a shape from (fromX, fromY) to (toX, toY) over its duration, shaped by an ease function. */
public class h implements f {
	private final float duration;
	private float fromX;
	private float toX;
	private float fromY;
	private float toY;
	private final g listener;
	private final a.a.a.d.d.a.a.e ease;
	private float elapsed;
	private boolean finished;

	public h(float duration, float fromX, float toX, float fromY, float toY, a.a.a.d.d.a.a.e ease) {
		this(duration, fromX, toX, fromY, toY, null, ease);
	}

	public h(float duration, float fromX, float toX, float fromY, float toY, g listener, a.a.a.d.d.a.a.e ease) {
		this.duration = duration;
		this.fromX = fromX;
		this.toX = toX;
		this.fromY = fromY;
		this.toY = toY;
		this.listener = listener;
		this.ease = ease;
	}

	/** Re-target. */
	public void a(float fromX, float toX, float fromY, float toY) {
		this.fromX = fromX;
		this.toX = toX;
		this.fromY = fromY;
		this.toY = toY;
	}

	public void c() {
		elapsed = 0.0F;
		finished = false;
	}

	public void update(float secondsElapsed, a.a.a.d.d.c shape) {
		if (finished) {
			return;
		}
		elapsed = Math.min(elapsed + secondsElapsed, duration);
		float done = ease != null ? ease.a(elapsed, duration, 0.0F, 1.0F) : (duration > 0.0F ? elapsed / duration : 1.0F);
		shape.setPosition(fromX + (toX - fromX) * done, fromY + (toY - fromY) * done);
		if (elapsed >= duration) {
			finished = true;
			if (listener != null) {
				listener.a();
			}
		}
	}

	public boolean isFinished() {
		return finished;
	}
}
