/*
 * On each run, posts one UiUpdateRunnable to the activity's UI thread, unless the activity's state
 * is 4, which skips it.
 */
package com.weldebex.tetriss;

/**
 * 在状态不为4时把界面更新交给UI线程执行
 */
final class UiThreadRunnable implements Runnable
{
	// activity对象
	final GameActivity activity;
	private final Runnable uiUpdate;

	UiThreadRunnable(GameActivity act)
	{
		this.activity = act;
		// Built once here and reused for every post.
		this.uiUpdate = new UiUpdateRunnable(this);
	}

	@Override
	public final void run()
	{
		switch (this.activity.state)
		{
			case 4:
				break;

			default:
				this.activity.runOnUiThread(this.uiUpdate);
				break;
		}
	}
}
