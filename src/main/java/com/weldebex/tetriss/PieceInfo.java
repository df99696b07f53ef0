/*
 * Plain data holder pairing a piece shape with count and type.
 */
package com.weldebex.tetriss;

import com.weldebex.tetriss.piece.TetrisShape;

/**
 * 方块信息结构体
 */
final class PieceInfo
{
	int count;
	int type;
	// 方块本身
	TetrisShape shape;
}
