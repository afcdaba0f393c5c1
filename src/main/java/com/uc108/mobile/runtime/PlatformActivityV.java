/*
 * Portrait launch target that startGameActivity picks when "vertical" is true.
 */
package com.uc108.mobile.runtime;

public class PlatformActivityV extends PlatformActivity{
}
