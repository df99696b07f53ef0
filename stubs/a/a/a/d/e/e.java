// Stand-in for the game's engine (a.a.a, an early-2010 AndEngine): a sprite with a front and a back region.
package a.a.a.d.e;

/** A sprite drawn with its front region, or with its back region when there is no front one. */
public class e extends c {
	public e(float x, float y, float width, float height, a.a.a.f.c.c.a_2 front, a.a.a.f.c.c.a_2 back) {
		super(x, y, width, height, front != null ? front : back, null);
	}
}
