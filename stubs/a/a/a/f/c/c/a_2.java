// Stand-in for the game's engine (a.a.a, an early-2010 AndEngine): TextureRegion.
package a.a.a.f.c.c;

import javax.microedition.khronos.opengles.GL10;

/** A rectangle of a texture, with the texture coordinates of its corners in a buffer. */
public class a_2 {
	private final a.a.a.f.c.c_2 texture;
	private int x;
	private int y;
	private final int width;
	private final int height;
	private final a.a.a.f.c.c.a.b buffer;

	public a_2(a.a.a.f.c.c_2 texture, int x, int y, int width, int height) {
		this.texture = texture;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		buffer = a();
		refresh();
	}

	/** onCreateTextureRegionBuffer. */
	protected a.a.a.f.c.c.a.b a() {
		return new a.a.a.f.c.c.a.b(this, javax.microedition.khronos.opengles.GL11.GL_STATIC_DRAW);
	}

	/** Rewrites the texture coordinates. */
	void refresh() {
		buffer.a();
	}

	/** Sets its place in the texture. */
	public void a(int x, int y) {
		this.x = x;
		this.y = y;
		refresh();
	}

	/** The texture. */
	public a.a.a.f.c.c_2 g() {
		return texture;
	}

	public int getTextureX() {
		return x;
	}

	public int getTextureY() {
		return y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/** Binds the texture and points GL at the texture coordinates. */
	public void bind(GL10 gl) {
		texture.bind(gl);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, buffer.b());
	}
}
