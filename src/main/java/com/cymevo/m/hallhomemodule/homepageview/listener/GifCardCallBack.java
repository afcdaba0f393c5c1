/*
 * Declares a two-method callback for starting and stopping a GIF on a card.
 */
package com.cymevo.m.hallhomemodule.homepageview.listener;

public interface GifCardCallBack {
    void startGif();

    void stopGif();
}
