/*
 * Exposes a host's frame layout parameters and its GL object.
 */
package com.weldebex.tetriss.view;

import android.widget.FrameLayout;

import javax.microedition.khronos.opengles.GL;

public interface GlHost {
	public FrameLayout.LayoutParams getLayoutParams();
	public GL getGl();
}
