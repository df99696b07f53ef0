// Stand-in for the game's engine (a.a.a, an early-2010 AndEngine): TextureRegionBuffer.
package a.a.a.f.c.c.a;

import java.nio.FloatBuffer;

/** Texture coordinates of a region's four corners, in triangle-strip order. */
public class b extends a.a.a.f.a.a_2 {
	/** The region. */
	protected final a.a.a.f.c.c.a_2 a;

	public b(a.a.a.f.c.c.a_2 region, int drawType) {
		super(8 * 4, drawType);
		a = region;
	}

	/** Writes the coordinates. */
	public void a() {
		FloatBuffer buffer = b();
		buffer.position(0);
		buffer.put(d()).put(e());
		buffer.put(d()).put(g());
		buffer.put(f()).put(e());
		buffer.put(f()).put(g());
		buffer.position(0);
	}

	/** Uses another float buffer. */
	public void a(FloatBuffer buffer) {
		floatBuffer = buffer;
	}

	/** Left. */
	protected float d() {
		return (float) a.getTextureX() / a.g().getWidth();
	}

	/** Top. */
	protected float e() {
		return (float) a.getTextureY() / a.g().getHeight();
	}

	/** Right. */
	protected float f() {
		return (float) (a.getTextureX() + a.getWidth()) / a.g().getWidth();
	}

	/** Bottom. */
	protected float g() {
		return (float) (a.getTextureY() + a.getHeight()) / a.g().getHeight();
	}
}
