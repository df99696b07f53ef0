/*
 * Callback whose a() calls g_() on the activity's level panel, then passes the activity's current
 * level to the scene controller's setDropLevel.
 */
package com.weldebex.tetriss;

/**
 * 关卡面板回调，回调后开始游戏
 */
final class LayoutListener implements a.a.a.d.d.a.g
{
	// Activity引用
	private GameActivity activity;

	LayoutListener(GameActivity act)
	{
		this.activity = act;
	}

	@Override
	public final void a()
	{
		this.activity.levelPanel.g_();
		final ControlLogic logic = this.activity.sceneController;
		final int level = this.activity.level;
		// 开始游戏
		logic.setDropLevel(level);
	}
}
