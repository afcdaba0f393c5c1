package com.uc108.mobile.basicexperience;

import java.util.Map;

/**
 * Optional inputs to BasicEventUtil.onPoint; any field may be left at its default.
 */
public class CommonData {
    public int resultCode;//错误码
    public String resultMsg;//结果信息
    public String packageName;//应用包名
    public String requestUrl;//接口地址
    public float speed;//网速
    public CommonResultMsg commonResultMsg;//自定义结果信息
    public Map<String,String> extraMap;//额外信息
}
