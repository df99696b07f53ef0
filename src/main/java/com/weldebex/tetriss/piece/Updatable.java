/*
 * Declares a single update method that takes no arguments and returns nothing.
 */
package com.weldebex.tetriss.piece;

/**
 * Updatable 更新
 * 
 */
public interface Updatable {

	public void update();
}
