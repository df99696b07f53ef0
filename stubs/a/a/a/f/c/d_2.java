// Stand-in for the game's engine (a.a.a, an early-2010 AndEngine): Texture.TextureSourceWithLocation.
package a.a.a.f.c;

/** A texture source and its place in the texture. */
public class d_2 {
	final a.a.a.f.c.d.b source;
	private final int x;
	private final int y;

	d_2(a.a.a.f.c.d.b source, int x, int y) {
		this.source = source;
		this.x = x;
		this.y = y;
	}

	/** x in the texture. */
	public int a() {
		return x;
	}

	/** y in the texture. */
	public int b() {
		return y;
	}
}
