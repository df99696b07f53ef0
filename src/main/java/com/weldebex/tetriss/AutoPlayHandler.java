/*
 * Runs as a timer callback that steers the current piece toward one of the candidate shapes in
 * initialShapes. Each tick takes one branch. After game over it hands selectFlashAnimation to the
 * renderer, and before start or outside state 4 it only calls timer.a_(). While pathPending is set
 * it advances the path; otherwise it handles one queued move request, or counts lastRotation up to
 * 1 and then picks a random candidate. Choosing a target computes followPath, sets the step order
 * and recycles the pools. Then, under the scene lock, it hands the target to inputThread and wakes
 * it.
 */
package com.weldebex.tetriss;

import a.a.a.c.b.b.b;

import com.weldebex.tetriss.piece.TetrisShape;

import java.util.Iterator;

final class AutoPlayHandler implements a.a.a.c.b.b.a_2 {
    private ControlLogic scene;

    AutoPlayHandler(ControlLogic box) {
    	scene = box;
    }

    /**
     * Returns the first non-null entry of initialShapes, or null when the list is null or holds
     * only nulls.
     */
    private TetrisShape findFirstShape() {
    	if (scene.initialShapes == null) {
    		return null;
    	}
    	
    	for (int i = 0; i < scene.initialShapes.size(); i++) {
			TetrisShape piece = (TetrisShape) scene.initialShapes.get(i);
			if (piece != null) {
				return piece;
			}
		}
    	
    	return null;
    }

    /**
     * Sets the turn count to 1. When currentX is below targetX (3 and 7), stepRight gets 2 and
     * stepLeft gets 3; equal or greater x swaps them.
     */
    private static void setTurnOrder(float currentX, float targetX) {
    	if (currentX < targetX) {
    		ControlLogic.setTurnCount(1);
            ControlLogic.stepRight = 2;
            ControlLogic.stepLeft = 3;
    	} else {
    		ControlLogic.setTurnCount(1);
            ControlLogic.stepLeft = 2;
            ControlLogic.stepRight = 3;
    	}
    }

    @Override
    public final void a(b timer) {
    	// Returns without calling timer.a_(), as does a true result from followPathStep below.
    	if (scene.gameOverHandled) {
    		scene.sceneRenderer.b(scene.selectFlashAnimation);
    		return;
    	} else if (!scene.startRequested) {
    		timer.a_();
    		return;
    	} else if (scene.activity.state != 4) {
    		timer.a_();
    		return;
    	} else if (scene.pathPending) {
    		// Path steps run on alternate ticks: a tick that finds spareCounter at 0 only raises
    		// it to 1 and waits, and the next tick resets it to 0 and steps.
    		if (scene.spareCounter <= 0) {
    			scene.spareCounter++;
    			timer.a_();
    			return;
    		}
    		scene.spareCounter = 0;
    		if (ControlLogic.followPathStep(scene)) {
    			return;
    		}
    	} else if (!scene.moveRequests.isEmpty()) {
        	PieceInfo req = (PieceInfo) scene.moveRequests.take();
        	
        	if (req != null) {
        		// A type 2 request is ignored unless candidate positions and a current shape
        		// exist.
        		if (req.type == 2 && scene.initialPositions.size() > 0 && scene.currentShape != null) {
        			if (scene.controlSettings.isSoundPlaying())
        				scene.activity.rotateSound.play();
        			scene.startIndex = ControlLogic.getNextSelectOffset(scene, scene.initialPositions, scene.startIndex + 1);

        			if (scene.startIndex < 0) {
        				throw new RuntimeException("mSelectOffset < 0");
        			}
        			// Pushes the automatic pick back by five ticks of dropSpeed; at a dropSpeed of
        			// 0.02, 0.6 drops to 0.5.
        			scene.lastRotation -= scene.dropSpeed * 5.0F;
        			ControlLogic.callSelectInitialShape(scene, scene.initialPositions, scene.startIndex, scene.currentShape.getShapeType());
        		} else if (req.type == 3) {
        			TetrisShape firstShape = req.shape;
        			if (firstShape != null) {
        				synchronized (scene) {
        					if (scene.controlSettings.isSoundPlaying())
        						scene.activity.shapeSelectSound.play();
        					ControlLogic.getAutoPath(scene, scene.currentShape, firstShape, scene.followPath);
        					if (scene.followPath.isEmpty()) {
        						throw new RuntimeException("mPathStackResult is empty after computing path.");
        					}
        					ControlLogic.startPathFollow(scene, true);
        					AutoPlayHandler.setTurnOrder(scene.currentShape.v(), firstShape.v());
        					// the chosen shape is recycled by the position thread once it has read its cells
        					scene.initialShapes.remove(firstShape);
        	            	scene.recycleInitialShapes();
        	    			scene.recycleInitialPositions();
        	    			scene.recycleMoveRequests();
        	    			scene.inputThread.pieceBlock = firstShape;
        	    			scene.inputThread.renderBlock = scene.firstShape;
        	    			scene.positionComputing = true;
        	    			scene.notifyAll();
        				}
        			}
        		}
        	}
        	// Every dequeued request, whatever its type or outcome, goes back to moveRequestPool.
        	scene.moveRequestPool.add(req);
    	} else {
    		// Idle countdown: each tick adds dropSpeed and redraws every candidate at the new
    		// value. With dropSpeed 0.25 starting from 0, four ticks reach 1 and the fifth tick
    		// picks a shape.
    		if (scene.lastRotation < 1) {
    			scene.lastRotation += scene.dropSpeed;
    			Iterator<TetrisShape> iterator_initialShapes = scene.initialShapes.iterator();
    	    	while(iterator_initialShapes.hasNext()) {
    	    		TetrisShape piece = iterator_initialShapes.next();
    	    		piece.computeUpPartVertices(scene.lastRotation);
    	    	}
    	    	
    		} else {
    			if (scene.initialShapes.size() == 0) {
    				throw new RuntimeException("mIniPositionShapes.size() == 0");
    			}
    			
                synchronized (scene) {
                	TetrisShape firstShape = (TetrisShape) scene.initialShapes.get(scene.random.nextInt(scene.initialShapes.size()));
                	// A null slot at the random index falls back to the first non-null candidate,
                	// so only an all-null list fails.
                	if (firstShape == null) {
                		firstShape = findFirstShape();
                	}
                	if (firstShape == null)
                		throw new RuntimeException("select a null shape");
                    ControlLogic.startPathFollow(scene, true);
                    ControlLogic.getAutoPath(scene, scene.currentShape, firstShape, scene.followPath);
                    if (scene.followPath.isEmpty())
                    	throw new RuntimeException("path stack is empty after computing getAutoPath()");
                    AutoPlayHandler.setTurnOrder(scene.currentShape.v(), firstShape.v());
                    scene.recycleMoveRequests();
                    scene.initialShapes.remove(firstShape);
                    scene.recycleInitialShapes();
                    scene.recycleInitialPositions();
                    // Sets inputThread's blocks and positionComputing before notifyAll, which must
                    // run while holding the scene monitor.
                    scene.inputThread.pieceBlock = firstShape;
            		scene.inputThread.renderBlock = scene.firstShape;
                    scene.positionComputing = true;
                    scene.notifyAll();
                }
    		}
    	}
    	timer.a_();
    }    
}
