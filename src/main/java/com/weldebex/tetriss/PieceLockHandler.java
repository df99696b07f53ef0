/*
 * Runs after a piece settles in state 4. Pending lines are collapsed and counted into a growing
 * combo; otherwise the combo resets to 0. It then checks for game over or a new shape.
 */
package com.weldebex.tetriss;

import a.a.a.c.b.b.b;

final class PieceLockHandler implements a.a.a.c.b.b.a_2 {
    private ControlLogic scene;

    PieceLockHandler(ControlLogic box) {
        scene = box;
    }

    @Override
    public final void a(b timer) {
    	if (scene.activity.state != 4) {
    		timer.a_();
    		return;
    	} else if (scene.linesClearedPending) {
    		int rows = scene.gameBoard.collapseRows();
    		scene.clearCombo++;
    		if (scene.gameListener != null) {
    			scene.gameListener.onLinesCleared(rows, scene.clearCombo);
    		}
    		scene.activity.showCombo(scene.clearCombo);
    	} else {
    		scene.clearCombo = 0;
    	}
    	
    	scene.updateNearlyFullFlag();
    	scene.shiftCount = 0;
    	scene.checkGameOverOrNewShape();
	}
}
