/*
 * Handles touches on the level select menu, which has fifteen level tiles and a play tile.
 * Pressing or sliding over a tile selects that level in activity.level and plays shapeSelectSound
 * when the selection changes. Pressing the play tile marks it pressed, and releasing while still
 * pressed starts the level. Sliding off the play tile, or a cancel, unpresses it without starting.
 */
package com.weldebex.tetriss;

import a.a.a.d.c.b;

import android.view.MotionEvent;

/**
 * 关卡选择菜单的触摸事件处理器
 */
final class MenuTouchListener implements b
{
	// 开始按钮是否被按下
	private boolean menuPressed;

	// 内部activity引用
	private GameActivity activity;

	MenuTouchListener(GameActivity act)
	{
		this.activity = act;
	}

	/**
	 * 选中坐标处的关卡
	 *
	 * @return 选中的关卡是否有了改变
	 */
	private boolean selectMenuItemAt(float pX, float pY)
	{
		// Tiles are tested in order from 1 to 15 and only the first hit counts. A hit unselects
		// all tiles, marks the hit one with a(1) and stores its number. Touching tile 4 while
		// level is 4 reselects it and returns false. A point outside every tile also returns false
		// and leaves the selection untouched.
		boolean needCountdown = false;

		if (this.activity.levelTile1.a(pX, pY))
		{
			this.activity.unselectLevelTiles();
			this.activity.levelTile1.a(1);
			if (1 != this.activity.level)
			{
				needCountdown = true;
			}

			this.activity.level = 1;
		}
		else
		if (this.activity.levelTile2.a(pX, pY))
		{
			this.activity.unselectLevelTiles();
			this.activity.levelTile2.a(1);
			if (2 != this.activity.level)
			{
				needCountdown = true;
			}

			this.activity.level = 2;
		}
		else
		if (this.activity.levelTile3.a(pX, pY))
		{
			this.activity.unselectLevelTiles();
			this.activity.levelTile3.a(1);
			if (3 != this.activity.level)
			{
				needCountdown = true;
			}

			this.activity.level = 3;
		}
		else
		if (this.activity.levelTile4.a(pX, pY))
		{
			this.activity.unselectLevelTiles();
			this.activity.levelTile4.a(1);
			if (4 != this.activity.level)
			{
				needCountdown = true;
			}

			this.activity.level = 4;
		}
		else
		if (this.activity.levelTile5.a(pX, pY))
		{
			this.activity.unselectLevelTiles();
			this.activity.levelTile5.a(1);
			if (5 != this.activity.level)
			{
				needCountdown = true;
			}

			this.activity.level = 5;
		}
		else
		if (this.activity.levelTile6.a(pX, pY))
		{
			this.activity.unselectLevelTiles();
			this.activity.levelTile6.a(1);
			if (6 != this.activity.level)
			{
				needCountdown = true;
			}

			this.activity.level = 6;
		}
		else
		if (this.activity.levelTile7.a(pX, pY))
		{
			this.activity.unselectLevelTiles();
			this.activity.levelTile7.a(1);
			if (7 != this.activity.level)
			{
				needCountdown = true;
			}

			this.activity.level = 7;
		}
		else
		if (this.activity.levelTile8.a(pX, pY))
		{
			this.activity.unselectLevelTiles();
			this.activity.levelTile8.a(1);
			if (8 != this.activity.level)
			{
				needCountdown = true;
			}

			this.activity.level = 8;
		}
		else
		if (this.activity.levelTile9.a(pX, pY))
		{
			this.activity.unselectLevelTiles();
			this.activity.levelTile9.a(1);
			if (9 != this.activity.level)
			{
				needCountdown = true;
			}

			this.activity.level = 9;
		}
		else
		if (this.activity.levelTile10.a(pX, pY))
		{
			this.activity.unselectLevelTiles();
			this.activity.levelTile10.a(1);
			if (10 != this.activity.level)
			{
				needCountdown = true;
			}

			this.activity.level = 10;
		}
		else
		if (this.activity.levelTile11.a(pX, pY))
		{
			this.activity.unselectLevelTiles();
			this.activity.levelTile11.a(1);
			if (11 != this.activity.level)
			{
				needCountdown = true;
			}

			this.activity.level = 11;
		}
		else
		if (this.activity.levelTile12.a(pX, pY))
		{
			this.activity.unselectLevelTiles();
			this.activity.levelTile12.a(1);
			if (12 != this.activity.level)
			{
				needCountdown = true;
			}

			this.activity.level = 12;
		}
		else
		if (this.activity.levelTile13.a(pX, pY))
		{
			this.activity.unselectLevelTiles();
			this.activity.levelTile13.a(1);
			if (13 != this.activity.level)
			{
				needCountdown = true;
			}

			this.activity.level = 13;
		}
		else
		if (this.activity.levelTile14.a(pX, pY))
		{
			this.activity.unselectLevelTiles();
			this.activity.levelTile14.a(1);
			if (14 != this.activity.level)
			{
				needCountdown = true;
			}

			this.activity.level = 14;
		}
		else
		if (this.activity.levelTile15.a(pX, pY))
		{
			this.activity.unselectLevelTiles();
			this.activity.levelTile15.a(1);
			if (15 != this.activity.level)
			{
				needCountdown = true;
			}

			this.activity.level = 15;
		}

		return needCountdown;
	}

	@Override
	public final boolean a(a.a.a.e.a.a_2 pObjectTouchEvent)
	{
		final int act = pObjectTouchEvent.d();
		final float x = pObjectTouchEvent.b();
		final float y = pObjectTouchEvent.c();

		switch (act)
		{
			// The play tile is checked only when the selection did not change, which includes a
			// touch on the tile already selected.
			case MotionEvent.ACTION_DOWN:
				// 如果选择的关卡有了改变
				if (this.selectMenuItemAt(x, y))
				{
					// 播放音效
					if (this.activity.settings.isSoundPlaying())
					{
						this.activity.shapeSelectSound.play();
					}
				}
				else
				if (this.activity.levelPlayTile.a(x, y))
				{
					// 按下开始按钮
					this.activity.levelPlayTile.a(1);
					this.menuPressed = true;
					// 播放音效
					if (this.activity.settings.isSoundPlaying())
					{
						this.activity.shapeSelectSound.play();
					}
				}

				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// 开始按钮被按下时开始游戏（触控被取消则只松开按钮）
				if (this.menuPressed)
				{
					if (act == MotionEvent.ACTION_UP)
					{
						// Starts at the activity's score, which the main scene sets to 0 before
						// showing this menu. Lines are ten times the level, so level 7 starts with
						// 70. The control mode comes from settings.
						this.activity.startLevel(this.activity.score, this.activity.level, this.activity.level * 10, this.activity.settings.getControlMode());
					}
					// Cleared on both release and cancel, so the next touch starts with the play
					// tile unpressed.
					this.menuPressed = false;
					this.activity.levelPlayTile.a(0);
				}

				break;

			case MotionEvent.ACTION_MOVE:
				// While the play tile is held, sliding never changes the level. Once the finger
				// leaves the tile the press is dropped, and the later release starts nothing.
				if (this.menuPressed)
				{
					// 移出开始按钮则取消按下
					if (!this.activity.levelPlayTile.a(x, y))
					{
						this.menuPressed = false;
						this.activity.levelPlayTile.a(0);
					}
				}
				else
				{
					// 选中的关卡变化了，播放音效
					if (this.selectMenuItemAt(x, y) && this.activity.settings.isSoundPlaying())
					{
						// Sliding across tiles selects each one passed over and plays one sound
						// per change. Moving within the same tile returns false and stays silent.
						this.activity.shapeSelectSound.play();
					}
				}

				break;

			default:
				break;
		}

		return true;
	}
}
