/*
 * Lists the three location ways the manager can be configured with, each carrying a fixed integer
 * code.
 */
package ct.tcy.location;

/**
 * 
 * @Title: TcyLocationWays.java
 * @Package: ct.tcy.location
 * @Description: 定位方式
 */
public enum TcyLocationWays {
    Native(100), Amap(200), Baidu(300);

    private final int value;

    private TcyLocationWays(int val) {
        this.value = val;
    }

    public int getValue() {
        return value;
    }
}
