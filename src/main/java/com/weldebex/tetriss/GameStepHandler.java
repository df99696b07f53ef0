/*
 * Timer callback that passes selectAnimation to sceneRenderer.b once the game-over flag is set. It
 * calls timer.a_() and returns while state is not 4 or no start was requested, and otherwise runs
 * checkGameOverOrNewShape.
 */
package com.weldebex.tetriss;

import a.a.a.c.b.b.b;

final class GameStepHandler implements a.a.a.c.b.b.a_2 {
	private ControlLogic scene;

    GameStepHandler(ControlLogic box) {
        scene = box;
    }

    @Override
    public final void a(b timer) {
    	if (scene.gameOverHandled) {
    		scene.sceneRenderer.b(scene.selectAnimation);
    	} else if (scene.activity.state != 4) {
    		timer.a_();
    		return;
    	} else if (!scene.startRequested) {
    		timer.a_();
    		return;
    	} else {
    		scene.checkGameOverOrNewShape();
    	}
    }
}
