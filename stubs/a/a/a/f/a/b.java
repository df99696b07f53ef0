// Stand-in for the game's engine (a.a.a, an early-2010 AndEngine): BufferObjectManager.
package a.a.a.f.a;

/**
 * Loads buffers for GL. This stand-in draws from client-side arrays (see a_2), so a buffer needs no
 * loading: loadBuffer accepts it and the buffer is used as it is.
 */
public class b {
	private static final b INSTANCE = new b();

	public static b getInstance() {
		return INSTANCE;
	}

	public void loadBuffer(a_2 buffer) {
	}
}
