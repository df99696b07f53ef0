/*
 * Timer callback for fast moves. Once the game-over flag is set, it passes lockAnimation to
 * sceneRenderer.b. Otherwise, only while state is 4 and a start was requested, it serves one
 * queued move or a fast drop.
 */
package com.weldebex.tetriss;

import a.a.a.c.b.b.b;

import com.weldebex.common.util.Logger;

final class FastDropHandler implements a.a.a.c.b.b.a_2 {
	private ControlLogic scene;
	
	FastDropHandler(ControlLogic box) {
		scene = box;
	}

	@Override
	public final void a(b timer) {		
		if (scene.gameOverHandled) {
			scene.sceneRenderer.b(scene.lockAnimation);
        } else if (scene.activity.state == 4 && scene.startRequested) {
        	// Queued moves come first, so dropFast waits until moveRequests is empty.
        	if (!scene.moveRequests.isEmpty()) {
        		ControlLogic.processMoveRequest(scene, scene.moveRequests);
        	} else if (scene.downFast) {
        		Logger.log("ControlLogic", "fast down");
        		ControlLogic.dropFast(scene);
        	}
        }
	}
}
