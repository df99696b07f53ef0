/*
 * Holds one decimal digit for a sprite: setDigit stores it after a range check, and drawDigit
 * hands the stored digit to f().a before drawing with d.
 */
package com.weldebex.tetriss.piece;

import javax.microedition.khronos.opengles.GL10;

public final class DigitSprite extends a.a.a.d.e.g {
	private int digit;
	
	public DigitSprite(float originX, float originY, float width, float height, a.a.a.f.c.c.e texture) {
		super(0.0f, 0.0f, width, height, texture);
		d(true);
	}
	
	public final void setDigit(int digit) {
		// Values outside 0..9 throw, so the stored digit is always a single decimal digit.
		if (digit < 0 || digit > 9) {
			throw new RuntimeException("invalid value: " + digit);
		}
		
		this.digit = digit;
	}
	
	public final void drawDigit(GL10 gl, a.a.a.c.a.a_2 param) {
		f().a(digit);
		d(gl, param);
	}

	@Override
	public final String toString() {
		return digit + ", " + "(" + v() + ", " + 
		w() + ")";
	}
}
