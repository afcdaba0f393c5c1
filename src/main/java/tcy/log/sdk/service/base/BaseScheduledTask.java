/*
 * Base for periodic tasks that move their own system timer to a new interval. Subclasses seed the
 * last interval with initCurrentScheduledTime and then call resetTaskScheduledTime, which hands
 * the change to a background thread and records the new interval only when it succeeds.
 */
package tcy.log.sdk.service.base;

import com.cymevo.m.ctthread.TaskBase;
import com.cymevo.m.ctthread.ThreadManager;
import com.uc108.mobile.ctstatistics.tools.ThreadUtils;

import java.util.HashMap;

import tcy.log.sdk.dao.PolicyDao;

public abstract class BaseScheduledTask extends TaskBase {
    /**
     * Static, so it is loaded once and shared by every subclass.
     */
    protected static HashMap<String, Long> configs = PolicyDao.get();  //配置
    private long current_scheduled_time = 0; //设置给系统定时器的时间
    private boolean isResetting = false;

    /*
    * 确定给系统定时器设置的上一次时间,仅在尚未设置时生效
    * */
    protected void initCurrentScheduledTime(long time) {
        // Zero means "not yet set", so later calls never overwrite a seeded value.
        if(current_scheduled_time == 0) {
            current_scheduled_time = time;
        }
    }

    /* 重新设置系统定时任务的时间,在后台线程中执行,成功后记录新的时间 */
    protected void resetTaskScheduledTime(final long scheduled_time) {
        if(isResetting) {
            return;
        }
        // The timer already has this interval, so there is no need to reschedule.
        if(current_scheduled_time == scheduled_time) {
            return;
        }
        isResetting = true;
        ThreadManager.getInstance().addTask(new TaskBase() {

            @Override
            public void run() {
                if(ThreadUtils.resetScheduledTask(BaseScheduledTask.this, scheduled_time, scheduled_time)){
                    current_scheduled_time = scheduled_time;
                }
                // The flag is cleared even on failure, so the next call can retry.
                isResetting = false;
            }
        });
    }

    /** 获取常规的间隔请求时间 */
    public abstract long getNormalScheduledTime();
}
