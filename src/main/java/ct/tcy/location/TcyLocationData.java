/*
 * Keeps the latest location result in a static field, starting as an empty TcyLocation and
 * replaced by each result a helper publishes.
 */
package ct.tcy.location;

/** 
* @Title: TcyLocationData.java 
* @Package: ct.tcy.location 
* @Description: 缓存当前或上次定位信息
*/
public class TcyLocationData {
	private static TcyLocation lastTcyLocation = new TcyLocation();
	public static void setTcyLocation(TcyLocation tcyLocation){
		TcyLocationData.lastTcyLocation = tcyLocation;
	}
	public static TcyLocation getTcyLocation(){
		return lastTcyLocation;
	}
}
