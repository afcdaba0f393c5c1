/*
 * Derives a file name and an extension from a URL string for downloads, and tests whether a path
 * exists on disk.
 */
package com.ct108.download.util;

import java.io.File;
import java.util.UUID;

public class FileUtil {

    /**
     * 从url中获取文件名，无法获取时返回随机UUID
     * @param url
     * @return null : url is empty
     */
    public static String getFileNameByUrl(String url){
        if(StringUtil.isEmpty(url))
        {
            return null;
        }
        int qIndex=url.lastIndexOf('?');
        int splitIndex=url.lastIndexOf("/");
        if(((qIndex>0) && (splitIndex>=qIndex))||(splitIndex==(url.length()-1))){
            return UUID.randomUUID().toString();
        }
        return url.substring(splitIndex+1, qIndex<0?url.length():qIndex);
    }

    /**
     * 查找文件后缀名
     * @param url
     * @return null : url is empty; "unknown" : no extension
     */
    public static String getFileExtendName(String url){
        if(StringUtil.isEmpty(url))
        {
            return null;
        }
        // Everything after the last '.' is returned; for "a/b.apk" that is "apk".
        int splitIndex=url.lastIndexOf('.');
        if(splitIndex<0){
            return "unknown";
        }
        return url.substring(splitIndex + 1);
    }

    /**
     * 判断文件是否存在
     * @param path 绝对路径
     */
    public static boolean isFileExists(String path){
        if(StringUtil.isEmpty(path)){
            return false;
        }

        File file=new File(path);
        return file.exists();
    }

}
