package com.evteria.gamecenter.report.model;

import android.content.Context;

/**
 * Base of the reports sent to the Xiaomi SDK: the action name ("ac") and the context the report
 * was built in.
 */
public class XmsdkReport {
  /**
   * Kept for subclasses to read when they fill their fields.
   */
  protected final Context context;
  /**
   * Null until setAc is called.
   */
  private String ac;

  public XmsdkReport(Context context) {
    this.context = context;
  }

  public String getAc() {
    return this.ac;
  }

  public void setAc(String ac) {
    this.ac = ac;
  }
}
