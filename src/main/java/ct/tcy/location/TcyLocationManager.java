/*
 * Static entry point to location: it checks whether the system location service and the
 * fine-location permission are on, and if not opens LocationActivity with a flag saying which one
 * is missing. To get locations it reads the "ct.tcy.location.way" meta-data, maps it to one of
 * three helper classes, loads that class by reflection and calls its static getInstance(Context),
 * keeping the class and the returned helper in static fields. Adding a listener is what creates
 * the helper. Removing a listener and reading the last location only work once an earlier add has
 * done that.
 */
package ct.tcy.location;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.support.v4.content.PermissionChecker;
import android.util.Log;

import ct.tcy.location.base.TcyLocationHelper;
import ct.tcy.location.ui.LocationActivity;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

/**
 * 
 * @Title: TcyLocationManager.java
 * @Package: ct.tcy.location
 * @Description: 方法入口
 */
public class TcyLocationManager {
    private static TcyLocationHelper tcyLocationHelperInstance;
    private static Class<?> clazz;
    private static Context _context;
    /**
     * Keys are lowercase because getCurrentLocationWay trims and lowercases the meta-data value,
     * e.g. " AMap " becomes "amap" and maps to Amap. Any other value gets null from map.get.
     */
    private static HashMap<String, TcyLocationWays> map = new HashMap<String, TcyLocationWays>();
    static {
        map.put("native", TcyLocationWays.Native);
        map.put("amap", TcyLocationWays.Amap);
        map.put("baidu", TcyLocationWays.Baidu);
    }

    /**
     * 
     * @Description(描述): 检测是否开启了系统的 位置服务
     * @param context
     * @return
     * @return boolean
     */
    public final static boolean isSystemLocationServiceOpen(Context context) {
        LocationManager locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        boolean isgps = locationManager
                .isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
        boolean isnetwork = locationManager
                .isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER);
        // Either provider is enough, so GPS off with network on still counts as open.
        return isgps || isnetwork;
    }
    
    
    /**
     * 
     * @Description(描述):   检测是否开启了定位权限  （此方法只有在 android 6.0或更高版本才有效）
     * @param context
     * @return
     * @return boolean
     */
    public final static boolean isLocationPermissionGranted(Context context) {
        // Below Android 6.0 this returns false without checking. As a result, openLocationService
        // opens the activity with flag 2 on those versions whenever the service is on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        int permissionGranted = PermissionChecker.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        Log.d("4gg", "permissionGranted = " + permissionGranted);
        return permissionGranted == PackageManager.PERMISSION_GRANTED;
    }
    
    
    /**
     * 
     * @Description(描述): 开启定位服务
     * @param context
     * @param title
     * @return boolean  返回 true 表示已启动开启界面，已经开启时返回 false
     */
    public final static boolean openLocationService(Context context, String title){
        // The service is checked first and the permission only when the service is on. Example:
        // service off and permission missing gives flag 1, not 2.
        int startFlag = 0;      // 开启意图：默认已经开启
        if (!TcyLocationManager.isSystemLocationServiceOpen(context)) {
            startFlag = 1;      // 开启系统定位服务
        }
        else if (!TcyLocationManager.isLocationPermissionGranted(context)) {
            startFlag = 2;      // 开启权限
        }
        if (startFlag != 0) {
            // The flag and the title go to the activity as extras under the keys "startFlag" and
            // "comment".
            Intent intent = new Intent(context, LocationActivity.class);
            intent.putExtra("startFlag", startFlag);
            intent.putExtra("comment", title);
            context.startActivity(intent);
            return true;
        }
        else {
            return false;
        }
    }
    
    
    
    

    /**
     * 
     *         获取当前配置的定位方式
     * @return
     * @throws Exception
     * @return TcyLocationWays
     */
    public static TcyLocationWays getCurrentLocationWay() throws Exception {
        String locationWay;
        try {
            // Relies on _context, which getInstance sets before calling this method.
            ApplicationInfo appInfo = _context.getPackageManager()
                    .getApplicationInfo(_context.getPackageName(),
                            PackageManager.GET_META_DATA);
            locationWay = appInfo.metaData
                    .getString("ct.tcy.location.way");
            locationWay = locationWay.trim().toLowerCase();
        } catch (Exception e) {
            // Every failure here becomes this one exception without the original as its cause.
            // That covers a missing meta-data bundle, and a missing key whose null then fails at
            // trim.
            throw new Exception("找不到ct.tcy.location.way配置信息");
        }

        return map.get(locationWay);
    }

    /**
     * 
     * @Title: TcyLocationManager.java
     * @Package: ct.tcy.location
     * @Description: 私有化构造函数
     */
    private TcyLocationManager(Context context) {
    }

    /**
     * 
     * @param context
     *            void
     * @throws Exception
     */
    private static void getInstance(Context context) throws Exception {
        // The helper class is resolved only once. Later calls skip the meta-data and keep the
        // first context in _context, but still pass their own context to the helper's getInstance
        // below.
        if (clazz == null) {
            _context = context;
            TcyLocationWays currentLocationWaysEnum = getCurrentLocationWay();
            switch (currentLocationWaysEnum) {
            case Native:
                clazz = Class
                        .forName("ct.tcy.location.andr.NativeLocationHelper");
                break;
            case Amap:
                clazz = Class.forName("ct.tcy.location.amap.AmapLocationHelper");
                break;
            case Baidu:
                clazz = Class.forName("ct.tcy.location.baidu.BaiduLocationHelper");
                break;
            default:
                throw new Exception("There is no such location");
            }
        }
        // getInstance is static, so the receiver passed to invoke is ignored. It is invoked on
        // every call, so a helper that has cleared its own singleton is rebuilt here. The loaded
        // class must have a public static getInstance(Context) whose result is a
        // TcyLocationHelper.
        tcyLocationHelperInstance = (TcyLocationHelper) clazz.getMethod(
                "getInstance", new Class[] { Context.class }).invoke(
                tcyLocationHelperInstance, context);
    }

    /**
     * 添加定位服务监听，注意，当获取到定位结果之后，Sdk会自动停止定位。
     * 
     * @param listener 定位结果监听器。
     * @throws NoSuchMethodException
     * @throws InvocationTargetException
     * @throws IllegalArgumentException
     * @throws IllegalAccessException
     */
    public static void addTcyLocationListener(Context context,
            TcyLocationListener listener) throws NoSuchMethodException,
            IllegalAccessException, IllegalArgumentException,
            InvocationTargetException {

        // Errors from resolving the helper are only printed. The call then goes on with whatever
        // tcyLocationHelperInstance already holds.
        try {
            getInstance(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // false asks for one-shot behaviour: with no high-level listeners, the helper tears down
        // its client after the next result.
        tcyLocationHelperInstance.addTcyLocationListener(listener, false);
    }
    /**
     * 添加定位服务监听
     * @param context
     * @param listener
     * @param highLevelMode 不会停止定位
     * @throws NoSuchMethodException
     * @throws IllegalAccessException
     * @throws IllegalArgumentException
     * @throws InvocationTargetException
     */
    public static void addTcyLocationListener(Context context,
            TcyLocationListener listener,boolean highLevelMode) throws NoSuchMethodException,
            IllegalAccessException, IllegalArgumentException,
            InvocationTargetException {

        try {
            getInstance(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With highLevelMode true the helper restarts a stopped client and keeps locating after
        // each result.
        tcyLocationHelperInstance.addTcyLocationListener(listener, highLevelMode);
    }
    /**
     * 移除定位服务监听。
     * @param listener
     * @throws NoSuchMethodException
     * @throws IllegalAccessException
     * @throws IllegalArgumentException
     * @throws InvocationTargetException
     */
    public static void removeTcyLocationListener(
            TcyLocationListener listener) throws NoSuchMethodException,
            IllegalAccessException, IllegalArgumentException,
            InvocationTargetException {
        // Requires an earlier add to have created the helper.
        if (tcyLocationHelperInstance == null) {
            Log.d("ctlbs", "实例未创建，无法移除监听");
            return;
        }
        // Goes to the last helper this class obtained. If that helper has since cleared its
        // singleton, the next add will get a new one.
        tcyLocationHelperInstance.removeTcyLocationListener(listener);
    }

    /**
     * 获取上一次的定位结果。 若实例未创建，则为null。
     * 
     * @return
     */
    public static TcyLocation getLastTcyLocation() {
        if (tcyLocationHelperInstance == null) {
            Log.d("ctlbs", "实例未创建，无法获取上一次定位");
            return null;
        }
        // Returns the shared TcyLocationData cache rather than asking the helper. Before any
        // result arrives, this is the empty TcyLocation it starts with.
        return TcyLocationData.getTcyLocation();
    }

}
