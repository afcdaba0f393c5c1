/*
 * Runnable base type that every ThreadManager submit and schedule method takes.
 */
package com.cymevo.m.ctthread;

public abstract class TaskBase implements Runnable {

    @Override
    abstract public void run();
}
