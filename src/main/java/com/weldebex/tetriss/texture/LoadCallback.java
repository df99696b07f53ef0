/*
 * Completion callback that casts the loaded object to d_2 and passes its a() and b() values to the
 * SpriteRegion it was given.
 */
package com.weldebex.tetriss.texture;

import a.a.a.f.c.d_2;

final class LoadCallback implements a.a.a.i.a_2 {
    private final SpriteRegion sprite;

    LoadCallback(SpriteRegion sprite) {
        this.sprite = sprite;
    }

    @Override
    public final void a(Object texture) {
        d_2 t = (d_2)texture;
        sprite.a(t.a(), t.b());
    }
}
