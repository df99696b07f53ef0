/*
 * Records a piece's index, rotationStep, direction, turn and BrickState position. reset() zeroes
 * index, direction and turn and resets position, but leaves rotationStep unchanged. toString()
 * prints (index, (posX, posY, posZ), rotationStep, direction, turn).
 */
package com.weldebex.tetriss;

/**
 * 本类为State类，本类的用途为：
 * 保留状态值供后期尝试、恢复
 */
final class PieceState
{
	// 方块类型
	int index;

	int rotationStep, direction, turn;

	// 位置状态
	BrickState position;

	public PieceState()
	{
		this.position = new BrickState();
	}

	// 重置函数，重置对应记录值
	public final void reset()
	{
		// 重置type为0
		this.index = 0;
		// 重置offset为0，offsetX保持不变
		this.direction = 0;
		this.turn = 0;

		// pos成员reset
		this.position.reset();
	}

	// 转成可读字符串
	// @return 字符串态表达
	@Override
	public final String toString()
	{
		String output = "(" + this.index;
		output += ", " + "(" + this.position.posX + ", ";
		output += this.position.posY + ", ";
		output += this.position.posZ + "), ";
		output += this.rotationStep + ", ";
		output += this.direction + ", ";
		output += this.turn + ")";

		return output;
	}
}
