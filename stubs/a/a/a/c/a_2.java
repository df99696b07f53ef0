// Stand-in for the game's engine (a.a.a, an early-2010 AndEngine): Engine.
package a.a.a.c;

import android.view.MotionEvent;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * Holds the camera and the current scene. update(seconds) is the one update step: runnables posted with
 * runOnUpdateThread, then the touches queued by onTouch (to the scene's touch listener), then the scene
 * (its update handlers, delayed posts and visible entities). The render view calls it every frame; the
 * launcher and the tests call it directly.
 */
public class a_2 {
	private final a.a.a.c.a.a_2 camera;
	private a.a.a.d.c.a_2 scene;
	private int surfaceWidth;
	private int surfaceHeight;
	private final ArrayList<Runnable> runnables = new ArrayList<Runnable>();
	private final ArrayList<a.a.a.e.a.a_2> touches = new ArrayList<a.a.a.e.a.a_2>();
	private final ArrayList<a.a.a.f.c.c_2> textures = new ArrayList<a.a.a.f.c.c_2>();
	private final ArrayList<a.a.a.f.b.a_2> fonts = new ArrayList<a.a.a.f.b.a_2>();
	private final ArrayList<a.a.a.f.c.c_2> texturesToLoad = new ArrayList<a.a.a.f.c.c_2>();
	private final ArrayList<a.a.a.f.b.a_2> fontsToLoad = new ArrayList<a.a.a.f.b.a_2>();

	public a_2(a.a.a.c.a.a_2 camera) {
		this.camera = camera;
	}

	public synchronized void setScene(a.a.a.d.c.a_2 scene) {
		this.scene = scene;
	}

	public synchronized a.a.a.d.c.a_2 getScene() {
		return scene;
	}

	/** Size of the render surface in pixels (touches are scaled from it to the camera). */
	public synchronized void setSurfaceSize(int width, int height) {
		surfaceWidth = width;
		surfaceHeight = height;
	}

	/** Runs the runnable at the start of the next update step. */
	public void runOnUpdateThread(Runnable runnable) {
		synchronized (runnables) {
			runnables.add(runnable);
		}
	}

	/** Queues a touch (surface pixels) for the next update step, in camera coordinates. */
	public boolean onTouch(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		synchronized (this) {
			if (surfaceWidth > 0 && surfaceHeight > 0) {
				x = x * camera.getWidth() / surfaceWidth;
				y = y * camera.getHeight() / surfaceHeight;
			}
		}
		MotionEvent copy = MotionEvent.obtain(event);
		synchronized (touches) {
			touches.add(new a.a.a.e.a.a_2(event.getAction(), x, y, copy));
		}
		return true;
	}

	/** The update step. */
	public void update(float seconds) {
		// Nothing in this stub steps the scene by itself; AndEngine's Engine does so from its own
		// update thread once started, so here game time passes only in calls to update.
		Runnable[] posted;
		synchronized (runnables) {
			posted = runnables.toArray(new Runnable[runnables.size()]);
			runnables.clear();
		}
		for (int i = 0; i < posted.length; i++) {
			posted[i].run();
		}
		a.a.a.e.a.a_2[] queued;
		synchronized (touches) {
			queued = touches.toArray(new a.a.a.e.a.a_2[touches.size()]);
			touches.clear();
		}
		for (int i = 0; i < queued.length; i++) {
			a.a.a.d.c.a_2 current = getScene();
			if (current != null) {
				current.onSceneTouchEvent(queued[i]);
			}
		}
		a.a.a.d.c.a_2 current = getScene();
		if (current != null) {
			current.update(seconds);
		}
	}

	/** The texture is uploaded to GL before the next frame (and again when the GL surface is new). */
	public void loadTexture(a.a.a.f.c.c_2 texture) {
		synchronized (texturesToLoad) {
			textures.add(texture);
			texturesToLoad.add(texture);
		}
	}

	/** The font is drawn into its texture and uploaded before the next frame (and when the surface is new). */
	public void loadFont(a.a.a.f.b.a_2 font) {
		synchronized (texturesToLoad) {
			fonts.add(font);
			fontsToLoad.add(font);
		}
	}

	/** A new GL surface: everything is uploaded again (GL thread). */
	public void onSurfaceCreated(GL10 gl) {
		synchronized (texturesToLoad) {
			texturesToLoad.clear();
			texturesToLoad.addAll(textures);
			fontsToLoad.clear();
			fontsToLoad.addAll(fonts);
		}
	}

	/** Uploads what is waiting, then draws the scene through the camera (GL thread). */
	public void onDrawFrame(GL10 gl) {
		synchronized (texturesToLoad) {
			for (int i = 0; i < texturesToLoad.size(); i++) {
				texturesToLoad.get(i).loadToGL(gl);
			}
			texturesToLoad.clear();
			for (int i = 0; i < fontsToLoad.size(); i++) {
				fontsToLoad.get(i).loadToGL(gl);
			}
			fontsToLoad.clear();
		}
		gl.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glOrthof(0.0F, camera.getWidth(), camera.getHeight(), 0.0F, -1.0F, 1.0F);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		gl.glEnable(GL10.GL_BLEND);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		a.a.a.d.c.a_2 current = getScene();
		if (current != null) {
			current.d(gl, camera);
		}
	}
}
