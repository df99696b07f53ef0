/*
 * Holds mutable float X and Y offsets; the constructor ignores its region.
 */
package com.weldebex.tetriss.piece;

final class Offset {
	public float offsetX;
	public float offsetY;
	
	Offset(BrickRegion region) {
		
	}
}
