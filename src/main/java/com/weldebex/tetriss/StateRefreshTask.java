package com.weldebex.tetriss;

/**
 * 切屏刷新任务
 */
final class StateRefreshTask implements Runnable
{
	// 所属的控制逻辑
	private ControlLogic activity;

	StateRefreshTask(ControlLogic act)
	{
		this.activity = act;
	}

	@Override
	public final void run()
	{
		// 先刷新面板，再把面板的结果交给界面显示
		this.activity.activity.rankingPanel.layoutLevel();
		this.activity.activity.showLevelCard(this.activity.activity.rankingPanel.layoutHighScore());
	}
}
