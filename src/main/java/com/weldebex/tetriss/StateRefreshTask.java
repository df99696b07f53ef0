/*
 * Reaches the activity through the held control logic, fills the ranking panel's rows, then hands
 * the picture from drawSharePicture to the activity's sharePicture.
 */
package com.weldebex.tetriss;

/**
 * 切屏刷新任务
 */
final class StateRefreshTask implements Runnable
{
	// 所属的控制逻辑
	private ControlLogic logic;

	StateRefreshTask(ControlLogic logic)
	{
		this.logic = logic;
	}

	@Override
	public final void run()
	{
		// 先刷新面板，再把面板的结果交给界面显示
		this.logic.activity.rankingPanel.fillRows();
		this.logic.activity.sharePicture(this.logic.activity.rankingPanel.drawSharePicture());
	}
}
