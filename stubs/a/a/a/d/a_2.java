// Stand-in for the game's engine (a.a.a, an early-2010 AndEngine): Layer (ILayer) of a scene.
package a.a.a.d;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/** Entities updated and drawn in the order they were added. */
public class a_2 {
	private final ArrayList<b> entities = new ArrayList<b>();

	/** Adds an entity. */
	public void a(b entity) {
		entities.add(entity);
	}

	/** Updates every visible entity (entities added meanwhile are updated too). */
	public void update(float secondsElapsed) {
		for (int i = 0; i < entities.size(); i++) {
			b entity = entities.get(i);
			if (entity.s()) {
				entity.update(secondsElapsed);
			}
		}
	}

	public void draw(GL10 gl, a.a.a.c.a.a_2 camera) {
		for (int i = 0; i < entities.size(); i++) {
			entities.get(i).d(gl, camera);
		}
	}
}
