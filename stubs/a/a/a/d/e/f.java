// Stand-in for the game's engine (a.a.a, an early-2010 AndEngine): Sprite.
package a.a.a.d.e;

/** A rectangle drawn with a texture region. */
public class f extends c {
	public f(float x, float y, float width, float height, a.a.a.f.c.c.a_2 textureRegion) {
		super(x, y, width, height, textureRegion, null);
	}
}
