package ct.tcy.location;

/**
 * 
 * @Title: TcyLocationListener.java
 * @Package: ct.tcy.location
 * @Description: 监听Lbs结果
 */
public interface TcyLocationListener {
    /**
     * AmapLocationHelper calls this on a new thread, so implementations must not assume the UI
     * thread.
     */
    public void onLocationChanged(TcyLocation tcyLocation);
}
