// Stand-in for the game's engine (a.a.a, an early-2010 AndEngine): Texture.
package a.a.a.f.c;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.opengl.GLUtils;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/** A GL texture of a fixed size, made of the texture sources placed in it. */
public class c_2 {
	private final int width;
	private final int height;
	private final ArrayList<d_2> placed = new ArrayList<d_2>();
	private int textureId = -1;

	public c_2(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	void place(d_2 source) {
		placed.add(source);
	}

	/** Draws the placed sources into one bitmap and uploads it (GL thread). */
	public void loadToGL(GL10 gl) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		for (int i = 0; i < placed.size(); i++) {
			d_2 source = placed.get(i);
			Bitmap image = source.source.a();
			if (image != null) {
				canvas.drawBitmap(image, source.a(), source.b(), null);
				image.recycle();
			}
		}
		upload(gl, bitmap);
		bitmap.recycle();
	}

	/** Uploads the bitmap as this texture (GL thread). */
	public void upload(GL10 gl, Bitmap bitmap) {
		int[] ids = new int[1];
		gl.glGenTextures(1, ids, 0);
		textureId = ids[0];
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
	}

	/** Binds this texture (GL thread). */
	public void bind(GL10 gl) {
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
	}
}
