package com.weldebex.tetriss;

import com.weldebex.tetriss.piece.TetrisShape;

/**
 * 方块信息结构体
 */
final class PieceInfo
{
	int colIndex;
	int rowCount;
	// 方块本身
	TetrisShape block;
}
