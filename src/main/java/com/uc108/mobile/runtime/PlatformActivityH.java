/*
 * Landscape launch target that startGameActivity picks when "vertical" is false.
 */
package com.uc108.mobile.runtime;

public class PlatformActivityH extends PlatformActivity{}
