// Stand-in for the game's engine (a.a.a, an early-2010 AndEngine): BaseSprite.
package a.a.a.d.e;

import javax.microedition.khronos.opengles.GL10;

/** A rectangle drawn with a texture region (none for a null region). */
public abstract class c extends a.a.a.d.d.b {
	final a.a.a.f.c.c.a_2 textureRegion;

	public c(float x, float y, float width, float height, a.a.a.f.c.c.a_2 textureRegion, a.a.a.f.e.b vertexBuffer) {
		super(x, y, width, height, vertexBuffer);
		this.textureRegion = textureRegion;
	}

	/** Transformations, then the texture region. */
	@Override
	protected void b(GL10 gl) {
		super.b(gl);
		if (textureRegion != null) {
			textureRegion.bind(gl);
		}
	}
}
