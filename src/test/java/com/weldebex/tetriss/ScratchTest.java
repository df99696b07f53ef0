package com.weldebex.tetriss;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScratchTest extends GameTest
{
	void p(String s) { System.out.println("XX " + s); }
	String cur() { ControlLogic c = game.sceneController; return c.currentShape == null ? "null" : (c.currentShape.getShapeType() + " x" + c.currentShape.v() + " y" + c.currentShape.w() + " r" + c.currentShape.getRotation() + " pend" + c.currentShape.getPendingSteps() + " started " + c.started); }

	@Test
	public void explore()
	{
		start();
		p("state " + game.state + " w " + game.designWidth + " h " + game.screenSizeHd + " cell " + game.cellPadding + " scaleX " + game.getScaleX() + " t " + System.currentTimeMillis());
		tap(x(360), y(455));
		p("state " + game.state + " mode " + game.settings.getControlMode() + " t " + System.currentTimeMillis());
		tap(x(360), y(1040));
		p("state " + game.state);
		tap(x(360), y(600));
		p("state " + game.state);
		for (int i = 0; i < 10; i++) { run(0.5f); p("state " + game.state + " " + cur()); }
		drag(x(360), y(700), x(360) + 3 * game.getScaleX() + 5, y(700), 0.3f);
		p("after drag " + cur());
		tap(x(360), y(700));
		p("after tap " + cur());
		run(3);
		p("after 3s " + cur() + " bricks " + bricks());
	}
}
