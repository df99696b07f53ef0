/*
 * Turns touches during play into piece commands and button actions on the ControlLogic held in the
 * field named activity, which also holds the gesture state. A press resets that state and passes
 * the point to the handler for states 4, 5, 10 or 11. A move past touchSlop becomes horizontal
 * cell moves or a vertical speed estimate. A release becomes a fling drop, a tap action or the
 * pressed button's action. One VelocityTracker per gesture is obtained lazily and recycled on
 * release or cancel.
 */
package com.weldebex.tetriss;

import a.a.a.d.c.b;

import android.view.MotionEvent;
import android.view.VelocityTracker;

/**
 * 游戏触控事件处理器
 */
final class TouchInputHandler implements b
{
	// 所属的控制逻辑
	private ControlLogic activity;

	TouchInputHandler(ControlLogic act)
	{
		this.activity = act;
	}

	@Override
	public final boolean a(a.a.a.e.a.a_2 evt)
	{
		// 触控事件的类型：按下、移动、抬起、取消
		final int act = evt.d();
		// While infoPressed is set, every event is swallowed, including by the tracker, until an
		// UP or CANCEL clears the flag.
		if (this.activity.infoPressed)
		{
			if (act == MotionEvent.ACTION_UP || act == MotionEvent.ACTION_CANCEL)
			{
				// 抬起或取消后清除标记，之后的触控事件恢复正常处理
				this.activity.infoPressed = false;
			}

			// 标记清除之前不处理其他触控事件
			return true;
		}

		// 获取触控点坐标
		final float x = evt.e().getX();
		final float y = evt.e().getY();
		// 如果速度追踪器为null，则初始化之
		if (this.activity.velocityTracker == null)
		{
			this.activity.velocityTracker = VelocityTracker.obtain();
		}

		// 将此触控事件加入到速度追踪器中
		this.activity.velocityTracker.addMovement(evt.e());
		// 根据触控种类进行不同的处理
		switch (act)
		{
			// 按下
			case MotionEvent.ACTION_DOWN:
				// 初始化本次触控的基本状态值
				this.activity.lastTouchY = y; // 记录触控过程中的最小y坐标
				this.activity.downX = x; // 设置按下点x坐标
				this.activity.downY = y; // 设置按下点y坐标
				this.activity.lastDownTime = System.currentTimeMillis(); // 记录按下时间
				this.activity.lastUpTime = this.activity.lastDownTime;
				this.activity.dragVelocity = 0;
				this.activity.settled = false; // 重置
				this.activity.verticalDrag = false; // 重置
				this.activity.pauseClicked = false; // 重置
				// All nine button flags are cleared before the state handler runs, so only a
				// button found by this press can end up pressed.
				ControlLogic.clearResumePressed(this.activity, false);
				ControlLogic.clearRestartPressed(this.activity, false);
				ControlLogic.clearQuitPressed(this.activity, false);
				ControlLogic.clearHelpPressed(this.activity, false);
				ControlLogic.clearOverRetryPressed(this.activity, false);
				ControlLogic.clearOverLeavePressed(this.activity, false);
				ControlLogic.clearDialogFirstPressed(this.activity, false);
				ControlLogic.clearDialogSecondPressed(this.activity, false);
				ControlLogic.clearDialogThirdPressed(this.activity, false);
				// 根据当前游戏状态处理按下事件
				if (this.activity.activity.state == 4)
				{
					ControlLogic.handleGamePress(this.activity, evt.b(), evt.c());
				}
				else
				if (this.activity.activity.state == 5)
				{
					ControlLogic.handlePauseStatePress(this.activity, evt.b(), evt.c());
				}
				else
				if (this.activity.activity.state == 10)
				{
					ControlLogic.handleGameOverPress(this.activity, evt.b(), evt.c());
				}
				else
				if (this.activity.activity.state == 11)
				{
					ControlLogic.handleDialogPress(this.activity, evt.b(), evt.c());
				}

				break;

			// 抬起、取消
			case MotionEvent.ACTION_UP:
			// downFast is cleared on every release or cancel; the move branch never clears it.
			case MotionEvent.ACTION_CANCEL:
				// 重置速度提升标记为否
				this.activity.downFast = false;
				// 被取消时只松开按下的按钮，不执行其动作
				if (act == MotionEvent.ACTION_CANCEL)
				{
					// A cancel only releases buttons. No drop, rotation or button action runs, but
					// the tracker is still recycled below.
					ControlLogic.handleButtonRelease(this.activity);
				}
				else
				// 如果已经滑动了
				if (this.activity.settled)
				{
					// 计算纵向移动的距离
					final float dist = Math.abs(y - this.activity.lastTouchY);
					// 计算y轴速度
					this.activity.velocityTracker.computeCurrentVelocity(1000);
					// computeCurrentVelocity(1000) gives pixels per second, positive downward. A
					// drop needs the last drag to be vertical and the finger to end more than one
					// cell height below its topmost point, for example y 200 to 420 with a cell
					// height of 60.
					final float yVel = this.activity.velocityTracker.getYVelocity();
					// 纵向滑动且距离与速度都足够时，执行快速下滑处理
					if (this.activity.verticalDrag && dist > this.activity.touchCellHeight && yVel >= this.activity.flingVelocityFast)
					{
						ControlLogic.requestDropStraight(this.activity);
					}
				}
				else
				if (this.activity.activity.state == 4)
				{
					// A touch that never passed touchSlop in state 4 is a tap. It pauses when
					// pauseClicked is set and rotates otherwise.
					if (this.activity.pauseClicked)
					{
						// 暂停游戏
						ControlLogic.onPauseClicked(this.activity);
					}
					else
					{
						ControlLogic.requestRotate(this.activity);
					}
				}
				else
				if (this.activity.resumePressed)
				{
					this.activity.resumeFromPause();
				}
				else
				if (this.activity.restartPressed)
				{
					// 重新开始游戏
					ControlLogic.restartGame(this.activity);
				}
				else
				if (this.activity.quitPressed)
				{
					// 退出游戏
					ControlLogic.quitGame(this.activity);
				}
				else
				if (this.activity.helpPressed)
				{
					ControlLogic.openHelp(this.activity);
				}
				else
				if (this.activity.overRetryPressed)
				{
					ControlLogic.retryAfterGameOver(this.activity);
				}
				else
				if (this.activity.overLeavePressed)
				{
					ControlLogic.leaveAfterGameOver(this.activity);
				}
				else
				if (this.activity.dialogFirstPressed)
				{
					ControlLogic.showMenu(this.activity);
				}
				else
				if (this.activity.dialogSecondPressed)
				{
					ControlLogic.postStateRefresh(this.activity);
				}
				else
				if (this.activity.dialogThirdPressed)
				{
					ControlLogic.dismissDialog(this.activity);
				}

				// 如果非null
				if (this.activity.velocityTracker != null)
				{
					// 回收掉并置空，下次触控时重新获取
					this.activity.velocityTracker.recycle();
					this.activity.velocityTracker = null;
				}

				// 跳出
				break;

			// 移动
			case MotionEvent.ACTION_MOVE:
				final long time = System.currentTimeMillis();
				// 如果记录的按下坐标无效，则以当前点重新开始
				if (this.activity.downX < 0 || this.activity.downY < 0)
				{
					// A negative anchor is treated as unset. This sample becomes the new anchor
					// and start time and causes no move.
					this.activity.downX = x;
					this.activity.downY = y;
					this.activity.lastTouchY = y;
					this.activity.lastDownTime = time;
					this.activity.lastUpTime = time;
					// 直接退出
					break;
				}
				// 计算具体的移动距离
				final float dx = x - this.activity.downX;
				final float dy = y - this.activity.downY;

				// 记录最小的y坐标
				if (y < this.activity.lastTouchY)
				{
					// lastTouchY only decreases during a gesture, so the release measures from the
					// highest point reached.
					this.activity.lastTouchY = y;
				}
				// 根据移动方向进入不同分支
				if (Math.abs(dx) >= Math.abs(dy))
				{
					// 如果小于滑动阈值
					if (Math.abs(dx) < this.activity.touchSlop)
					{
						// Ties between |dx| and |dy| count as horizontal. Below touchSlop nothing
						// changes, including settled.
						break;
					}

					// 标记为横向滑动
					this.activity.verticalDrag = false;
					// 设置已经移动过
					this.activity.settled = true;
					// Passing the slop releases any pressed button, so a drag never triggers a
					// button on release.
					ControlLogic.handleButtonRelease(this.activity);
					// 向右移动
					if (dx >= this.activity.touchCellWidth)
					{
						// 设置本次按下位置
						this.activity.downX = x;
						// The anchor moves only after a full cell width, so smaller moves add up.
						// vx is pixels per second since the last step: dx 90 after 45 ms gives
						// 2000, and 0 if no time has passed. For a left move, the negative dx is
						// passed unchanged.
						this.activity.downY = y;
						// 计算移动速度
						final float vx = time != this.activity.lastUpTime ? 1000.0f * dx / (time - this.activity.lastUpTime) : 0;
						// 按距离和速度计算移动量并向右移动
						ControlLogic.requestMoveRight(this.activity, ControlLogic.getMoveCellCount(this.activity, dx, vx));
						// 更新时间
						this.activity.lastUpTime = time;
					}
					else if (dx <= -this.activity.touchCellWidth)
					{
						// 跟向右移动的处理一致，只是方向不一样
						this.activity.downX = x;
						this.activity.downY = y;
						// 计算速度
						final float vx = time != this.activity.lastUpTime ? 1000.0f * -dx / (time - this.activity.lastUpTime) : 0;
						// 按距离和速度计算移动量并向左移动
						ControlLogic.requestMoveLeft(this.activity, ControlLogic.getMoveCellCount(this.activity, dx, vx));
						// 更新时间
						this.activity.lastUpTime = time;
					}
				}
				else
				{
					// 如果小于滑动阈值，则跳出switch
					if (Math.abs(dy) < this.activity.touchSlop)
					{
						break;
					}

					// 标记为纵向滑动
					this.activity.verticalDrag = true;
					// 设置已经移动了
					this.activity.settled = true;
					// Each vertical sample moves the anchor. dragVelocity is a 0.5/0.5 running
					// average, so a previous 800 and a new 1600 give 1200; an upward drag has a
					// negative dy and lowers it. downFast is set once the average reaches
					// flingVelocityHalf.
					ControlLogic.handleButtonRelease(this.activity);
					// 计算y轴上移动速度
					float thisMove = time != this.activity.lastDownTime ? 1000.0f * dy / (time - this.activity.lastDownTime) : 0;
					// 滤波计算：保留上次值并结合本次移动速度值
					this.activity.dragVelocity = 0.5f * this.activity.dragVelocity + 0.5f * thisMove;
					// 如果速度大于等于限定值
					if (this.activity.dragVelocity >= this.activity.flingVelocityHalf)
					{
						// 提速对应的标记位
						this.activity.downFast = true;
					}

					// 更新时间和按下位置
					this.activity.lastDownTime = time;
					this.activity.downX = x;
					this.activity.downY = y;
				}

				break;

			default:
				break;
		}

		return true;
	}
}
