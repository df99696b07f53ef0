/*
 * Turns touch events into game actions according to activity.state. A press records its position
 * and clears every pressed flag. In state 4 it then selects a candidate shape, holds, marks pause
 * or rotates, while states 5, 10 and 11 pass the coordinates to their press handlers. A release
 * acts only if the gesture never became a drag: in state 4 it opens pause, elsewhere it runs the
 * first button flag that is set. Every event is consumed.
 */
package com.weldebex.tetriss;

import a.a.a.d.c.b;

import android.view.MotionEvent;

import com.weldebex.tetriss.piece.TetrisShape;
import com.weldebex.common.util.Logger;

import java.util.Iterator;

final class SceneTouchListener implements b {
	private TetrisShape touchedShape;
	private ControlLogic scene;
	
	SceneTouchListener(ControlLogic box) {
		scene = box;
	}
	
	/**
	 * Returns the first candidate, in list order, for which both s() and a(x, y) hold, or null.
	 */
	private TetrisShape findShapeAt(float x, float y) {
		Iterator iterator = scene.initialShapes.iterator();
    	while(iterator.hasNext()) {
    		TetrisShape piece = (TetrisShape) iterator.next();
    		if (piece.s() && piece.a(x, y)) {
    			return piece;
    		}
    	}
    	return null;
    }

    @Override
    public final boolean a(a.a.a.e.a.a_2 event) {
    	int action = event.d();
    	Logger.log("ControlLogic", "mSelectListener, onSceneTouchEvent called, action: " + action + ", game-state: " + scene.activity.state);
        // infoPressed swallows the rest of a gesture already handled at press time. Only its UP or
        // CANCEL clears the flag, so that release never reaches the switch.
        if (scene.infoPressed) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            	scene.infoPressed = false;
                return true;
            } else {
                return true;
            }
        }
        
        float x = event.b();
        float y = event.c();
        switch (action) {
        	case MotionEvent.ACTION_DOWN:
	            scene.downX = x;
	            scene.downY = y;
	            // Resetting settled and every pressed flag stops a flag left from an earlier
	            // gesture from firing on this one's release.
	            touchedShape = null;
	            scene.settled = false;
	            scene.pauseClicked = false;
	            ControlLogic.clearResumePressed(scene, false);
	            ControlLogic.clearRestartPressed(scene, false);
	            ControlLogic.clearQuitPressed(scene, false);
	            ControlLogic.clearHelpPressed(scene, false);
	            ControlLogic.clearOverRetryPressed(scene, false);
	            ControlLogic.clearOverLeavePressed(scene, false);
	            ControlLogic.clearDialogFirstPressed(scene, false);
	            ControlLogic.clearDialogSecondPressed(scene, false);
	            ControlLogic.clearDialogThirdPressed(scene, false);
	            // Hit tests run in order: candidate shape, info region, pause region, then rotate
	            // anywhere else. Every case but pause sets infoPressed, so only a pause press
	            // reaches the ACTION_UP branch.
	            if (scene.activity.state == 4) {
	            	touchedShape = findShapeAt(x, y);
	                if (touchedShape != null) {
	                	ControlLogic.requestShapeSelect(scene, touchedShape);
	                	scene.infoPressed = true;
	                    break;
	                } else if (ControlLogic.callIsInInfoRegion(scene, x, y)) {
	                	scene.postHold();
	                	scene.infoPressed = true;
	                    break;
	                } else if (ControlLogic.callIsInPauseRegion(scene, x, y)) {
	                	scene.pauseClicked = true;
	                    break;
	                } else {
	                	ControlLogic.requestRotate(scene);
	                	scene.infoPressed = true;
	                    break;
	                }
	            } else if (scene.activity.state == 5) {
	            	ControlLogic.handlePauseStatePress(scene, x, y);
	                return true;
	            } else if (scene.activity.state == 10) {
	            	ControlLogic.handleGameOverPress(scene, x, y);
	                return true;
	            } else {
	            	if (scene.activity.state == 11) {
	            		ControlLogic.handleDialogPress(scene, event.b(), event.c());
	                	return true;
	            	}
	            }
	            return true;
	            
	        case MotionEvent.ACTION_UP:
	            // settled is set by a drag or a cancel, so a moved gesture fires nothing on
	            // release.
	            if (!scene.settled) {
	                if (scene.activity.state == 4) {
		                if (scene.pauseClicked) {
		                	ControlLogic.onPauseClicked(scene);
		                    return true;
		                }
		                return true;
	                }
	                // Flags are checked in this order and only the first one set runs; with none
	                // set, the release does nothing.
	                if (scene.resumePressed) {
	                	scene.resumeFromPause();
	                    return true;
	                } else if (scene.restartPressed) {
	                	ControlLogic.restartGame(scene);
	                    return true;
	                } else if (scene.quitPressed) {
	                	ControlLogic.quitGame(scene);
	                    return true;
	                } else if (scene.helpPressed) {
	                	ControlLogic.openHelp(scene);
	                    return true;
	                } else if (scene.overRetryPressed) {
	                	ControlLogic.retryAfterGameOver(scene);
	                    return true;
	                } else if (scene.overLeavePressed) {
	                	ControlLogic.leaveAfterGameOver(scene);
	                    return true;
	                } else if (scene.dialogFirstPressed) {
	                	ControlLogic.showMenu(scene);
	                    return true;
	                } else if (scene.dialogSecondPressed) {
	                	ControlLogic.postStateRefresh(scene);
	                    return true;
	                } else if (scene.dialogThirdPressed) {
	                	ControlLogic.dismissDialog(scene);
	                    return true;	
	                } else {
	                	return true;
	                }
	            }
	            return true;
	            
	        case MotionEvent.ACTION_CANCEL:
	        case MotionEvent.ACTION_MOVE:
	            float dx = x - scene.downX;
	            float dy = y - scene.downY;
	            // cancelled, or moved farther than the touch slop: treat as a drag
	            if (action == MotionEvent.ACTION_CANCEL || Math.abs(dx) > scene.touchSlop || (Math.abs(dy) > scene.touchSlop)) {
	            	// handleButtonRelease runs on every qualifying move, not just the first, since
	            	// settled is not checked here.
	            	scene.settled = true;
	            	ControlLogic.handleButtonRelease(scene);
	            }
	            break;
	            
        	default:
        		break;
        }

        return true;
    }
}
