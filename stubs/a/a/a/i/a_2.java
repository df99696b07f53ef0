// Stand-in for the game's engine (a.a.a, an early-2010 AndEngine): Callback.
package a.a.a.i;

/** Called with a value (a texture source's place, a.a.a.f.c.d_2, when a texture is built). */
public interface a_2 {
	void a(Object value);
}
