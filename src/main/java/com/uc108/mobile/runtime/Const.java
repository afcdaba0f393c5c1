/*
 * Holds the private data directory suffix and required native library file names.
 */
package com.uc108.mobile.runtime;

public class Const {
	public static final String PRIVATE_DATA_DIRECTORY_SUFFIX = "cocos2dlua";
	public static final String[] MANDATORY_LIBRARIES = {
			"libcocos2dlua.so"
	};
}
