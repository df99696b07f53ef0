// Stand-in for the game's engine (a.a.a, an early-2010 AndEngine): BufferObject.
package a.a.a.f.a;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Floats for GL (vertices or texture coordinates). This stand-in draws from client-side arrays, so the draw
 * type (GL_STATIC_DRAW ...) callers give is not needed.
 */
public abstract class a_2 {
	protected FloatBuffer floatBuffer;

	public a_2(int byteCount, int drawType) {
		floatBuffer = ByteBuffer.allocateDirect(byteCount).order(ByteOrder.nativeOrder()).asFloatBuffer();
	}

	/** The floats. */
	public FloatBuffer b() {
		return floatBuffer;
	}
}
