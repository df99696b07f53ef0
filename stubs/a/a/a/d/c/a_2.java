// Stand-in for the game's engine (a.a.a, an early-2010 AndEngine): Scene.
package a.a.a.d.c;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import a.a.a.c.b.b_2;

/**
 * Layers of entities, update handlers (timers), delayed posts and a touch listener.
 * An update step runs the handlers, then the delayed posts that are due, then every visible entity.
 */
public class a_2 extends a.a.a.d.b {
	private final a.a.a.d.a_2[] layers;
	private final ArrayList<b_2> handlers = new ArrayList<b_2>();
	private final ArrayList<Runnable> posts = new ArrayList<Runnable>();
	private final ArrayList<Float> postTimes = new ArrayList<Float>();
	private b touchListener;

	public a_2(int layerCount) {
		layers = new a.a.a.d.a_2[layerCount];
		for (int i = 0; i < layerCount; i++) {
			layers[i] = new a.a.a.d.a_2();
		}
	}

	/** Sets the touch listener. */
	public void a(b listener) {
		touchListener = listener;
	}

	/** Registers an update handler. */
	public void a(b_2 handler) {
		handlers.add(handler);
	}

	/** Unregisters an update handler (also from inside its own callback). */
	public void b(b_2 handler) {
		handlers.remove(handler);
	}

	/** Unregisters every update handler. */
	public void f() {
		handlers.clear();
	}

	/** The top layer. */
	public a.a.a.d.a_2 b() {
		return layers[layers.length - 1];
	}

	/** Adds an entity to the top layer. */
	public void attach(a.a.a.d.b entity) {
		b().a(entity);
	}

	/** Runs the runnable once, on the update step, after the given seconds. */
	public void a(float seconds, Runnable runnable) {
		posts.add(runnable);
		postTimes.add(Float.valueOf(seconds));
	}

	/** Drops every delayed post not run yet. */
	public void k() {
		posts.clear();
		postTimes.clear();
	}

	/** Gives a touch to the listener; false if there is none. */
	public boolean onSceneTouchEvent(a.a.a.e.a.a_2 event) {
		return touchListener != null && touchListener.a(event);
	}

	@Override
	protected void a(float secondsElapsed) {
		b_2[] current = handlers.toArray(new b_2[handlers.size()]);
		for (int i = 0; i < current.length; i++) {
			// a handler unregistered by an earlier one in this step is skipped
			if (handlers.contains(current[i])) {
				current[i].update(secondsElapsed);
			}
		}
		ArrayList<Runnable> due = new ArrayList<Runnable>();
		for (int i = 0; i < posts.size(); i++) {
			float left = postTimes.get(i).floatValue() - secondsElapsed;
			if (left <= 0.0F) {
				due.add(posts.remove(i));
				postTimes.remove(i);
				i--;
			} else {
				postTimes.set(i, Float.valueOf(left));
			}
		}
		for (int i = 0; i < due.size(); i++) {
			due.get(i).run();
		}
		for (int i = 0; i < layers.length; i++) {
			layers[i].update(secondsElapsed);
		}
	}

	@Override
	protected void a(GL10 gl, a.a.a.c.a.a_2 camera) {
		for (int i = 0; i < layers.length; i++) {
			layers[i].draw(gl, camera);
		}
	}
}
