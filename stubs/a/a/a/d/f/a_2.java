// Stand-in for the game's engine (a.a.a, an early-2010 AndEngine): Text.
package a.a.a.d.f;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/** One line of text in a font; its width is the measured width of the string. */
public class a_2 extends a.a.a.d.d.b {
	private final a.a.a.f.b.a_2 font;
	private final String text;
	private final FloatBuffer texCoords;

	/** The alignment only matters for several lines; texts here are one line. */
	public a_2(float x, float y, a.a.a.f.b.a_2 font, String text, a.a.a.i.b align) {
		// This stub ignores newlines; AndEngine's Text splits the text into lines there.
		super(x, y, font.getStringWidth(text), font.getLineHeight(),
				new a.a.a.f.e.b(text.length() * 12 * 4, javax.microedition.khronos.opengles.GL11.GL_STATIC_DRAW));
		this.font = font;
		this.text = text;
		texCoords = ByteBuffer.allocateDirect(text.length() * 12 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		u();
	}

	/** Writes two triangles per character. */
	@Override
	protected void c() {
		if (text == null) {
			return;
		}
		FloatBuffer vertices = b().b();
		vertices.position(0);
		texCoords.position(0);
		float penX = 0.0F;
		for (int i = 0; i < text.length(); i++) {
			penX += font.putGlyph(text.charAt(i), penX, vertices, texCoords);
		}
		vertices.position(0);
		texCoords.position(0);
	}

	/** Transformations, then the font texture. */
	@Override
	protected void b(GL10 gl) {
		super.b(gl);
		font.getTexture().bind(gl);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoords);
	}

	@Override
	protected void b(GL10 gl, a.a.a.c.a.a_2 camera) {
		gl.glDrawArrays(GL10.GL_TRIANGLES, 0, text.length() * 6);
	}
}
