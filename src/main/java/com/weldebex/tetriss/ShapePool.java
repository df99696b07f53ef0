/*
 * Recycles piece objects in seven per-type lists. Each obtain method pops the most recently
 * recycled piece of its type and resets its sprites to cubeTiles. If the list is empty it builds a
 * new piece at boardLeft and boardTop, calls c(1, 0) and counts it in activity.piecesMade, so that
 * counter tracks only fresh allocations. Passing true then sets color index 0 and the
 * cubeAnimation sprites. recycleShape returns a piece by its getShapeType() value after calling
 * a_() and g_(); null and unknown types are dropped.
 */
package com.weldebex.tetriss;

import com.weldebex.tetriss.piece.LPiece;
import com.weldebex.tetriss.piece.RotatingBlock;
import com.weldebex.tetriss.piece.RotatingPiece;
import com.weldebex.tetriss.piece.SquarePiece;
import com.weldebex.tetriss.piece.Tetromino;
import com.weldebex.tetriss.piece.TetrominoPiece;
import com.weldebex.tetriss.piece.TetrisShape;
import com.weldebex.tetriss.piece.ZPiece;

import java.util.ArrayList;

final class ShapePool {
	private final ArrayList blockShapePool;
	private final ArrayList lShapePool;
	private final ArrayList zShapePool;
	private final ArrayList jShapePool;
	private final ArrayList lineShapePool;
	private final ArrayList oShapePool;
	private final ArrayList tShapePool;
	private GameActivity activity;
	
	ShapePool(GameActivity activity) {
		this.activity = activity;
		// The capacity of 5 is only a starting size; the pools grow without limit.
		this.blockShapePool = new ArrayList(5);
		this.lShapePool = new ArrayList(5);
		this.zShapePool = new ArrayList(5);
		this.jShapePool = new ArrayList(5);
		this.lineShapePool = new ArrayList(5);
		this.oShapePool = new ArrayList(5);
		this.tShapePool = new ArrayList(5);
	}
	
	/**
	 * Serves type 0 RotatingPiece objects from blockShapePool; the other obtain methods follow the
	 * same steps.
	 */
	public final RotatingPiece obtainBlockShape(boolean appeared) {
		RotatingPiece shape;
		if (blockShapePool.size() > 0) {
			// Taking from the end of the ArrayList avoids shifting the other elements.
			shape = (RotatingPiece) blockShapePool.remove(blockShapePool.size() - 1);
			// A reused piece always gets cubeTiles back, undoing any animation sprites set when it
			// was obtained before.
			shape.setSprites(activity.cubeTiles, null);
		} else {
			shape = new RotatingPiece(activity.boardLeft, activity.boardTop, activity.cubeTiles, null, activity);
			shape.c(1, 0);
			activity.piecesMade++;
		}
		
		if (appeared) {
			shape.setColorIndex(0);
			shape.setSprites(activity.cubeAnimation, null);
		}
		
		return shape;
	}
	
	/**
	 * Drops the pooled pieces so that later obtains construct new ones; piecesMade is not reset.
	 */
	public final void clearPools() {
		blockShapePool.clear();
		lShapePool.clear();
		zShapePool.clear();
		jShapePool.clear();
		lineShapePool.clear();
		oShapePool.clear();
		tShapePool.clear();
	}

	public final void recycleShape(TetrisShape shape) {
	    if (shape != null) {
	    	// Each type number pairs one class with the list its obtain method pops: 0
	    	// RotatingPiece in blockShapePool, 1 RotatingBlock in lineShapePool, 2 SquarePiece in
	    	// tShapePool, 3 TetrominoPiece in zShapePool, 4 Tetromino in oShapePool, 5 ZPiece in
	    	// lShapePool, 6 LPiece in jShapePool. The cast throws ClassCastException if a piece
	    	// reports a type number that does not match its class.
	    	switch (shape.getShapeType()) {
			case 0:
				RotatingPiece shape_0 = (RotatingPiece) shape;
				shape_0.a_();
				shape_0.g_();
				blockShapePool.add(shape_0);
				break;
			case 1:
				RotatingBlock shape_1 = (RotatingBlock) shape;
				shape_1.a_();
				shape_1.g_();
				lineShapePool.add(shape_1);
				break;
			case 2:
				SquarePiece shape_2 = (SquarePiece) shape;
				shape_2.a_();
				shape_2.g_();
				tShapePool.add(shape_2);
				break;
			case 3:
				TetrominoPiece shape_3 = (TetrominoPiece) shape;
				shape_3.a_();
				shape_3.g_();
				zShapePool.add(shape_3);
				break;
			case 4:
				Tetromino shape_4 = (Tetromino) shape;
				shape_4.a_();
				shape_4.g_();
				oShapePool.add(shape_4);
				break;
			case 5:
				ZPiece shape_5 = (ZPiece) shape;
				shape_5.a_();
				shape_5.g_();
				lShapePool.add(shape_5);
				break;
			case 6:
				LPiece shape_6 = (LPiece) shape;
				shape_6.a_();
				shape_6.g_();
				jShapePool.add(shape_6);
				break;
			default:
				break;
			}
	    }
	}

	/**
	 * Serves type 5 ZPiece objects from lShapePool, as filled by recycleShape.
	 */
	public final ZPiece obtainLShape(boolean appeared) {
	    ZPiece shape;
	    if (lShapePool.size() > 0) {
	    	shape = (ZPiece) lShapePool.remove(lShapePool.size() - 1);
	    	shape.setSprites(activity.cubeTiles, null);
	    } else {
	    	shape = new ZPiece(activity.boardLeft, activity.boardTop, activity.cubeTiles, null, activity);
	    	shape.c(1, 0);
	    	activity.piecesMade++;
	    }
	    
	    if (appeared) {
	    	shape.setColorIndex(0);
	    	shape.setSprites(activity.cubeAnimation, null);
	    }

	    return shape;
	}

	/**
	 * Serves type 3 TetrominoPiece objects from zShapePool.
	 */
	public final TetrominoPiece obtainZShape(boolean appeared) {
		TetrominoPiece shape;
	    if (zShapePool.size() > 0) {
	    	shape = (TetrominoPiece) zShapePool.remove(zShapePool.size() - 1);
	    	shape.setSprites(activity.cubeTiles, null);
	    } else {
	    	shape = new TetrominoPiece(activity.boardLeft, activity.boardTop, activity.cubeTiles, null, activity);
	    	shape.c(1, 0);
	    	activity.piecesMade++;
	    }
	    
	    if (appeared) {
	    	shape.setColorIndex(0);
	    	shape.setSprites(activity.cubeAnimation, null);
	    }
	    
	    return shape;
	}

	/**
	 * Serves type 6 LPiece objects from jShapePool.
	 */
	public final LPiece obtainJShape(boolean appaered) {
	    LPiece shape;
	    if (jShapePool.size() > 0) {
	    	shape = (LPiece) jShapePool.remove(jShapePool.size() - 1);
	    	shape.setSprites(activity.cubeTiles, null);
	    } else {
	    	shape = new LPiece(activity.boardLeft, activity.boardTop, activity.cubeTiles, null, activity);
	    	shape.c(1, 0);
	    	activity.piecesMade++;
	    }
	    
	    if (appaered) {
	    	shape.setColorIndex(0);
	    	shape.setSprites(activity.cubeAnimation, null);
	    }
	    
	    return shape;		
	}
	
	/**
	 * Serves type 1 RotatingBlock objects from lineShapePool.
	 */
	public final RotatingBlock obtainLineShape(boolean appeared) {
	    RotatingBlock shape;
	    if (lineShapePool.size() > 0) {
	    	shape = (RotatingBlock) lineShapePool.remove(lineShapePool.size() - 1);
	    	shape.setSprites(activity.cubeTiles, null);
	    } else {
	    	shape = new RotatingBlock(activity.boardLeft, activity.boardTop, activity.cubeTiles, null, activity);
	    	shape.c(1, 0);
	    	activity.piecesMade++;
	    }
	    
	    if (appeared) {
	    	shape.setColorIndex(0);
	    	shape.setSprites(activity.cubeAnimation, null);
	    }

	    return shape;
	}
	
	/**
	 * Serves type 4 Tetromino objects from oShapePool.
	 */
	public final Tetromino obtainOShape(boolean appaered) {
	    Tetromino shape;
	    if (oShapePool.size() > 0) {
	    	shape = (Tetromino) oShapePool.remove(oShapePool.size() - 1);
	    	shape.setSprites(activity.cubeTiles, null);
	    } else {
	    	shape = new Tetromino(activity.boardLeft, activity.boardTop, activity.cubeTiles, null, activity);
	    	shape.c(1, 0);
	    	activity.piecesMade++;
	    }
	    
	    if (appaered) {
	    	shape.setColorIndex(0);
	    	shape.setSprites(activity.cubeAnimation, null);
	    }
	    
	    return shape;
	}

	/**
	 * Serves type 2 SquarePiece objects from tShapePool.
	 */
	public final SquarePiece obtainTShape(boolean appeared) {
	    SquarePiece shape;
	    if (tShapePool.size() > 0) {
	    	shape = (SquarePiece) tShapePool.remove(tShapePool.size() - 1);
	    	shape.setSprites(activity.cubeTiles, null);
	    } else {
	    	shape = new SquarePiece(activity.boardLeft, activity.boardTop, activity.cubeTiles, null, activity);
	    	shape.c(1, 0);
	    	activity.piecesMade++;
	    }
	    
	    if (appeared) {
	    	shape.setColorIndex(0);
	    	shape.setSprites(activity.cubeAnimation, null);
	    }
	    
	    return shape;
	}
}
