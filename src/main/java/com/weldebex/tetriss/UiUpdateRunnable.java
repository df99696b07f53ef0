package com.weldebex.tetriss;

import android.view.View;

/**
 * UiThreadRunnable交给UI线程的界面更新：按Activity的要求显示或隐藏广告条
 * (the UI-thread part of UiThreadRunnable: shows or hides the ad banner as the activity wants it)
 */
final class UiUpdateRunnable implements Runnable
{
	// 所属的Runnable
	private final UiThreadRunnable owner;

	UiUpdateRunnable(UiThreadRunnable owner)
	{
		this.owner = owner;
	}

	@Override
	public final void run()
	{
		final GameActivity activity = this.owner.activity;
		activity.adView.setVisibility(activity.adsShown ? View.VISIBLE : View.GONE);
	}
}
