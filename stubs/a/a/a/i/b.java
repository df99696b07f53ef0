// Stand-in for the game's engine (a.a.a, an early-2010 AndEngine): HorizontalAlign.
package a.a.a.i;

/** Horizontal alignment of a text. */
public enum b {
	CENTER
}
