/*
 * Handles touches on the main menu scene, where the activity keeps one pressed flag per button. A
 * press clears every flag and lets findPressedButton mark the button under the finger. A move more
 * than 76 units from the press point, or a cancel, marks the touch as a drag and clears them all.
 * A release that was not a drag runs the action of the first flag still set. The two play buttons
 * go through handlePlayClick, which chooses between resuming a saved game and picking a level.
 */
package com.weldebex.tetriss;

import com.weldebex.common.util.Logger;
import com.weldebex.tetriss.settings.ControlMode;
import a.a.a.d.c.b;

import android.view.MotionEvent;

/**
 * 游戏主场景下的触控事件
 */
final class MainSceneTouchListener implements b
{
	// 按下位置
	private float touchDownX;
	private float touchDownY;
	// 是否拖动了
	private boolean dragged;

	// 内部Activity引用
	private GameActivity activity;

	MainSceneTouchListener(GameActivity act)
	{
		this.activity = act;
	}

	/**
	 * Stores the chosen mode in settings before anything else, so the level menu reads it later.
	 * If a game was saved with the same mode, the continue-or-new prompt opens and state becomes 6
	 * without touching score. If it was saved with another mode, that game is stopped and its save
	 * deleted, then a fresh start at score 0 follows.
	 */
	private void handlePlayClick(ControlMode mode)
	{
		Logger.log("GameActivity", "handlePlayClick(), has pending game: " + this.activity.gameBoard.hasPendingGame());
		this.activity.settings.setControlMode(mode);
		if (this.activity.gameBoard.hasPendingGame())
		{
			// 保存的游戏与所选模式一致，询问是否继续
			if (this.activity.gameBoard.getInputMode() == mode)
			{
				this.activity.continueOrNewGame();
				this.activity.state = 6;
				return;
			}

			// 模式不一致，丢弃保存的游戏
			this.activity.gameBoard.setPlaying(false);
			this.activity.gameBoard.deleteSaveFile();
		}

		// 重置分数
		this.activity.score = 0;
		this.activity.showLevelSelect();
	}

	@Override
	public final boolean a(a.a.a.e.a.a_2 pObjectTouchEvent)
	{
		// 事件动作
		final int act = pObjectTouchEvent.d();
		final float x = pObjectTouchEvent.b();
		final float y = pObjectTouchEvent.c();
		Logger.log("GameActivity", "main scene touch, action: " + act);
		switch (act)
		{
			case MotionEvent.ACTION_DOWN:
				this.touchDownX = x;
				this.touchDownY = y;
				this.dragged = false;
				this.activity.setGesturePressed(false);
				this.activity.setSelectPressed(false);
				this.activity.setSettingsPressed(false);
				this.activity.setOptionsPressed(false);
				this.activity.setTopTenPressed(false);
				this.activity.setContinuePressed(false);
				this.activity.setNewGamePressed(false);
				this.activity.setShowAdsPressed(false);
				this.activity.setHideAdsPressed(false);
				// Flags are cleared first, so only the button found here can end up pressed for
				// this touch.
				this.activity.findPressedButton(x, y);
				break;

			case MotionEvent.ACTION_UP:
				// dragged stays true until the next press, so a release after any drag runs no
				// action. The else-if order means one release runs at most one action.
				if (!this.dragged)
				{
					if (this.activity.gesturePressed)
					{
						this.handlePlayClick(ControlMode.GESTURE);
						this.activity.setGesturePressed(false);
						this.activity.gestureButton.a(0);
					}
					else
					if (this.activity.selectPressed)
					{
						this.handlePlayClick(ControlMode.SELECT);
						this.activity.setSelectPressed(false);
						this.activity.selectButton.a(0);
					}
					else
					if (this.activity.settingsPressed)
					{
						this.activity.setSettingsPressed(false);
						this.activity.settingsButton.a(0);
						this.activity.showSettingsWindow(true);
					}
					else
					if (this.activity.topTenPressed)
					{
						this.activity.setTopTenPressed(false);
						this.activity.topTenButton.a(0);
						this.activity.openMenu();
					}
					else
					if (this.activity.optionsPressed)
					{
						this.activity.setOptionsPressed(false);
						this.activity.optionsButton.a(0);
						this.activity.showOptionsWindow(true);
					}
					else
					// 继续保存的游戏
					if (this.activity.continuePressed)
					{
						this.activity.closeContinueWindow();
						// Resumes with the score, level, line count and input mode stored on the
						// board, not values chosen on this screen.
						this.activity.startLevel(this.activity.gameBoard.getScore(), this.activity.gameBoard.getLevel(), this.activity.gameBoard.getLines(), this.activity.gameBoard.getInputMode());
					}
					else
					// 放弃保存的游戏，进入关卡选择界面
					if (this.activity.newGamePressed)
					{
						this.activity.closeContinueWindow();
						this.activity.score = 0;
						this.activity.showLevelSelect();

						this.activity.gameBoard.setPlaying(false);
						this.activity.gameBoard.deleteSaveFile();
					}
					else
					if (this.activity.showAdsPressed)
					{
						this.activity.showAds();
					}
					else
					if (this.activity.hideAdsPressed)
					{
						this.activity.hideAdAndReturn();
					}
				}

				break;

			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_MOVE:
				// 触控被取消或移动距离超过阈值则视为拖动，取消所有按下状态
				final float dx = x - this.touchDownX;
				final float dy = y - this.touchDownY;
				// Distance is Euclidean from the press point. dx 60 and dy 50 give about 78.1,
				// which exceeds 76 and counts as a drag; dx 50 and dy 50 give about 70.7, which
				// does not.
				if (act == MotionEvent.ACTION_CANCEL || (float) Math.sqrt(dx * dx + dy * dy) > 76.0F)
				{
					this.dragged = true;
					this.activity.setGesturePressed(false);
					this.activity.setSelectPressed(false);
					this.activity.setSettingsPressed(false);
					this.activity.setOptionsPressed(false);
					this.activity.setTopTenPressed(false);
					this.activity.setContinuePressed(false);
					this.activity.setNewGamePressed(false);
					this.activity.setShowAdsPressed(false);
					this.activity.setHideAdsPressed(false);
					this.activity.gestureButton.a(0);
					this.activity.selectButton.a(0);
					this.activity.topTenButton.a(0);
					this.activity.settingsButton.a(0);
					this.activity.optionsButton.a(0);
					this.activity.continueWindow.reset();
				}
				break;

			default:
				break;
		}

		return true;
	}
}
