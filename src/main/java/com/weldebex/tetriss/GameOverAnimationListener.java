/*
 * Runs when the game-over animation finishes: it logs, shows the activity's gray overlay, runs the
 * activity's game-over handling, then schedules its game-over task with a 1.0 delay and calls
 * postAfterDelay with 5.0, in that order.
 */
package com.weldebex.tetriss;

import com.weldebex.common.util.Logger;
import com.weldebex.tetriss.piece.Updatable;

/**
 * 游戏结束动画执行完毕监听器
 */
final class GameOverAnimationListener implements Updatable
{
	// Activity引用
	private GameActivity activity;

	GameOverAnimationListener(GameActivity act)
	{
		this.activity = act;
	}

	@Override
	public final void update()
	{
		Logger.log("GameActivity", "BrickRegion game over animation, onAnimationFinish() called");
		this.activity.grayShaderOverlay.show();
		// 游戏结束处理
		this.activity.handleGameOverCallback();
		this.activity.postDelayed(1.0f, this.activity.gameOverTask);
		this.activity.postAfterDelay(5.0F);
	}
}
