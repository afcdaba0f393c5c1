package com.uc108.preciselogsdk;

import com.cymevo.m.ctthread.TaskBase;
import com.cymevo.m.ctthread.ThreadManager;

import java.util.HashMap;
import java.util.UUID;

/**
 * 流程事件上报入口：事件先写入数据文件，再由上传任务连同此前未上传成功的文件一起上传
 */
public class CtPreciseLogsdk {

    /*本次应用运行的会话ID*/
    private static final String appSessionId = UUID.randomUUID().toString();

    /**
     * Empty until init, so events reported before init carry no common parameters.
     */
    private static HashMap<String, Object> config = new HashMap<String, Object>();
    private static int callerType;

    /**
     * 公共参数：callerType、channelId、pkgCode、pkgId、pkgVersion、platformVersion。
     * 初始化时上传上次运行遗留的数据文件
     */
    public static void init(HashMap<String, Object> preciseConfig) {
        // Copied, so removing callerType below leaves the caller's map untouched.
        config = new HashMap<String, Object>(preciseConfig);
        if (config.get("callerType") != null) {
            // Accepts a number or a numeric string. Other text throws out of init. When the key is
            // absent, the previous callerType is kept.
            callerType = Integer.parseInt(String.valueOf(config.get("callerType")));
        }
        // 调用方类型随事件写入，不作为公共参数
        config.remove("callerType");
        ThreadManager.getInstance().addTaskToSingleThreadExecutor(new CtPreciseDataUploadTask());
    }

    /**
     * 调用方类型：游戏运行中为1，否则为5
     */
    public static void setCallerType(int type) {
        callerType = type;
    }

    static HashMap<String, Object> getConfig() {
        return config;
    }

    /**
     * 在后台线程写入并上传，写入与上传都在同一个单线程队列中依次进行
     */
    public static void preciseEvent(final PreciseDataBean bean) {
        // Stamped on the calling thread, so the callerType at call time is recorded, not the one
        // at the later write.
        stamp(bean);
        ThreadManager.getInstance().addTaskToSingleThreadExecutor(new TaskBase() {
            @Override
            public void run() {
                save(bean);
                // Every event triggers an upload run after its own write, in the same queue.
                new CtPreciseDataUploadTask().run();
            }
        });
    }

    /**
     * 在调用线程中立即写入并上传，用于进程随后可能结束的情况（如游戏崩溃）
     */
    public static void preciseEventSync(PreciseDataBean bean) {
        stamp(bean);
        // Blocks the calling thread for the file write and the upload.
        save(bean);
        new CtPreciseDataUploadTask().run();
    }

    private static void stamp(PreciseDataBean bean) {
        bean.callerType = callerType;
        bean.appSessionId = appSessionId;
    }

    private static void save(PreciseDataBean bean) {
        try {
            // A write failure is only logged, and the upload still runs.
            CtFileUtils.writeUpLoadFile(bean);
        } catch (Exception e) {
            CtFileUtils.writeLog("preciseEvent write error: " + e, "CtPreciseLogsdk");
        }
    }
}
