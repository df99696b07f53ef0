/*
 * Timer callback for normal-speed dropping. Once the game-over flag is set, it passes
 * gestureAnimation to sceneRenderer.b. Otherwise it counts shiftCount down and then calls
 * ControlLogic.dropNormal, and it calls timer.a_() on each path that continues.
 */
package com.weldebex.tetriss;

import a.a.a.c.b.b.b;

final class DelayTickHandler implements a.a.a.c.b.b.a_2 {
	private ControlLogic scene;

    DelayTickHandler(ControlLogic box) {
        scene = box;
    }

    @Override
    public final void a(b timer) {
    	if (scene.gameOverHandled) {
    		scene.sceneRenderer.b(scene.gestureAnimation);
    	} else if (scene.activity.state != 4) {
    		timer.a_();
        	return;
    	} else if (scene.downFast) {
    		timer.a_();
    		return;
    	} else if (scene.shiftCount <= 0) {
    		if (ControlLogic.dropNormal(scene)) {
    			timer.a_();
    			return;
    		}
    	} else {
    		// A positive count delays the drop: from 2 it takes two callbacks to reach 0, and the
    		// third calls dropNormal.
    		scene.shiftCount--;
    		timer.a_();
    		return;
    	}
    }
}
