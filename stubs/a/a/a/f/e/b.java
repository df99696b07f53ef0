// Stand-in for the game's engine (a.a.a, an early-2010 AndEngine): VertexBuffer.
package a.a.a.f.e;

/** Vertex coordinates (x, y pairs). */
public class b extends a.a.a.f.a.a_2 {
	public b(int byteCount, int drawType) {
		super(byteCount, drawType);
	}
}
