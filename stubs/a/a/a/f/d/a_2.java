// Stand-in for the game's engine (a.a.a, an early-2010 AndEngine): GLHelper.
package a.a.a.f.d;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/** GL calls. Nothing is cached: the game sets the colour directly too. */
public final class a_2 {
	private a_2() {
	}

	/** Colour. */
	public static void a(GL10 gl, float red, float green, float blue, float alpha) {
		gl.glColor4f(red, green, blue, alpha);
	}

	public static void setBlendFunction(GL10 gl, int source, int destination) {
		gl.glBlendFunc(source, destination);
	}

	/** Points GL at 2D vertices. */
	public static void setVertexPointer(GL10 gl, FloatBuffer vertices) {
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertices);
	}
}
