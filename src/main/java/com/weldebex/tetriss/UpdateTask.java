/*
 * Moves ControlLogic's currentShape into the held slot and, in SELECT mode, hands a shape to
 * PosComputeThread. With no held shape, the current one becomes held, the worker gets firstShape
 * and prepareNextShape runs. With a held shape, the current one replaces it, and the old held
 * shape goes to the worker and is spawned through callSpawnShape. Both branches play holdSound
 * when sound is on and clear the current reference before displaying.
 */
package com.weldebex.tetriss;

import com.weldebex.common.util.Logger;
import com.weldebex.tetriss.piece.TetrisShape;
import com.weldebex.tetriss.settings.ControlMode;

/**
 * 本类负责切换到下一个方块的更新任务
 */
final class UpdateTask implements Runnable
{
	// 所属的控制逻辑
	private ControlLogic activity;

	UpdateTask(ControlLogic act)
	{
		this.activity = act;
	}

	/**
	 * 按照配置决定是否播放声音
	 */
	private void playMusicOrNot()
	{
		// 如果开启了音效
		if (this.activity.controlSettings.isSoundPlaying())
		{
			// 播放一声
			this.activity.activity.holdSound.play();
		}
	}

	/**
	 * 把给定方块设置为影子形状并摆放到位
	 *
	 * @param shape 当前形状对象
	 */
	private void displayNewShape(final TetrisShape shape)
	{
		// 如果当前形状非null
		if (shape != null)
		{
			// 设置影子形状
			this.activity.heldShape = shape;
			// The shape is drawn at 0.4 alpha without a ghost and translated so its first vertex
			// point lands on infoX, infoY. For example, infoX 500 and heldVertices[0] 20 give an x
			// of 480.
			this.activity.heldShape.initShape();
			final float[] heldVertices = this.activity.heldShape.buildVertices();
			this.activity.heldShape.k(heldVertices[0], heldVertices[1]);
			this.activity.heldShape.setAlpha(0.4f);
			// 计算位移向量
			final float tranX = this.activity.infoX - heldVertices[0];
			final float tranY = this.activity.infoY - heldVertices[1];
			this.activity.heldShape.setPosition(tranX, tranY);
			this.activity.heldShape.setShowGhost(false);
		}
	}

	@Override
	public final void run()
	{
		// 如果影子形状为null
		if (this.activity.heldShape == null)
		{
			// 如果当前形状为null，则直接退出
			if (this.activity.currentShape == null)
			{
				// With no current shape there is nothing to hold, so no sound plays and no state
				// changes.
				return;
			}

			ControlLogic.markStarted(this.activity, true);
			// 按配置播放音效
			this.playMusicOrNot();
			// 获取操控模式
			final ControlMode mode = this.activity.controlSettings.getControlMode();
			// 切换监听
			ControlLogic.callSetButtonPressed(this.activity, mode, false);
			// 获取当前形状对象
			final TetrisShape shape = this.activity.currentShape;
			// 清空当前形状
			ControlLogic.clearCurrentShapeRef(this.activity, null);
			// 执行显示
			this.displayNewShape(shape);
			// 如果是选择模式
			if (ControlMode.SELECT == mode)
			{
				// 初始角度
				this.activity.lastRotation = 0.0f;
				// 等待上一次位置计算完成
				while (this.activity.positionComputing)
				{
					try
					{
						Logger.log("NEW", "update thread sleep for 16 milli-seconds");
						// Polls every 16 ms without the lock until the worker clears
						// positionComputing. An interrupt restores the flag and abandons the rest
						// of run, so prepareNextShape does not run.
						Thread.sleep(16L);
					}
					catch (InterruptedException e)
					{
						Thread.currentThread().interrupt();
						return;
					}
				}

				this.activity.recycleInitialShapes();
				this.activity.recycleMoveRequests();

				// 锁住自身，避免与计算线程读写产生冲突
				synchronized (this.activity)
				{
					// 回收掉初始位置列表，后续由线程填充
					this.activity.recycleInitialPositions();
					// These writes happen under the ControlLogic monitor that PosComputeThread
					// waits on, so the worker sees renderBlock and the raised flag when notifyAll
					// wakes it. The worker reads the shape type and rotation from renderBlock.
					this.activity.inputThread.pieceBlock = null;
					this.activity.inputThread.renderBlock = this.activity.firstShape;
					// 通知线程可以执行了
					this.activity.positionComputing = true;
					// 唤醒执行
					this.activity.notifyAll();
				}
			}

			// 准备下一枚方块
			this.activity.prepareNextShape();
		}
		else
		{
			// 如果当前形状或影子为null，则直接退出
			if (this.activity.currentShape == null || this.activity.heldShape == null)
			{
				return;
			}

			// This branch calls callSetButtonPressed with false here and again with true after
			// spawning.
			ControlLogic.markStarted(this.activity, true);
			// 按配置播放音效
			this.playMusicOrNot();
			// 获取操作模式
			final ControlMode mode = this.activity.controlSettings.getControlMode();
			// 切换监听
			ControlLogic.callSetButtonPressed(this.activity, mode, false);
			// 原来的影子形状
			final TetrisShape proto = this.activity.heldShape;
			// 当前形状
			final TetrisShape shape = this.activity.currentShape;
			// 清空当前形状
			ControlLogic.clearCurrentShapeRef(this.activity, null);
			// 执行显示
			this.displayNewShape(shape);

			// 选择模式下需要重新计算位置
			if (ControlMode.SELECT == mode)
			{
				// 初始角度
				this.activity.lastRotation = 0.0f;
				// 等待上一次位置计算完成
				while (this.activity.positionComputing)
				{
					try
					{
						Logger.log("NEW", "update thread sleep for 16 milli-seconds");
						Thread.sleep(16L);
					}
					catch (InterruptedException e)
					{
						Thread.currentThread().interrupt();
						return;
					}
				}

				this.activity.recycleInitialShapes();
				this.activity.recycleMoveRequests();

				// 锁，避免与计算线程产生冲突
				synchronized (this.activity)
				{
					// 回收初始位置数据
					this.activity.recycleInitialPositions();
					this.activity.inputThread.pieceBlock = null;
					// Here the worker computes positions for the previously held shape, the same
					// one spawned below.
					this.activity.inputThread.renderBlock = proto;
					// 标记线程可以继续执行了
					this.activity.positionComputing = true;
					// 唤醒所有等待线程
					this.activity.notifyAll();
				}
			}

			ControlLogic.callSpawnShape(this.activity, proto, mode);
			// 重新启用监听
			ControlLogic.callSetButtonPressed(this.activity, mode, true);
		}
	}
}
