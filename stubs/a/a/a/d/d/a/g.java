// Stand-in for the game's engine (a.a.a, an early-2010 AndEngine): IShapeModifier.IShapeModifierListener.
package a.a.a.d.d.a;

/** Told when a modifier has finished. */
public interface g {
	void a();
}
