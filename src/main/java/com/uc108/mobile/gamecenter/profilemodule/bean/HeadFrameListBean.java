/*
 * Groups avatar frames under one frame category, with the id defaulting to 0, the name to an empty
 * string, and a frame list that starts empty rather than null.
 */
package com.uc108.mobile.gamecenter.profilemodule.bean;

import java.util.ArrayList;
import java.util.List;

public class HeadFrameListBean {

    public int headFrameTypeId = 0;

    public String headFrameTypeName = "";

    //是否选中(头像框分类列表)
    public boolean isSelect = false;

    //需要跳转到目标详情的位置
    public int toTargetDetailPosition;

    public List<HeadFrameBean> headFrameBeanList = new ArrayList<>();

}
