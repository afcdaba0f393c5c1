package tcy.log.sdk.model.events;

import java.util.HashMap;

/**
 * 物品变化记录，由 EventHandle.saveGoodsLog 存入日志库
 */
public class GoodsEvent {

    private int uid;
    private String appcode = "";
    private String appvers = "";
    private int promchann;
    /*物品类型*/
    private int goodstype;
    /*物品变化数量*/
    private int goodsnum;
    /*物品状态*/
    private int status;
    /*物品来源*/
    private int source;
    /*消耗的物品：物品ID -> 数量*/
    private HashMap<Integer, Long> consume;
    /*附加参数*/
    private HashMap<String, String> map;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getAppcode() {
        return appcode;
    }

    public void setAppcode(String appcode) {
        this.appcode = appcode;
    }

    public String getAppvers() {
        return appvers;
    }

    public void setAppvers(String appvers) {
        this.appvers = appvers;
    }

    public int getPromchann() {
        return promchann;
    }

    public void setPromchann(int promchann) {
        this.promchann = promchann;
    }

    public int getGoodstype() {
        return goodstype;
    }

    public void setGoodstype(int goodstype) {
        this.goodstype = goodstype;
    }

    public int getGoodsnum() {
        return goodsnum;
    }

    public void setGoodsnum(int goodsnum) {
        this.goodsnum = goodsnum;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public HashMap<Integer, Long> getConsume() {
        return consume;
    }

    public void setConsume(HashMap<Integer, Long> consume) {
        this.consume = consume;
    }

    public HashMap<String, String> getMap() {
        return map;
    }

    public void setMap(HashMap<String, String> map) {
        this.map = map;
    }
}
