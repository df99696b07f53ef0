// Stand-in for the game's engine (a.a.a, an early-2010 AndEngine): ITimerCallback.
package a.a.a.c.b.b;

/** Called by a TimerHandler when its time has passed. */
public interface a_2 {
	void a(b timer);
}
