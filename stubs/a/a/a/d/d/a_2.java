// Stand-in for the game's engine (a.a.a, an early-2010 AndEngine): GLShape, a shape drawn from a vertex buffer.
package a.a.a.d.d;

import javax.microedition.khronos.opengles.GL10;

/** A shape whose vertices are in a vertex buffer (client-side array). */
public abstract class a_2 extends c {
	public a_2(float x, float y) {
		super(x, y);
	}

	/** The vertex buffer. */
	public abstract a.a.a.f.e.b b();

	/** onUpdateVertexBuffer: writes the vertices into the buffer. */
	protected abstract void c();

	/** Updates the vertex buffer. */
	public void u() {
		c();
	}

	@Override
	protected void a(GL10 gl) {
		a.a.a.f.d.a_2.setVertexPointer(gl, b().b());
	}
}
