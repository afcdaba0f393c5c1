/*
 * Plain mutable carrier for one share request. It holds the content, target platform,
 * abbreviation, room id, check code, scene type, tab type and a raw extension string. Each field
 * is reached only through its own getter and setter, and no setter validates its value. The scene
 * type is meant to hold one of the three class constants: 1 and 2 match the field's own comment,
 * and 3 marks invite-gift sharing.
 */
package com.uc108.mobile.api.hall.bean;

import java.io.Serializable;

public class DeliverShareBean implements Serializable{
    //分享的具体内容
    private String s;
    //目标平台
    private int t;
    //分享的缩写，方便查找图片
    private String abbr;
    private int rkey;

    private int uid;
    //跳转时房间id
    private String rd;
    //密码校验码
    private String vc;
    //场景类型 1.一起玩 2.电台
    private int st;
    //当前所在的tabType
    private int tt;
    //扩展信息
    private String ext;
    //一起玩分享
    public static final int SHAREBEAN_PLAYTOGETHER = 1;
    //电台分享
    public static final int SHAREBEAN_RADIO = 2;
    //邀请有礼领取好友奖励分享
    public static final int SHAREBEAN_INVITE_GIFT = 3;


    public String getAbbr() {
        return abbr;
    }

    public void setAbbr(String abbr) {
        this.abbr = abbr;
    }

    /**
     * Returns st exactly as it was set; nothing limits it to the SHAREBEAN constants, so an unset
     * bean reports 0, which matches none of them.
     */
    public int getSt() {
        return st;
    }

    public void setSt(int st) {
        this.st = st;
    }

    public String getS() {
        return s;
    }

    public void setS(String s) {
        this.s = s;
    }

    public int getT() {
        return t;
    }

    public void setT(int t) {
        this.t = t;
    }

    public int getRkey() {
        return rkey;
    }

    public void setRkey(int rkey) {
        this.rkey = rkey;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getRd() {
        return rd;
    }

    public void setRd(String rd) {
        this.rd = rd;
    }

    public String getVc() {
        return vc;
    }

    public void setVc(String vc) {
        this.vc = vc;
    }

    public int getTt() {
        return tt;
    }

    public void setTt(int tt) {
        this.tt = tt;
    }

    /**
     * ext is kept as an opaque string; nothing in this class parses it or turns it into ExtBean.
     */
    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getExt() {
        return ext;
    }

    /**
     * Standalone holder with two string fields; no field of the outer bean has this type, and it
     * does not implement Serializable.
     */
    public static class ExtBean {
        private String comid;
        //渠道名称
        private String cn;

        public String getCn() {
            return cn;
        }

        public void setCn(String cn) {
            this.cn = cn;
        }

        public String getComid() {
            return comid;
        }

        public void setComid(String comid) {
            this.comid = comid;
        }
    }
}
