/*
 * Draws four translucent textured quads from a 32-float array that holds four 4-vertex triangle
 * strips as x,y pairs. setVertices adds an x,y origin to caller-supplied offsets in the local
 * array, and c() copies that array into the static vertex buffer registered at construction. The
 * draw method renders at 0.17 alpha with GL_ONE, GL_ONE additive blending and the region's block
 * texture.
 */
package com.weldebex.tetriss.piece;

import com.weldebex.tetriss.buffer.VertexBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

final class Outline extends a.a.a.d.e.a_2 {
	private BrickRegion game;
	private final float vertices[] = new float[32];
	private a.a.a.f.e.b vertexBuffer;

	public Outline(BrickRegion game) {
		super(0.0F, 0.0F, null);
		// 128 bytes holds the 32 floats at 4 bytes each.
		vertexBuffer = new VertexBuffer(128, GL11.GL_STATIC_DRAW);
		this.game = game;
		a.a.a.f.a.b.getInstance().loadBuffer(vertexBuffer);
		u();
		e(false);
	}

	public final void setVertices(float x, float y, float vertices[]) {
		// Only an assert guards the length; with assertions off, a longer array throws
		// ArrayIndexOutOfBoundsException and a shorter one leaves the tail unchanged.
		assert vertices.length == this.vertices.length;
		for (int k = 0; k < vertices.length; k++) {
			// Even indices are x and odd indices are y; for example, the pair (30, 0) with x=60
			// and y=90 becomes (90, 90).
			this.vertices[k] = vertices[k] + (k % 2 != 0 ? y : x);
		}
		u();
	}

	@Override
	public final void a(int i) {
		this.game.blockTexture.a(i);
	}

	@Override
	protected final void a(GL10 gl10, a.a.a.c.a.a_2 drawParams) {
		setPosition(this.game.v(), this.game.w());
		c(gl10);
		gl10.glPushMatrix();
		a(gl10);
		b(gl10);
		gl10.glColor4f(k_2, l, m, 0.17F);
		this.game.blockTexture.bind(gl10);
		a.a.a.f.d.a_2.setBlendFunction(gl10, GL10.GL_ONE, GL10.GL_ONE);
		b(gl10, drawParams);
		gl10.glColor4f(k_2, l, m, 1.0F);
		gl10.glPopMatrix();
	}

	@Override
	public final a.a.a.f.e.b b() {
		return (VertexBuffer) vertexBuffer;
	}

	@Override
	protected final void b(GL10 gl10, a.a.a.c.a.a_2 drawParams) {
		// Mode 5 is GL_TRIANGLE_STRIP, so each call draws one quad from four consecutive vertices
		// starting at 0, 4, 8 and 12.
		gl10.glDrawArrays(5, 0, 4);
		gl10.glDrawArrays(5, 4, 4);
		gl10.glDrawArrays(5, 8, 4);
		gl10.glDrawArrays(5, 12, 4);
	}

	@Override
	protected final void c() {
		if ((VertexBuffer) vertexBuffer != null) {
			((VertexBuffer) vertexBuffer).writeVertices(vertices);
		}
	}

	@Override
	protected final int d_() {
		return this.game.blockTexture.j();
	}
}
