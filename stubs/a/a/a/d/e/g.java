// Stand-in for the game's engine (a.a.a, an early-2010 AndEngine): TiledSprite.
package a.a.a.d.e;

/** A sprite showing one tile of a tiled texture region. */
public class g extends c {
	public g(float x, float y, float width, float height, a.a.a.f.c.c.e textureRegion) {
		super(x, y, width, height, textureRegion, null);
	}

	public g(float x, float y, float width, float height, a.a.a.f.c.c.e textureRegion, a.a.a.f.e.b vertexBuffer) {
		super(x, y, width, height, textureRegion, vertexBuffer);
	}

	/** Sets the current tile. */
	public void a(int index) {
		f().a(index);
	}

	/** The tiled texture region. */
	public a.a.a.f.c.c.e f() {
		return (a.a.a.f.c.c.e) textureRegion;
	}
}
