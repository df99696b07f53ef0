/*
 * Holds a brick's score, 3D position and enabled flag; reset() zeroes them all and clears enabled,
 * equals compares only position, and toString prints every field.
 */
package com.weldebex.tetriss;

/**
 * 方块状态类型
 */
final class BrickState
{
	// 本块的得分
	short score = 0;
	// 本方块的位置
	float posX, posY, posZ;
	// 是否启用
	boolean enabled;

	BrickState()
	{
	}

	/**
	 * 重置方法，重置方块基本状态
	 */
	public final void reset()
	{
		// score重置为0
		this.score = 0;
		// position重置为0
		this.posX = 0;
		this.posY = 0;
		this.posZ = 0;
		// 不可用
		this.enabled = false;
	}

	@Override
	public final boolean equals(Object obj)
	{
		final BrickState other = (BrickState) obj;
		// 如果xyz三个坐标绝对值之差都小于0.01则认为重合了
		return (Math.abs(this.posX - other.posX) < 0.01f
			&& Math.abs(this.posY - other.posY) < 0.01f
			&& Math.abs(this.posZ - other.posZ) < 0.01f);
	}

	/**
	 * 转成可读的字符串
	 * @return 文本值
	 */
	@Override
	public final String toString()
	{
		return "score: " + this.score + ", " + "(" + this.posX + ", " + this.posY +
			", " + this.posZ + "), " + "enabled: " + this.enabled;
	}
}
