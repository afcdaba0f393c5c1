/*
 * Gives the relative directory where downloaded images are saved.
 */
package com.uc108.ctimageloader.data;

public class ImageLoaderData {

    /**
     * 下载后储存的路径
     */
    public static final String LOCALPATH = "/uc108/imageloader";
}
