/*
 * Single-method callback receiving one String message per onEvent call.
 */
package com.uc108.mobile.ctstatistics.tools;

public interface LogListener {
    void onEvent(String msg);
}
