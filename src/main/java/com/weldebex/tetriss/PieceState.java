package com.weldebex.tetriss;

/**
 * 本类为State类，本类的用途为：
 * 保留状态值供后期尝试、恢复
 */
final class PieceState
{
	// 方块类型
	int type;

	int offsetX, offsetY, offsetZ;

	// 位置状态
	BrickState pos;

	public PieceState()
	{
		this.pos = new BrickState();
	}

	// 重置函数，重置对应记录值
	public final void reset()
	{
		// 重置type为0
		this.type = 0;
		// 重置offset为0，offsetX保持不变
		this.offsetY = 0;
		this.offsetZ = 0;

		// pos成员reset
		this.pos.reset();
	}

	// 转成可读字符串
	// @return 字符串态表达
	@Override
	public final String toString()
	{
		String output = "(" + this.type;
		output += ", " + "(" + this.pos.posX + ", ";
		output += this.pos.posY + ", ";
		output += this.pos.posZ + "), ";
		output += this.offsetX + ", ";
		output += this.offsetY + ", ";
		output += this.offsetZ + ")";

		return output;
	}
}
