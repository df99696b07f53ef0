/*
 * Background worker that fills the ControlLogic's initialPositions with candidate landing spots
 * for a piece. It waits on the ControlLogic monitor until positionComputing is true; UpdateTask
 * sets that flag and renderBlock under the same lock and then calls notifyAll. The worker then
 * tries every rotation, sorts the results, trims them to twelve, recycles its shapes and clears
 * the flag. It holds the monitor for the whole loop and releases it only inside wait(), so other
 * code synchronizing on the ControlLogic blocks during a computation.
 */
package com.weldebex.tetriss;

import com.weldebex.common.util.Logger;
import com.weldebex.tetriss.piece.TetrisShape;

import java.util.Collections;

/**
 * 位置计算线程
 */
final class PosComputeThread extends Thread
{
	// 计算占位时使用的方块
	public TetrisShape pieceBlock;
	// 提供类型和旋转角度的方块
	public TetrisShape renderBlock;

	// 所属的控制逻辑
	private ControlLogic logic;

	// 是否已请求停止
	private boolean stopRequested = false;

	PosComputeThread(ControlLogic logic)
	{
		super();
		// 记录控制逻辑的引用值
		this.logic = logic;
	}

	/**
	 * 停止线程运行并等待其结束
	 */
	public final void stopAndJoin()
	{
		// The flag is set under the lock the worker waits on, so the wake-up cannot be missed
		// between the worker's check and its wait. join then blocks until the loop exits, unless
		// this thread is interrupted.
		synchronized (this.logic)
		{
			// 标记为停止
			this.stopRequested = true;
			// 唤醒等待中的线程
			this.logic.notifyAll();
		}

		try
		{
			this.join();
		}
		catch (InterruptedException e)
		{
			// 恢复当前线程的中断状态
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * 对每个旋转情况计算可落下的位置，排序后最多保留12个
	 */
	@Override
	public final void run()
	{
		synchronized (this.logic)
		{
			// 请求停止后循环结束
			while (!this.stopRequested)
			{
				// 如果没有计算请求，则等待
				if (!this.logic.positionComputing)
				{
					try
					{
						Logger.log("PosComputeThread", "pos compute thread wait as mPosComputing is false");
						this.logic.wait();
					}
					catch (InterruptedException e)
					{
						Logger.log("PosComputeThread", "thread interrupted");
						e.printStackTrace();
					}

					continue;
				}

				// 获取棋盘的占位情况
				final boolean[] blocked = this.logic.gameBoard.computeLanding(this.pieceBlock);

				// 获取当前形状类别
				final int type = this.renderBlock.getShapeType();
				// 获取一个用于计算的方块
				final TetrisShape shape = ControlLogic.callCreateShape(this.logic, type, false);
				// The scratch shape copies renderBlock's type and rotation and starts four cells
				// right of boardLeft, at boardTop.
				shape.h(this.renderBlock.getRotation());
				shape.setPosition(this.logic.activity.boardLeft
					+ 4 * this.logic.activity.cellSize,
					this.logic.activity.boardTop);

				ControlLogic.callAdjustIndicesUp(this.logic, shape);
				// 需要计算的旋转次数
				final int rounds = this.logic.getRotationCount(type);

				// 原始的方位
				final float originRotation = shape.getRotation();
				final float originX = shape.v();
				final float originY = shape.w();

				// 清空之前的位置数据
				this.logic.recycleInitialPositions();

				int round = 0;
				do
				{
					// Each round restarts from the same position before rotating, so offsets don't
					// build up. The do-while runs once even when rounds is 0.
					final float rotation = ControlLogic.callNormalizeRotation(this.logic, originRotation, round, rounds);
					shape.setPosition(originX, originY);
					shape.h(rotation);
					// 计算此旋转下的位置，加入位置列表
					ControlLogic.getPositions(this.logic, shape, blocked);
				}
				while (++round < rounds);

				// 没有得到任何位置时，从备用位置中取回最后的最多12个
				if (this.logic.initialPositions.size() == 0)
				{
					final int garbageSize = this.logic.blockedPositions.size();
					// With 20 spare positions, backNum is 12 and indices 19 down to 8 are moved.
					// With 5 spare positions, all five are moved.
					final int backNum = garbageSize > 12 ? 12 : garbageSize;
					Logger.log("ControlLogic", "normal is 0 and garbage size: " + garbageSize + ", add " + backNum + " use-less items");
					for (int i = 1; i <= backNum; i++)
					{
						// 从后往前读取
						final BrickState del = this.logic.blockedPositions.remove(garbageSize - i);
						// 加入到位置集合中
						this.logic.initialPositions.add(del);
					}
				}

				// 排序规则见比较器定义
				Collections.sort(this.logic.initialPositions, this.logic.positionComparator);
				final int size = this.logic.initialPositions.size();
				// 最多保留12个位置
				if (size > 12)
				{
					// 从后往前移除多余的位置
					for (int i = size - 1; i >= 12; i--)
					{
						final BrickState last = this.logic.initialPositions.remove(i);
						ControlLogic.callRecyclePosition(this.logic, last); // 回收使用
					}
				}

				// 回收计算用的方块
				ControlLogic.callRecycleShape(this.logic, shape);

				// 回收选中的方块 (the chosen shape, kept until its cells were read)
				ControlLogic.callRecycleShape(this.logic, this.pieceBlock);
				// pieceBlock is nulled once recycled. Clearing positionComputing below ends
				// UpdateTask's 16 ms polling loop.
				this.pieceBlock = null;
				// 标记计算完成
				this.logic.positionComputing = false;
			}
		}
	}
}
