// Stand-in for the game's engine (a.a.a, an early-2010 AndEngine): RectangularShape.
package a.a.a.d.d;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/** A rectangle of a width and height at its position. */
public abstract class b extends a_2 {
	private float width;
	private float height;
	private final float baseWidth;
	private final float baseHeight;
	private final a.a.a.f.e.b vertexBuffer;

	public b(float x, float y, float width, float height, a.a.a.f.e.b vertexBuffer) {
		super(x, y);
		this.width = width;
		this.height = height;
		baseWidth = width;
		baseHeight = height;
		this.vertexBuffer = vertexBuffer != null ? vertexBuffer : new a.a.a.f.e.b(8 * 4, javax.microedition.khronos.opengles.GL11.GL_STATIC_DRAW);
		u();
	}

	@Override
	public float h() {
		return width;
	}

	@Override
	public float getHeight() {
		return height;
	}

	public void setWidth(float width) {
		this.width = width;
		u();
	}

	/** Sets the height. */
	public void setHeight(float height) {
		this.height = height;
		u();
	}

	/**
	 * This stub's containment test ignores rotation, because b(x, y) only subtracts the position;
	 * AndEngine's RectangularShape checks the rotated rectangle.
	 */
	@Override
	public boolean a(float x, float y) {
		float[] local = b(x, y);
		return local[0] >= 0.0F && local[0] <= width && local[1] >= 0.0F && local[1] <= height;
	}

	@Override
	public float[] b(float x, float y) {
		return new float[] {x - posX, y - posY};
	}

	@Override
	public a.a.a.f.e.b b() {
		return vertexBuffer;
	}

	@Override
	protected void c() {
		FloatBuffer buffer = b().b();
		buffer.position(0);
		buffer.put(0.0F).put(0.0F);
		buffer.put(0.0F).put(height);
		buffer.put(width).put(0.0F);
		buffer.put(width).put(height);
		buffer.position(0);
	}

	@Override
	protected void b(GL10 gl, a.a.a.c.a.a_2 camera) {
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
	}

	/** Reset, also back to the first width and height. */
	@Override
	public void a_() {
		super.a_();
		width = baseWidth;
		height = baseHeight;
		u();
	}
}
