/*
 * Loads an asset bitmap as ARGB_8888 and masks it with a second, stencil asset before returning
 * it. a() decodes the main asset, makes a mutable copy when the decoded bitmap cannot be written,
 * and passes both to applyStencil, which reads pixels from the original and writes the scaled
 * result into the copy. When a copy was made, the original is recycled afterwards; on an
 * IOException a() returns null.
 */
package com.weldebex.tetriss.texture.source;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.weldebex.common.util.Logger;
import com.tencent.exmobwin.plugin.Helper;

import java.io.IOException;
import java.io.InputStream;

public class AssetTextureSource extends a.a.a.f.c.d.a_2 {
    // ===========================================================
    // Constants
    // ===========================================================

    private final static String TAG = "TetrisAssetTextureSource";

    // ===========================================================
    // Fields
    // ===========================================================

    private final String stencilPath;

    // ===========================================================
    // Constructors
    // ===========================================================

    public AssetTextureSource(Context context, String assetPath, String stencilPath) {
        super(context, assetPath);
        this.stencilPath = stencilPath;
    }

    // ===========================================================
    // Methods
    // ===========================================================

    // Scales every channel of the source pixels by the red channel of the stencil image.
    private void applyStencil(Bitmap targetImage, Bitmap inMutable) {

        // When no copy was needed both arguments are the same bitmap, which works because each
        // pixel is read before it is written.
        if (targetImage != null && inMutable != null)
        {
            assert (targetImage.getWidth() == inMutable.getWidth() && targetImage.getHeight() == inMutable.getHeight());

            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
            InputStream in = null;

            try
            {
                in = b_3.getAssets().open(stencilPath);
            }
            catch (final IOException e) {
                Helper.closeQuietly(in);
                Logger.warn(TAG, "could not open: " + stencilPath);
                // If the stencil cannot be opened, the target keeps its unmasked pixels.
                return;
            }
            Bitmap stencilImage = BitmapFactory.decodeStream(in, null, opt);

            // On a size mismatch nothing is written, so the image is returned unmasked.
            if (targetImage.getWidth() == stencilImage.getWidth() && targetImage.getHeight() == stencilImage.getHeight()) {
                int width = stencilImage.getWidth();
                int height = stencilImage.getHeight();

                for (int x = 0; x < width; x++) {
                    for (int y = 0; y < height; y++) {
                        int stencilColor = stencilImage.getPixel(x, y);
                        // Example: a stencil red of 51 gives a factor of 0.2, turning a channel of
                        // 200 into 40; red 0 makes the pixel fully transparent black and red 255
                        // leaves it unchanged.
                        float stencilFactor = Color.red(stencilColor)/255.0f;

                        int srcColor = inMutable.getPixel(x, y);
                        // Alpha is scaled too, so the stencil controls transparency as well as
                        // brightness.
                        int targetColor = Color.argb((int)(stencilFactor * Color.alpha(srcColor)),
                                (int)(stencilFactor * Color.red(srcColor)),
                                (int)(stencilFactor * Color.green(srcColor)),
                                (int)(stencilFactor * Color.blue(srcColor)));
                        targetImage.setPixel(x, y, targetColor);
                    }
                }
                // The stencil is only needed inside this method, so its pixel memory is released
                // right away.
                stencilImage.recycle();
            }
            else {
                Logger.warn(TAG, "image to transform does not have the same size as stencil image");
                stencilImage.recycle();
            }

            // The stream is closed only after decoding, since decodeStream reads from it.
            Helper.closeQuietly(in);
        }
    }

    @Override
    public final Bitmap a() {
        Bitmap result = null;
        InputStream in = null;
        try {
            final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;

            in = b_3.getAssets().open(a);
            final Bitmap immutableResult = BitmapFactory.decodeStream(in, null, decodeOptions);

            Bitmap mutableResult = immutableResult;
            // setPixel needs a mutable bitmap, so an immutable decode result is copied before any
            // pixel is written.
            if (!immutableResult.isMutable()) {
                mutableResult = immutableResult.copy(Bitmap.Config.ARGB_8888, true);
            }
            // The original is passed as the source so pixels are read from the decoded data, not
            // from a bitmap that is being changed.
            applyStencil(mutableResult, immutableResult);
            if (immutableResult != mutableResult) {
                Logger.debug(TAG, "recycle inMutable bitmap");
                // After masking only the copy is used, so the original's memory can be freed.
                immutableResult.recycle();
            }
            result = mutableResult;
        } catch (final IOException e) {
            final String message = "Failed loading Bitmap in AssetTextureSource. AssetPath: " + a;
            Logger.error(TAG, message);
        } finally {
            // Runs on success and on failure, so the asset stream is closed either way.
            Helper.closeQuietly(in);
        }
        // Stays null when opening the asset failed.
        return result;
    }
}
