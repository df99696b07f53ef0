// Stand-in for the game's engine (a.a.a, an early-2010 AndEngine): Shape.
package a.a.a.d.d;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * A positioned, coloured entity: position, vertical velocity/acceleration, rotation, colour, blend function
 * and move modifiers. Drawing: a(gl, camera) = c(gl); push; a(gl); b(gl); b(gl, camera); pop.
 */
public abstract class c extends a.a.a.d.b {
	/** Colour: red, green, blue, alpha. */
	protected float k_2 = 1.0F;
	protected float l = 1.0F;
	protected float m = 1.0F;
	protected float n = 1.0F;
	/** Position. */
	protected float posX;
	protected float posY;
	/** Vertical acceleration and velocity (physics). */
	protected float q;
	protected float r;
	/** Rotation in degrees. */
	protected float rotation;
	/** Blend function: source and destination factor. */
	protected int x = GL10.GL_SRC_ALPHA;
	protected int y = GL10.GL_ONE_MINUS_SRC_ALPHA;

	private float baseX;
	private float baseY;
	private float centerX;
	private float centerY;
	private boolean updatePhysics = true;
	private final ArrayList<a.a.a.d.d.a.f> modifiers = new ArrayList<a.a.a.d.d.a.f>();

	public c(float x, float y) {
		baseX = x;
		baseY = y;
		posX = x;
		posY = y;
	}

	/** x. */
	public float v() {
		return posX;
	}

	/** y. */
	public float w() {
		return posY;
	}

	public float getRotation() {
		return rotation;
	}

	/** Sets the rotation (degrees). */
	public void h(float rotation) {
		this.rotation = rotation;
	}

	public void setPosition(float x, float y) {
		posX = x;
		posY = y;
	}

	/** Sets the position a_() goes back to, and the position. */
	public void setStartPosition(float x, float y) {
		baseX = x;
		baseY = y;
		setPosition(x, y);
	}

	public void setAlpha(float alpha) {
		n = alpha;
	}

	/** Rotation centre, relative to the position. */
	public void k(float x, float y) {
		centerX = x;
		centerY = y;
	}

	/** Blend function (source, destination). */
	public void c(int source, int destination) {
		x = source;
		y = destination;
	}

	/** Physics (velocity/acceleration) on or off. */
	protected void e(boolean updatePhysics) {
		this.updatePhysics = updatePhysics;
	}

	/** Starts a modifier on this shape (once; a finished modifier is dropped). */
	public void startMove(a.a.a.d.d.a.f modifier) {
		if (!modifiers.contains(modifier)) {
			modifiers.add(modifier);
		}
	}

	/** Width. */
	public abstract float h();

	public abstract float getHeight();

	/** Contains the point (scene coordinates). */
	public abstract boolean a(float x, float y);

	/** Scene to local coordinates. */
	public abstract float[] b(float x, float y);

	/** onApplyVertices: points GL at the vertices. */
	protected abstract void a(GL10 gl);

	/** drawVertices. */
	protected abstract void b(GL10 gl, a.a.a.c.a.a_2 camera);

	/** onInitDraw: colour and blend function. */
	protected void c(GL10 gl) {
		a.a.a.f.d.a_2.a(gl, k_2, l, m, n);
		a.a.a.f.d.a_2.setBlendFunction(gl, x, y);
	}

	/** onApplyTransformations: translation, rotation, scale. */
	protected void b(GL10 gl) {
		e(gl);
		d(gl);
		f(gl);
	}

	/** Translation. */
	protected void e(GL10 gl) {
		gl.glTranslatef(posX, posY, 0.0F);
	}

	/** Rotation around the rotation centre. */
	protected void d(GL10 gl) {
		if (rotation != 0.0F) {
			gl.glTranslatef(centerX, centerY, 0.0F);
			gl.glRotatef(rotation, 0.0F, 0.0F, 1.0F);
			gl.glTranslatef(-centerX, -centerY, 0.0F);
		}
	}

	/** Scale: nothing, no shape here is scaled. */
	protected void f(GL10 gl) {
	}

	@Override
	protected void a(GL10 gl, a.a.a.c.a.a_2 camera) {
		c(gl);
		gl.glPushMatrix();
		a(gl);
		b(gl);
		b(gl, camera);
		gl.glPopMatrix();
	}

	@Override
	protected void a(float secondsElapsed) {
		if (updatePhysics) {
			r += q * secondsElapsed;
			posY += r * secondsElapsed;
		}
		if (!modifiers.isEmpty()) {
			a.a.a.d.d.a.f[] current = modifiers.toArray(new a.a.a.d.d.a.f[modifiers.size()]);
			for (int i = 0; i < current.length; i++) {
				current[i].update(secondsElapsed, this);
				if (current[i].isFinished()) {
					modifiers.remove(current[i]);
				}
			}
		}
	}

	/** Reset: back to the start position, no motion, no rotation, white, default blend, no modifiers, visible. */
	@Override
	public void a_() {
		super.a_();
		posX = baseX;
		posY = baseY;
		q = 0.0F;
		r = 0.0F;
		rotation = 0.0F;
		k_2 = 1.0F;
		l = 1.0F;
		m = 1.0F;
		n = 1.0F;
		x = GL10.GL_SRC_ALPHA;
		y = GL10.GL_ONE_MINUS_SRC_ALPHA;
		modifiers.clear();
	}
}
