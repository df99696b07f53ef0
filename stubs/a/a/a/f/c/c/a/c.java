// Stand-in for the game's engine (a.a.a, an early-2010 AndEngine): TiledTextureRegionBuffer.
package a.a.a.f.c.c.a;

/** Texture coordinates of the current tile of a tiled region. */
public class c extends b {
	private final a.a.a.f.c.c.e tiles;

	public c(a.a.a.f.c.c.e region, int drawType) {
		super(region, drawType);
		tiles = region;
	}

	@Override
	protected float d() {
		return (float) tiles.getTileX() / a.g().getWidth();
	}

	@Override
	protected float e() {
		return (float) tiles.getTileY() / a.g().getHeight();
	}

	@Override
	protected float f() {
		return (float) (tiles.getTileX() + tiles.getTileWidth()) / a.g().getWidth();
	}

	@Override
	protected float g() {
		return (float) (tiles.getTileY() + tiles.getTileHeight()) / a.g().getHeight();
	}
}
