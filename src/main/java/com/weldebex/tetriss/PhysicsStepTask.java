/*
 * Runnable that calls k() on gameScene, syncs music through uiEventHandler, then passes
 * uiEventHandler back to the scene with a(0.1f, ...).
 */
package com.weldebex.tetriss;

/**
 * 周期更新Runnable
 */
final class PhysicsStepTask implements Runnable
{
	// Activity引用
	private GameActivity activity;

	PhysicsStepTask(GameActivity act)
	{
		this.activity = act;
	}

	@Override
	public final void run()
	{
		this.activity.gameScene.k();
		this.activity.uiEventHandler.syncMusic();

		// 以0.1的间隔重新交给场景
		this.activity.gameScene.a(0.1f, this.activity.uiEventHandler);
	}
}
