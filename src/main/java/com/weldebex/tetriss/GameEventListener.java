package com.weldebex.tetriss;

/**
 * GameEventListener: ControlLogic reports cleared rows and locked shapes to the game through it.
 */
public interface GameEventListener {

	public void onLinesCleared(int rows, int combo);

	public void onShapeLocked();
}
