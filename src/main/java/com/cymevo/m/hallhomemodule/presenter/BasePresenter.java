/*
 * Base presenter contract: a single start method shared by presenters.
 */
package com.cymevo.m.hallhomemodule.presenter;

public interface BasePresenter {

    void start();

}
