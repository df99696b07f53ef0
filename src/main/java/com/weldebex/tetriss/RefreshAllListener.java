/*
 * Callback whose a() calls g_() on each of the activity's combo badges 2, 3, 4 and 5, in that
 * order.
 */
package com.weldebex.tetriss;

/**
 * 连击标记回调监听器
 */
final class RefreshAllListener implements a.a.a.d.d.a.g
{
	// Activity引用
	private GameActivity activity;

	RefreshAllListener(GameActivity act)
	{
		this.activity = act;
	}

	@Override
	public final void a()
	{
		this.activity.comboBadge2.g_();
		this.activity.comboBadge3.g_();
		this.activity.comboBadge4.g_();
		this.activity.comboBadge5.g_();
	}
}
