/*
 * Defines two orientation constants, horizontal and vertical.
 */
package com.uc108.mobile.ctpermission;

public enum Orientation {
    horizontal,
    vertical
}
