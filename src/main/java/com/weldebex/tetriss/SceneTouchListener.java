package com.weldebex.tetriss;

import a.a.a.d.c.b;

import com.weldebex.tetriss.piece.TetrisShape;
import com.weldebex.common.util.Logger;

import java.util.Iterator;

final class SceneTouchListener implements b {
	private TetrisShape touchedShape;
	private ControlLogic scene;
	
	SceneTouchListener(ControlLogic box) {
		scene = box;
	}
	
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
        if (scene.infoPressed) {
            if (action == 1) {
            	scene.infoPressed = false;
                return true;
            } else {
                return true;
            }
        }
        
        float x = event.b();
        float y = event.c();
        switch (action) {
        	case 0:
	            scene.downX = x;
	            scene.downY = y;
	            touchedShape = null;
	            scene.settled = false;
	            scene.pauseClicked = false;
	            scene.setResumePressed(false);
	            scene.setRestartPressed(false);
	            scene.setQuitPressed(false);
	            scene.setHelpPressed(false);
	            scene.setGesturePressedA(false);
	            scene.setGesturePressedB(false);
	            scene.setSkipPressed(false);
	            scene.setUndoPressed(false);
	            scene.setRedoPressed(false);
	            if (scene.activity.state == 4) {
	            	touchedShape = findShapeAt(x, y);
	                if (touchedShape != null) {
	                	scene.selectShape(touchedShape);
	                	scene.infoPressed = true;
	                    break;
	                } else if (scene.hitsRefreshButton(x, y)) {
	                	scene.scheduleRefresh();
	                	scene.infoPressed = true;
	                    break;
	                } else if (scene.hitsPauseButton(x, y)) {
	                	scene.pauseClicked = true;
	                    break;
	                } else {
	                	scene.handleBoardTap();
	                	scene.infoPressed = true;
	                    break;
	                }
	            } else if (scene.activity.state == 5) {
	            	scene.handlePauseMenuTouch(x, y);
	                return true;
	            } else if (scene.activity.state == 10) {
	            	scene.handleRecordTouch(x, y);
	                return true;
	            } else {
	            	if (scene.activity.state == 11) {
	            		scene.play(event.b(), event.c());
	                	return true;
	            	}
	            }
	            return true;
	            
	        case 1:
	        case 3:
	            if (!scene.settled) {
	                if (scene.activity.state == 4) {
		                if (scene.pauseClicked) {
		                	scene.pauseGame();
		                    return true;
		                }
		                return true;
	                }
	                if (scene.resumePressed) {
	                	scene.openMenu();
	                    return true;
	                } else if (scene.restartPressed) {
	                	scene.restartGame();
	                    return true;
	                } else if (scene.quitPressed) {
	                	scene.quitGame();
	                    return true;
	                } else if (scene.helpPressed) {
	                	scene.offerHelp();
	                    return true;
	                } else if (scene.gesturePressedA) {
	                	scene.recordSkipA();
	                    return true;
	                } else if (scene.gesturePressedB) {
	                	scene.recordSkipB();
	                    return true;
	                } else if (scene.skipPressed) {
	                	scene.recordSkipGesture();
	                    return true;
	                } else if (scene.undoPressed) {
	                	scene.recordUndo();
	                    return true;
	                } else if (scene.redoPressed) {
	                	scene.recordRedo();
	                    return true;	
	                } else {
	                	return true;
	                }
	            }
	            return true;
	            
	        case 2:
	            float xThreshold = x - scene.downX;
	            float yThreshold = y - scene.downY;
	            // moved farther than the touch slop: treat as a drag
	            if (Math.abs(xThreshold) > scene.touchSlop || (Math.abs(yThreshold) > scene.touchSlop)) {
	            	scene.settled = true;
	            	scene.startDrag();
	            }
	            break;
	            
        	default:
        		break;
        }

        return true;
    }
}
