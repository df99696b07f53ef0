/*
 * Defines a sprite region whose vertex data comes from a QuadVertexBuffer created by the inherited
 * base class through a().
 */
package com.weldebex.tetriss.texture;

import a.a.a.f.c.c.e;
import a.a.a.f.c.c_2;

import javax.microedition.khronos.opengles.GL11;

public final class SpriteRegion extends e {
    public SpriteRegion(c_2 loader, int bitmapWidth,
        int bitmapHeight, int spriteWidth, int spriteHeight,
        int spriteCountWidth, int spriteCountHeight) {
        // The two leading base-class arguments are fixed at 0.
        super(loader, 0, 0, spriteWidth, spriteHeight, spriteCountWidth, spriteCountHeight);
    }

    @Override
    protected final a.a.a.f.c.c.a.b a() {
        // Each call builds a new buffer bound to this region.
        return new QuadVertexBuffer(this, GL11.GL_STATIC_DRAW);
    }
}
