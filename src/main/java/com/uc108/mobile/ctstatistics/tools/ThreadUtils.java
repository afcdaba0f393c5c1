/*
 * Static shortcuts to the ThreadManager singleton that reset or remove a scheduled TaskBase or
 * queue one on its single-thread executor; resetScheduledTask returns ThreadManager's result
 * unchanged.
 */
package com.uc108.mobile.ctstatistics.tools;

import com.cymevo.m.ctthread.TaskBase;
import com.cymevo.m.ctthread.ThreadManager;

public class ThreadUtils {
    public static boolean resetScheduledTask(TaskBase task, long delay, long period) {
        return ThreadManager.getInstance().resetScheduledTask(task,delay,period);
    }

    public static void removeScheduledTask(TaskBase task){
        ThreadManager.getInstance().removeScheduledTask(task);
    }

    public static void addTask(TaskBase task){
        ThreadManager.getInstance().addTaskToSingleThreadExecutor(task);
    }


}
