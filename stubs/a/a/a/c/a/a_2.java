// Stand-in for the game's engine (a.a.a, an early-2010 AndEngine): Camera.
package a.a.a.c.a;

/** The visible part of the scene, in scene units; passed along every draw call. */
public class a_2 {
	private final float width;
	private final float height;

	public a_2(float width, float height) {
		this.width = width;
		this.height = height;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}
}
