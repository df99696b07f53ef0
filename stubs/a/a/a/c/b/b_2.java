// Stand-in for the game's engine (a.a.a, an early-2010 AndEngine): IUpdateHandler.
package a.a.a.c.b;

/** Something the scene updates every step: timers and entities. */
public interface b_2 {
	/** One update step of the given length. */
	void update(float seconds);

	/** Reset: a timer starts counting again and is armed; an entity goes back to its initial state. */
	void a_();

	/** A timer is disarmed until a_(); an entity is hidden (neither drawn nor updated). */
	void g_();
}
