/*
 * Runnable that calls setGhostVisible(false) on the held activity's scene controller each time it
 * runs, with no other effect.
 */
package com.weldebex.tetriss;

/**
 * Task实现，可用于设置标记为false
 */
final class SetFlagFalseTask implements Runnable
{
	// Activity对象
	private GameActivity activity;

	SetFlagFalseTask(GameActivity act)
	{
		this.activity = act;
	}

	/**
	 * 实际的逻辑处理，执行flag信息更新
	 */
	@Override
	public final void run()
	{
		this.activity.sceneController.setGhostVisible(false);
	}
}
