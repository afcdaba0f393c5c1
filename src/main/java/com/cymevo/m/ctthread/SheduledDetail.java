/*
 * Pairs a fixed-rate task's period with the future ThreadManager scheduled for it.
 */
package com.cymevo.m.ctthread;

import java.util.concurrent.ScheduledFuture;

class SheduledDetail {

    /**
     * 间隔时间
     */
    long period;

    /**
     * 执行后的对象
     */
    ScheduledFuture<?> scheduledFuture;

}
