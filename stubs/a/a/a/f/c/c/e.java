// Stand-in for the game's engine (a.a.a, an early-2010 AndEngine): TiledTextureRegion.
package a.a.a.f.c.c;

/** A texture region cut into columns x rows tiles, one of them current (counted row by row). */
public class e extends a_2 {
	private int columns;
	private int rows;
	private int current;

	public e(a.a.a.f.c.c_2 texture, int x, int y, int width, int height, int columns, int rows) {
		super(texture, x, y, width, height);
		this.columns = columns;
		this.rows = rows;
		refresh();
	}

	@Override
	protected a.a.a.f.c.c.a.b a() {
		return new a.a.a.f.c.c.a.c(this, javax.microedition.khronos.opengles.GL11.GL_STATIC_DRAW);
	}

	@Override
	void refresh() {
		// the first call comes from the super constructor, before the tiles are known
		if (columns > 0) {
			super.refresh();
		}
	}

	/** Sets the current tile. */
	public void a(int index) {
		current = index;
		refresh();
	}

	/** Sets the current tile by column and row. */
	public void setTile(int column, int row) {
		a(row * columns + column);
	}

	/** Tile count. */
	public int j() {
		return columns * rows;
	}

	public int getTileWidth() {
		return getWidth() / columns;
	}

	public int getTileHeight() {
		return getHeight() / rows;
	}

	/** x of the current tile in the texture. */
	public int getTileX() {
		return getTextureX() + current % columns * getTileWidth();
	}

	/** y of the current tile in the texture. */
	public int getTileY() {
		return getTextureY() + current / columns * getTileHeight();
	}
}
