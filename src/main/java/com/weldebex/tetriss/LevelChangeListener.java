/*
 * Steps the pre-level countdown each time a() is called, driven by the activity's startCountdown.
 * At 3 and 2 it calls g_() on that digit and c() on countdownMove, shows the next lower digit,
 * decrements the counter and plays countdownSound when sound is on. At 1 it plays startSound
 * instead and calls prepareNewLevel.
 */
package com.weldebex.tetriss;

/**
 * 开局倒计时回调
 */
final class LevelChangeListener implements a.a.a.d.d.a.g
{
	// Activity引用
	private GameActivity activity;

	LevelChangeListener(GameActivity act)
	{
		this.activity = act;
	}

	@Override
	public final void a()
	{
		switch (this.activity.startCountdown)
		{
			// 倒计时结束
			case 1:
				// Step 1 leaves startCountdown unchanged. Values other than 1, 2 and 3 do nothing.
				this.activity.countdownOne.g_();
				this.activity.countdownMove.c();
				if (this.activity.settings.isSoundPlaying())
				{
					this.activity.startSound.play();
				}

				this.activity.prepareNewLevel();
				break;

			case 2:
				this.activity.countdownTwo.g_();
				this.activity.countdownMove.c();
				this.activity.countdownOne.show();
				this.activity.startCountdown -= 1;

				if (this.activity.settings.isSoundPlaying())
				{
					this.activity.countdownSound.play();
				}

				break;

			case 3:
				this.activity.countdownThree.g_();
				this.activity.countdownMove.c();
				this.activity.countdownTwo.show();
				this.activity.startCountdown -= 1;
				if (this.activity.settings.isSoundPlaying())
				{
					this.activity.countdownSound.play();
				}

				break;

			default:
				break;
		}
	}
}
