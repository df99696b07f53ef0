package com.weldebex.tetriss.piece;

import javax.microedition.khronos.opengles.GL10;

import engine.gfx.core.render.state.DrawParams;
import engine.gfx.core.resource.texture.gl.GlTexture;
import engine.gfx.core.scene.sprite.TiledSprite;

final class SlotSprite extends TiledSprite {

	int index;

	public SlotSprite(BrickRegion parent,
			final float x, final float y, final float width, final float height,
			final GlTexture texture) {
		super(0.0F, 0.0F, width, height, texture);
		setIgnoreUpdate(true);
	}
	
	@Override
	protected final void onDraw(GL10 gl, DrawParams drawSettings) {
		getTextureRegion().setCurrentTileIndex(index);
		super.onDraw(gl, drawSettings);
	}

	@Override
	public final void reset() {
		setPosition(-1F, -1F);
		index = -1;
	}
	
	public final void setColorIndex(int color) {
		index = color;
	}
	
}
