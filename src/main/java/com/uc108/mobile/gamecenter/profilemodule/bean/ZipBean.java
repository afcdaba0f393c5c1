package com.uc108.mobile.gamecenter.profilemodule.bean;

/**
 * @description: zip 包属性
 */

public class ZipBean {
    /**
     * Plain holder with no validation; either field may be null.
     */
    public String name; //文件名称
    public String fileName; //路径
}
