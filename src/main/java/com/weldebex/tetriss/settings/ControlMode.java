/*
 * Lists the two control modes, GESTURE and SELECT.
 */
package com.weldebex.tetriss.settings;

public enum ControlMode {
    GESTURE,
    SELECT,
}
