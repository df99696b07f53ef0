// Stand-in for the game's engine (a.a.a, an early-2010 AndEngine): AnimatedSprite.IAnimationListener.
package a.a.a.d.e;

/** Told when a sprite animation that does not loop has shown its last frame. */
public interface b {
	void onAnimationEnd();
}
