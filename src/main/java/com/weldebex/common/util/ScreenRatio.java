/*
 * Two enum constants naming screen aspect ratios, with no fields or behaviour.
 */
package com.weldebex.common.util;

/**
 * 屏幕宽高比: 1.5 与 1.667
 */
public enum ScreenRatio
{
	SCREEN_15, SCREEN_1667
}
