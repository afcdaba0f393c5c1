package tcy.log.sdk.model.events;

import java.util.HashMap;

/**
 * 物品变化记录，由 EventHandle.saveGoodsLog 存入日志库
 */
public class GoodsEvent extends BaseEvent {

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
        // An int, so a change count beyond 2,147,483,647 cannot be held, while consume counts are
        // long.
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

    /**
     * Null unless setConsume was called; no empty map is created.
     */
    public HashMap<Integer, Long> getConsume() {
        return consume;
    }

    /**
     * Keeps the caller's map itself.
     */
    public void setConsume(HashMap<Integer, Long> consume) {
        this.consume = consume;
    }
}
