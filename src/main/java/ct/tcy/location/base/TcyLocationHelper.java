package ct.tcy.location.base;

import ct.tcy.location.TcyLocationListener;

/**
 * 
 * @Title: TcyLocationHelper.java
 * @Package: ct.tcy.location.base
 * @Description: 各定位方式的基类; 子类还须提供静态 getInstance(Context), TcyLocationManager 反射调用
 */
public abstract class TcyLocationHelper {

    /**
     * @param highLevelMode 为true时拿到结果后不停止定位
     */
    public abstract void addTcyLocationListener(TcyLocationListener listener, boolean highLevelMode);

    /**
     * In highLevelMode this is what stops the updates, since getting a result does not.
     */
    public abstract void removeTcyLocationListener(TcyLocationListener listener);
}
