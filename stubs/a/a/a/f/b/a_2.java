// Stand-in for the game's engine (a.a.a, an early-2010 AndEngine): Font.
package a.a.a.f.b;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A typeface at a size and colour. The printable ASCII characters are laid out in its texture here and
 * drawn into it when the engine loads the font; widths are measured with android.graphics.Paint.
 */
public class a_2 {
	private static final char FIRST = ' ';
	private static final char LAST = '~';
	private final a.a.a.f.c.c_2 texture;
	private final Paint paint = new Paint();
	private final float lineHeight;
	private final float ascent;
	private final float[] glyphX = new float[LAST - FIRST + 1];
	private final float[] glyphY = new float[LAST - FIRST + 1];
	private final float[] glyphWidth = new float[LAST - FIRST + 1];

	public a_2(a.a.a.f.c.c_2 texture, Typeface typeface, float size, boolean antiAlias, int color) {
		this.texture = texture;
		paint.setTypeface(typeface);
		paint.setTextSize(size);
		paint.setAntiAlias(antiAlias);
		paint.setColor(color);
		Paint.FontMetrics metrics = paint.getFontMetrics();
		ascent = -metrics.ascent;
		lineHeight = (float) Math.ceil(metrics.descent - metrics.ascent);
		float x = 0.0F;
		float y = 0.0F;
		for (char c = FIRST; c <= LAST; c++) {
			float width = (float) Math.ceil(paint.measureText(String.valueOf(c)));
			if (x + width > texture.getWidth()) {
				x = 0.0F;
				y += lineHeight + 1.0F;
			}
			glyphX[c - FIRST] = x;
			glyphY[c - FIRST] = y;
			glyphWidth[c - FIRST] = width;
			x += width + 1.0F;
		}
	}

	public a.a.a.f.c.c_2 getTexture() {
		return texture;
	}

	public float getStringWidth(String text) {
		return paint.measureText(text);
	}

	public float getLineHeight() {
		return lineHeight;
	}

	/** Writes the two triangles of one character at penX into the buffers; returns its width. */
	public float putGlyph(char c, float penX, FloatBuffer vertices, FloatBuffer texCoords) {
		int index = c >= FIRST && c <= LAST ? c - FIRST : '?' - FIRST;
		float width = glyphWidth[index];
		float u1 = glyphX[index] / texture.getWidth();
		float v1 = glyphY[index] / texture.getHeight();
		float u2 = (glyphX[index] + width) / texture.getWidth();
		float v2 = (glyphY[index] + lineHeight) / texture.getHeight();
		vertices.put(penX).put(0.0F).put(penX).put(lineHeight).put(penX + width).put(0.0F);
		vertices.put(penX + width).put(0.0F).put(penX).put(lineHeight).put(penX + width).put(lineHeight);
		texCoords.put(u1).put(v1).put(u1).put(v2).put(u2).put(v1);
		texCoords.put(u2).put(v1).put(u1).put(v2).put(u2).put(v2);
		return width;
	}

	/** Draws the characters into the texture and uploads it (GL thread). */
	public void loadToGL(GL10 gl) {
		Bitmap bitmap = Bitmap.createBitmap(texture.getWidth(), texture.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		for (char c = FIRST; c <= LAST; c++) {
			canvas.drawText(String.valueOf(c), glyphX[c - FIRST], glyphY[c - FIRST] + ascent, paint);
		}
		texture.upload(gl, bitmap);
		bitmap.recycle();
	}
}
