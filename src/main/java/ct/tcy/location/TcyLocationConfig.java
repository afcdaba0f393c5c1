package ct.tcy.location;

/**
 * 
 * @Title: TcyLocationConfig.java
 * @Package: ct.tcy.location
 * @Description: lbs配置类
 */
public class TcyLocationConfig {
	/**
	 * Interval in milliseconds, passed to the location client's option setInterval; 30 * 1000 is
	 * 30 seconds.
	 */
	private static long interval = 30 * 1000;// 30秒
	private static boolean needAddress = false;// 地址信息

	public static long getInterval() {
		return interval;
	}

	public static boolean isNeedAddress() {
		return needAddress;
	}

}
