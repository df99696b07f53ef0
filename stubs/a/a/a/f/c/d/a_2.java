// Stand-in for the game's engine (a.a.a, an early-2010 AndEngine): AssetTextureSource.
package a.a.a.f.c.d;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/** An image from the assets. A missing or unreadable file has size 0 and no bitmap. */
public class a_2 implements b {
	/** The asset path. */
	protected String a;
	protected Context b_3;
	private int width;
	private int height;

	public a_2(Context context, String assetPath) {
		b_3 = context;
		a = assetPath;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		InputStream in = null;
		try {
			in = context.getAssets().open(assetPath);
			BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			// stays 0 x 0
		} finally {
			close(in);
		}
		width = Math.max(0, options.outWidth);
		height = Math.max(0, options.outHeight);
	}

	public Bitmap a() {
		InputStream in = null;
		try {
			in = b_3.getAssets().open(a);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			return BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			return null;
		} finally {
			close(in);
		}
	}

	public int d() {
		return width;
	}

	public int e() {
		return height;
	}

	private static void close(InputStream in) {
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				// nothing to do
			}
		}
	}
}
