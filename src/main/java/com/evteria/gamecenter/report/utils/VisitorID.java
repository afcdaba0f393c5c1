package com.evteria.gamecenter.report.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.uc108.gamecenter.commondata.CtGlobalDataCenter;

import java.util.UUID;

/**
 * A random id made on first use and kept in preferences, so it names this installation across
 * runs.
 */
public class VisitorID {
  private static final String SP_NAME = "report_visitor";
  private static final String KEY_ID = "visitor_id";
  private static VisitorID instance;

  private String id;

  public static synchronized VisitorID getInstance() {
    if (instance == null) {
      instance = new VisitorID();
    }
    return instance;
  }

  public synchronized String getID() {
    if (this.id == null) {
      // Needs CtGlobalDataCenter.applicationContext set before the first call.
      SharedPreferences preferences = CtGlobalDataCenter.applicationContext
          .getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
      // Null on first run; a new UUID is then made and stored.
      this.id = preferences.getString(KEY_ID, null);
      if (this.id == null) {
        this.id = UUID.randomUUID().toString();
        // apply writes in the background, but the id is already held in memory, so later calls in
        // this run return the same value.
        preferences.edit().putString(KEY_ID, this.id).apply();
      }
    }
    return this.id;
  }
}
