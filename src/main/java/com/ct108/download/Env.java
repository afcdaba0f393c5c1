/*
 * Root download folder on external storage, computed once at class load.
 */
package com.ct108.download;

import android.os.Environment;

import java.io.File;

/**
 * 环境相关
 *
 */
public class Env {
	public static String ROOT_DIR = Environment.getExternalStorageDirectory().getPath() + File.separator + "ctDownload";
}
