// Stand-in for the game's engine (a.a.a, an early-2010 AndEngine): Scene.IOnSceneTouchListener.
package a.a.a.d.c;

/** Receives the touches of the scene it is set on. */
public interface b {
	boolean a(a.a.a.e.a.a_2 event);
}
