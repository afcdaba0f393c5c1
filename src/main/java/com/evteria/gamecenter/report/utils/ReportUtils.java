package com.evteria.gamecenter.report.utils;

import android.content.Context;

import com.uc108.mobile.channelsdk.CtChannelInfoSDK;

/**
 * Helpers for filling reports.
 */
public class ReportUtils {

  /**
   * The app's channel id, as the channel SDK reads it from the installed package.
   */
  public static String readChannelId(Context context) {
    // Same value as ChannelUtils.getTcyChannel(), read from the channel SDK singleton.
    return CtChannelInfoSDK.getInstance().getTcyChannel();
  }
}
