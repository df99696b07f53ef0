// Stand-in for the game's engine (a.a.a, an early-2010 AndEngine): BuildableTexture.
package a.a.a.f.c;

import java.util.ArrayList;

/** A texture whose sources are queued first and placed when it is built. */
public class a_2 extends c_2 {
	private final ArrayList<a.a.a.f.c.d.b> sources = new ArrayList<a.a.a.f.c.d.b>();
	private final ArrayList<a.a.a.i.a_2> callbacks = new ArrayList<a.a.a.i.a_2>();

	public a_2(int width, int height) {
		super(width, height);
	}

	/** Queues a source; when built, the callback gets its place (a d_2). */
	public void a(a.a.a.f.c.d.b source, a.a.a.i.a_2 callback) {
		sources.add(source);
		callbacks.add(callback);
	}

	/** Places the queued sources in rows, left to right, 1 pixel apart, and tells each callback its place. */
	public void build() {
		int x = 0;
		int y = 0;
		int rowHeight = 0;
		for (int i = 0; i < sources.size(); i++) {
			a.a.a.f.c.d.b source = sources.get(i);
			if (x > 0 && x + source.d() > getWidth()) {
				x = 0;
				y += rowHeight + 1;
				rowHeight = 0;
			}
			d_2 location = new d_2(source, x, y);
			place(location);
			callbacks.get(i).a(location);
			x += source.d() + 1;
			rowHeight = Math.max(rowHeight, source.e());
		}
		sources.clear();
		callbacks.clear();
	}
}
