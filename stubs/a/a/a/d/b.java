// Stand-in for the game's engine (a.a.a, an early-2010 AndEngine): Entity, the base of scenes and shapes.
package a.a.a.d;

import javax.microedition.khronos.opengles.GL10;

/** Something in a scene: updated and drawn while visible. */
public abstract class b implements a.a.a.c.b.b_2 {
	private boolean visible = true;
	private boolean ignoreUpdate;

	/** One update step: runs a(float) unless updates are ignored. Hidden entities are not updated by their layer. */
	public final void update(float secondsElapsed) {
		if (!ignoreUpdate) {
			a(secondsElapsed);
		}
	}

	/** onManagedUpdate. */
	protected void a(float secondsElapsed) {
	}

	/** Draws the entity if it is visible. */
	public final void d(GL10 gl, a.a.a.c.a.a_2 camera) {
		if (visible) {
			a(gl, camera);
		}
	}

	/** onManagedDraw. */
	protected abstract void a(GL10 gl, a.a.a.c.a.a_2 camera);

	/** Reset: visible and updated again. */
	public void a_() {
		visible = true;
		ignoreUpdate = false;
	}

	/** Visible (and so updated) again. */
	public void show() {
		visible = true;
	}

	/** Hide: neither drawn nor updated. */
	public void g_() {
		visible = false;
	}

	/** show() for true, g_() for false. */
	public void setVisible(boolean visible) {
		if (visible) {
			show();
		} else {
			g_();
		}
	}

	/** onAttached hook (the game calls it after adding a piece): no work in this engine. */
	public void attach() {
	}

	/** onDetached hook: no work in this engine. */
	public void detach() {
	}

	/** isVisible. */
	public boolean s() {
		return visible;
	}

	/** isIgnoreUpdate. */
	protected boolean t() {
		return ignoreUpdate;
	}

	/** setIgnoreUpdate. */
	protected void d(boolean ignoreUpdate) {
		this.ignoreUpdate = ignoreUpdate;
	}
}
