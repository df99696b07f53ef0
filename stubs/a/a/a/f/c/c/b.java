// Stand-in for the game's engine (a.a.a, an early-2010 AndEngine): TextureRegionFactory.
package a.a.a.f.c.c;

/** Makes texture regions from texture sources. */
public class b {
	/** A region of the source's size, placed where the texture builds the source. */
	public static a_2 a(a.a.a.f.c.a_2 texture, a.a.a.f.c.d.b source) {
		final a_2 region = new a_2(texture, 0, 0, source.d(), source.e());
		texture.a(source, new a.a.a.i.a_2() {
			public void a(Object location) {
				a.a.a.f.c.d_2 place = (a.a.a.f.c.d_2) location;
				region.a(place.a(), place.b());
			}
		});
		return region;
	}
}
