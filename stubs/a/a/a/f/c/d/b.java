// Stand-in for the game's engine (a.a.a, an early-2010 AndEngine): ITextureSource.
package a.a.a.f.c.d;

import android.graphics.Bitmap;

/** An image that goes into a texture. */
public interface b {
	/** Loads the image (null if it cannot be read). */
	Bitmap a();

	/** Width. */
	int d();

	/** Height. */
	int e();
}
