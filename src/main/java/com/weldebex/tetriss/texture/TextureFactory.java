/*
 * Builds textures from assets by wrapping them in texture sources and registering those sources
 * with the given loader.
 */
package com.weldebex.tetriss.texture;

import android.content.Context;

import com.weldebex.tetriss.texture.source.AssetTextureSource;

public final class TextureFactory extends a.a.a.f.c.c.b {
    /**
     * The asset and stencil paths go into an AssetTextureSource, so the loaded bitmap is masked by
     * the stencil.
     */
    public static a.a.a.f.c.c.a_2 createTexture(a.a.a.f.c.a_2 loader, Context context, String assetPath, String stencilPath) {
        return a(loader, new AssetTextureSource(context, assetPath, stencilPath));
    }

    public static SpriteRegion createSprite(a.a.a.f.c.a_2 loader, Context context, String assetPath, int spriteCountWidth, int spriteCountHeight) {
        a.a.a.f.c.d.b textureSource;
        textureSource = new a.a.a.f.c.d.a_2(context, assetPath);
        // The source's d() and e() values are passed as the sprite width and height, and the
        // sprite is built before loading is queued.
        final SpriteRegion sprite = new SpriteRegion(loader, 0, 0, textureSource.d(), textureSource.e(), spriteCountWidth, spriteCountHeight);
        loader.a(textureSource, new LoadCallback(sprite));
        // Returned immediately; LoadCallback receives the sprite for when the loader processes the
        // source.
        return sprite;
    }
}
