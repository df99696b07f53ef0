// Stand-in for the game's engine (a.a.a, an early-2010 AndEngine): the render view (RenderSurfaceView).
package a.a.a.f.f;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * A GLSurfaceView whose renderer runs the engine each frame: engine.update(seconds since the last frame),
 * then engine.onDrawFrame(gl). Touches go to engine.onTouch, the view size to engine.setSurfaceSize.
 * The GL thread only renders once the surface exists; under Robolectric no surface is ever made, so the
 * thread waits (Robolectric ends it on tear-down) and nothing is updated or drawn by it.
 */
public class RenderView extends GLSurfaceView {
	private final a.a.a.c.a_2 engine;

	public RenderView(Context context, a.a.a.c.a_2 engine) {
		super(context);
		this.engine = engine;
		setRenderer(new FrameRenderer());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return engine.onTouch(event);
	}

	@Override
	protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
		super.onSizeChanged(width, height, oldWidth, oldHeight);
		engine.setSurfaceSize(width, height);
	}

	private final class FrameRenderer implements GLSurfaceView.Renderer {
		private long lastFrame = -1L;

		public void onSurfaceCreated(GL10 gl, EGLConfig config) {
			engine.onSurfaceCreated(gl);
		}

		public void onSurfaceChanged(GL10 gl, int width, int height) {
			gl.glViewport(0, 0, width, height);
		}

		public void onDrawFrame(GL10 gl) {
			long now = System.nanoTime();
			float seconds = lastFrame < 0L ? 0.0F : (now - lastFrame) / 1000000000.0F;
			lastFrame = now;
			engine.update(seconds);
			engine.onDrawFrame(gl);
		}
	}
}
