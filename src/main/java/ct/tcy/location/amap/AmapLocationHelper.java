/*
 * Adapts AMapLocationClient to TcyLocationHelper as a lazily created singleton whose constructor
 * starts continuous high-accuracy location at the configured interval. Each SDK result is turned
 * into a TcyLocation, kept in the helper and in TcyLocationData, and handed to every registered
 * listener on its own thread. Listeners added in high-level mode keep the client running. When
 * there are none, the first result destroys the client and clears the singleton, so the next
 * getInstance builds a new helper. Failed results are counted, and reaching the forbid_number
 * meta-data value stops the client.
 */
package ct.tcy.location.amap;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode;
import com.amap.api.location.AMapLocationListener;

import ct.tcy.location.TcyLocation;
import ct.tcy.location.TcyLocationConfig;
import ct.tcy.location.TcyLocationData;
import ct.tcy.location.TcyLocationListener;
import ct.tcy.location.base.TcyLocationHelper;

import java.util.ArrayList;

/**
 * 
 * @ClassName: AmapLocationHelper
 * @Package: ct.tcy.location.amap
 * @Description: 高德定位
 */
public class AmapLocationHelper extends TcyLocationHelper implements
        AMapLocationListener {
    /**
     * Set to null by onDestroy. After that, getInstance builds a new helper with empty listener
     * lists and a zero failure count.
     */
    static AmapLocationHelper _instance;// 单例对象
    private AMapLocationClient locationClient = null;// 定位客户端
    /**
     * Static and overwritten by each constructor. addTcyLocationListener uses it when it has to
     * rebuild the client.
     */
    private static Context context;// 上下文
    /**
     * Last converted result, null until the first callback. New listeners get it right away.
     */
    private TcyLocation tcyLocation = null;// 定位数据
    /**
     * Read from the "forbid_number" meta-data. If reading fails it stays 0, so the first failed
     * result stops the client.
     */
    private int forbidMaxNumber;
    private int failureCount = 0;// 定位失败次数,达到forbidMaxNumber时停止定位
    /**
     * Holds every listener, high-level or not, and is the list that gets notified. The high-level
     * list only decides whether location keeps running after a result.
     */
    private ArrayList<TcyLocationListener> listenerList = new ArrayList<TcyLocationListener>();// 监听list
    private ArrayList<TcyLocationListener> listenerHighLevelList = new ArrayList<TcyLocationListener>();// 高级监听list
    /**   
     * <p>Title: AmapLocationHelper</p>   
     * <p>Description: 私有化构造函数</p>    
     */
    private AmapLocationHelper() {
    }

    private AmapLocationHelper(Context context) {
        AmapLocationHelper.context = context;
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            // Bundle.getInt gives 0 when the key is absent, with the same effect as a failed read.
            forbidMaxNumber = appInfo.metaData.getInt("forbid_number");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Location starts as soon as the helper is built, so even a one-shot add triggers a
        // request.
        onStart(context);
    }

    /**
     * 
     * @param context
     * @return AmapLocationHelper
     */
    public static synchronized AmapLocationHelper getInstance(Context context) {
        // Only creation is synchronized; the other methods have no locking.
        if (_instance == null) {
            _instance = new AmapLocationHelper(context);
        }
        return _instance;
    }

    /**
     * 添加监听 listener 监听
     * 
     * @param listener
     *            void
     */
    @Override
    public void addTcyLocationListener(TcyLocationListener listener,boolean highLevelMode) {
        // A high-level add restarts a client that the failure limit stopped, or rebuilds one that
        // was never created. A one-shot add relies on the constructor having started it.
        if(highLevelMode){
            if (locationClient == null) {
                onStart(context);
            } else if (!locationClient.isStarted()) {
                locationClient.startLocation();
            }
        }
        // Duplicates are checked against listenerList only, so adding a listener again in the
        // other mode changes nothing.
        if (listenerList != null && !listenerList.contains(listener)) {
            addListener(listener,highLevelMode);
            Log.e("LBS_SDK", "addTcyLocationListener success");
        }
        // Replays the cached result synchronously on the caller's thread, even for a listener that
        // was already registered. SDK results, by contrast, reach listeners on new threads.
        if(tcyLocation != null){
            listener.onLocationChanged(tcyLocation);
        }
    }

    /**
     * 移除监听 listener
     * 
     * @param listener
     *            void
     */
    @Override
    public void removeTcyLocationListener(TcyLocationListener listener) {
        // Removing the last high-level listener does not stop the client at once; the next result
        // then destroys it because the high-level list is empty.
        if (listenerList != null && listenerList.contains(listener)) {
            listenerList.remove(listener);
            Log.e("LBS_SDK", "removeTcyLocationListener success");
        }
        if(listenerHighLevelList != null && listenerHighLevelList.contains(listener)){
            listenerHighLevelList.remove(listener);
            Log.e("LBS_SDK", "removeHighLevelTcyLocationListener success");
        }
    }

    /**
     * 
     * @Description(描述):停止定位
     * @return void
     */
    private void onStop() {
        // stopLocation only pauses the client and keeps it, so addTcyLocationListener can resume
        // it with startLocation.
        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }

    /**
     * 
     * @Description(描述):销毁定位对象
     * @return void
     */
    private void onDestroy() {
        // Afterwards this object is cut off from getInstance. Its listener lists are not carried
        // over to the helper created next.
        onStop();
        if (locationClient != null) {
            locationClient.onDestroy();
        }
        locationClient = null;
        _instance = null;
        Log.e("LBS_SDK", "locationClient has destory");
    }

    /**
     * 
     * @Description(描述): 创建并启动定位客户端
     * @return void
     */
    private void onStart(Context context) {
        Log.e("LBS_SDK", "location changed");
        // Does nothing when a client already exists. A stopped client is resumed through
        // startLocation instead.
        if (locationClient == null) {
            // 实例化定位类
            try {
                locationClient = new AMapLocationClient(context);
            } catch (Exception e) {
                // 定位SDK拒绝启动时(如未同意隐私政策),按定位失败回调SDK给出的错误
                AMapLocation failed = new AMapLocation("");
                failed.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_INIT);
                failed.setErrorInfo(e.getMessage());
                onLocationChanged(failed);
                // Returns before the option setup because there is no client to configure.
                return;
            }
            // 定位结果监听
            locationClient.setLocationListener(this);
            // 定位参数配置类
            AMapLocationClientOption locationOption = new AMapLocationClientOption();
            // 设置定位模式为高精度模式,可选参数 Battery_Saving, 低功耗模式, 该模式不会使用GPS进行定位
            // Device_Sensors, 仅设备模式, 该模式不会使用网络定位, 只依靠GPS和传感器来定位 Hight_Accuracy, 高精度模式,该模式会同时使用网络定位和GPS定位
            locationOption
                    .setLocationMode(AMapLocationMode.Hight_Accuracy);
            // 设置是否返回地址信息（默认返回地址信息）
            locationOption.setNeedAddress(true);
            // 设置是否只定位一次,默认为false
            locationOption.setOnceLocation(false);
            // 设置是否打开wifi能力
            locationOption.setWifiScan(true);
            // 设置是否允许模拟位置,默认为false，不允许模拟位置
            locationOption.setMockEnable(false);
            // 设置是否开启缓存机制，默认是开启状态
            locationOption.setLocationCacheEnable(false);
            // 设置定位间隔
            locationOption.setInterval(TcyLocationConfig.getInterval());
            // 给定位客户端对象设置定位参数
            locationClient.setLocationOption(locationOption);
            // 启动定位
            locationClient.startLocation();
        }
    }

    /**
     * 
     * @Description(描述): 添加监听到集合中
     * @param listener
     * @param highLevelMode
     * @return void
     */
    private void addListener(TcyLocationListener listener,boolean highLevelMode) {
        // Every listener goes into listenerList; high-level ones also go into the second list.
        listenerList.add(listener);
        if(highLevelMode){
            listenerHighLevelList.add(listener);
        }
    }

    // 接受异步返回的定位结果
    @Override
    public void onLocationChanged(AMapLocation location) {
        Log.e("LBS_SDK", "location changed");

        // A new object each time, so listeners still holding an earlier result do not see it
        // change.
        this.tcyLocation = new TcyLocation();
        // 判断定位结果
        boolean isLocationSuccess = location != null
                && (location.getLatitude() != 0 || location.getLongitude() != 0);
        
        // 根据定位结果封装定位数据对象
        if (isLocationSuccess) {
            // Success only needs one coordinate to be nonzero. Example: latitude 0 and longitude
            // 116.4 succeeds, while exactly (0, 0) or a null location counts as failure.
            Log.e("LBS_SDK", "lbs succeed");
             tcyLocation.setLatitude(location.getLatitude());
             tcyLocation.setLongitude(location.getLongitude());
             Log.d("ceshilbs", "" + location.getLatitude() + "   " +
             location.getLongitude());
            tcyLocation.setError(false);
            tcyLocation.setErrorInfo("");
            tcyLocation.setAddress(location.getAddress());
            tcyLocation.setCity(location.getCity());
            tcyLocation.setCountry(location.getCountry());
            tcyLocation.setDistrict(location.getDistrict());
            tcyLocation.setProvince(location.getProvince());
            tcyLocation.setStreet(location.getStreet());
             // The SDK error code is copied on success too.
             tcyLocation.setErrorCode(location.getErrorCode());
        } else {
            Log.e("LBS_SDK", "lbs failed");
            // Never reset by a success, so failures add up over the helper's life. With
            // forbid_number 3, the third failed result calls onStop. Listeners are still notified
            // of that result.
            failureCount++;// 定位失败次数+1
            if (failureCount >= forbidMaxNumber) {
                onStop();
            }
            tcyLocation.setLatitude(0);
            tcyLocation.setLongitude(0);
            tcyLocation.setError(true);
            tcyLocation.setAddress("");
            tcyLocation.setCity("");
            tcyLocation.setCountry("");
            tcyLocation.setDistrict("");
            tcyLocation.setProvince("");
            tcyLocation.setStreet("");

            // Null gives code -1 with "location = null". A positive SDK code keeps the SDK's error
            // info, and a code of 0 or below gets a generic message.
            if (location == null) {
                tcyLocation.setErrorCode(-1);
                tcyLocation.setErrorInfo("location = null");
            } else {
                tcyLocation.setErrorCode(location.getErrorCode());
                if (location.getErrorCode() > 0) {
                    tcyLocation.setErrorInfo(location.getErrorInfo());
                } else {
                    tcyLocation.setErrorInfo("定位信息获取不成功");
                }
            }
        }
        // One-shot mode: with no high-level listeners the client is destroyed before notification.
        // The result is already built, so listeners still receive it.
        if (listenerHighLevelList.isEmpty()) {// 当高级监听为空的时候,停止定位
            onDestroy();
        }
        // Published to the shared cache that TcyLocationManager.getLastTcyLocation returns.
        TcyLocationData.setTcyLocation(tcyLocation);
        // With no listeners the result is only cached.
        if (listenerList.isEmpty()) {
            return;
        }
        // 通知监听器
        // A copy: the listeners remove themselves from the list in their threads while this loop
        // still walks it, which would skip the next one.
        final ArrayList<TcyLocationListener> notified = new ArrayList<TcyLocationListener>(listenerList);
        for (int i = 0; i < notified.size(); i++) {
            final TcyLocationListener tcyLocationListener = notified.get(i);
            if (tcyLocationListener != null) {
                // One new thread per listener per result, so delivery order among listeners is not
                // fixed. An exception in one listener is caught inside its own thread and does not
                // stop the others.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Log.e("LBS_SDK","tcyLocationListener changed");
                            tcyLocationListener
                                    .onLocationChanged(tcyLocation);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        }
    }

}
