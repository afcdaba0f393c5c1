package tcy.log.sdk.service;

import com.uc108.mobile.ctstatistics.tools.ThreadUtils;

import ct.tcy.location.TcyLocation;
import ct.tcy.location.TcyLocationListener;
import ct.tcy.location.TcyLocationManager;

import java.util.HashMap;

import tcy.log.sdk.Global;
import tcy.log.sdk.libs.ComHelper;
import tcy.log.sdk.libs.LogHelper;
import tcy.log.sdk.model.resources.ConstRes;
import tcy.log.sdk.model.resources.FieldsRes;
import tcy.log.sdk.service.base.BaseScheduledTask;

/**
 * The fields are static, so resetConfigs on any instance changes every LocationTask.
 */
public class LocationTask extends BaseScheduledTask implements TcyLocationListener {

    private static long ms_location_normal = 0;
    private static boolean isCycle;

    private static long max_error_count = 0;
    private static long ms_location_error = 0;

    /**
     * Counts consecutive failed fixes; a success clears it.
     */
    private static int errorCount = 0;

    public LocationTask() {
        initConfigs();
    }

    protected void initConfigs() {
        resetConfigs(configs);
        initCurrentScheduledTime(ms_location_normal);
    }

    /**
     * 重置配置数据
     *
     * @param configs
     */
    public void resetConfigs(HashMap<String, Long> configs) {
        // Null keeps the previous values, which are 0 and false before any config is applied.
        if (configs == null) {
            return;
        }

        // A key mapped to null throws on unboxing; the catch then restores all four defaults
        // together.
        try {
            ms_location_normal = configs.containsKey(FieldsRes.KEY_LOCATION_MS_NORMAL) ? configs
                    .get(FieldsRes.KEY_LOCATION_MS_NORMAL) : ConstRes
                    .CONST_LOCATION_MS_NORMAL_DEFAULT;

            // A missing key means repeat; otherwise any value above 0 enables it.
            isCycle = !configs
                    .containsKey(FieldsRes.KEY_LOCATION_IS_CYCLE) || configs
                    .get(FieldsRes.KEY_LOCATION_IS_CYCLE) > 0;

            max_error_count = configs
                    .containsKey(FieldsRes.KEY_LOCATION_MAX_TRY_COUNT) ? configs
                    .get(FieldsRes.KEY_LOCATION_MAX_TRY_COUNT)
                    : ConstRes.CONST_LOCATION_MAX_TRY_COUNT_DEFAULT;

            ms_location_error = configs
                    .containsKey(FieldsRes.KEY_LOCATION_MS_ERROR) ? configs
                    .get(FieldsRes.KEY_LOCATION_MS_ERROR) : ConstRes
                    .CONST_LOCATION_MS_ERROR_DEFAULT;

        } catch (Exception e) {
            ms_location_normal = ConstRes.CONST_LOCATION_MS_NORMAL_DEFAULT;
            isCycle = ConstRes.CONST_LOCATION_IS_CYCLE_DEFAULT;
            max_error_count = ConstRes.CONST_LOCATION_MAX_TRY_COUNT_DEFAULT;
            ms_location_error = ConstRes.CONST_LOCATION_MS_ERROR_DEFAULT;
            LogHelper.Error("定位策略信息获取失败: %s", ComHelper.getErrorInfo(e));
        }
    }

    @Override
    public long getNormalScheduledTime() {
        return ms_location_normal;
    }

    @Override
    public void run() {
        startLocation();
    }

    private void startLocation() {
        try {
            // Registered on every run and removed in onLocationChanged, so each run handles one
            // callback.
            TcyLocationManager.addTcyLocationListener(Global.getContext(), this);
        } catch (Exception e) {
        }
    }

    @Override
    public void onLocationChanged(TcyLocation location) {
        try {
            // If removal fails, nothing is rescheduled for this run.
            TcyLocationManager.removeTcyLocationListener(this);
        } catch (Exception e) {
            LogHelper.Error("定位监听移除失败：%s", ComHelper.getErrorInfo(e));
            return;
        }
        if (location.isError()) {
            errorCount++;
            // With max 5, failures 1 to 5 retry after 2000 ms and the sixth waits
            // ms_location_error. Resetting to 1, not 0, gives later rounds one fewer quick retry.
            if (errorCount > max_error_count) {
                errorCount = 1;
                resetTaskScheduledTime(ms_location_error);
            } else {
                resetTaskScheduledTime(ConstRes.CONST_LOCATION_MS_TRY_INTERVAL);
            }
        } else {
            errorCount = 0;
            Global.setLatitude(location.getLatitude());
            Global.setLongitude(location.getLongitude());
            Global.setAreaname(location.getAddress());
            // Without repeat, the task stops after the first good fix.
            if (!isCycle) {
                ThreadUtils.removeScheduledTask(this);
            } else {
                resetTaskScheduledTime(ms_location_normal);
            }
        }
    }
}
