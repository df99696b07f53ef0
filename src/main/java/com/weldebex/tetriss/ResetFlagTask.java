/*
 * Runnable that calls setForecastVisible(false) on the held activity's scene controller each time
 * it runs.
 */
package com.weldebex.tetriss;

/**
 * 重置状态标记的runnable
 */
final class ResetFlagTask implements Runnable
{
	// 内部activity引用
	private GameActivity activity;

	ResetFlagTask(GameActivity act)
	{
		this.activity = act;
	}

	@Override
	public final void run()
	{
		this.activity.sceneController.setForecastVisible(false);
	}
}
