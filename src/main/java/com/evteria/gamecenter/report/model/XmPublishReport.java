/*
 * Builds an "xmpublish" report entry whose constructor captures the device's identifiers and
 * locale once: the visitor ID, the secure android_id setting, a fresh random UUID, the channel
 * read from the context, and the default locale's country and language. Getters return those
 * captured values, and each setter replaces one of them afterwards.
 */
package com.evteria.gamecenter.report.model;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.evteria.gamecenter.report.utils.ReportUtils;
import com.evteria.gamecenter.report.utils.VisitorID;

import java.util.Locale;
import java.util.UUID;

public class XmPublishReport extends XmsdkReport {
  private String androidId;
  private String channel;
  private String deviceId;
  private String lang;
  private String location;
  private String uuid;

  public XmPublishReport(Context context) {
    super(context);
    setAc("xmpublish");
    this.deviceId = VisitorID.getInstance().getID();
    this.androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
    // A new random UUID is drawn for each instance, so two reports built back to back get
    // different uuid values.
    this.uuid = UUID.randomUUID().toString();
    this.channel = ReportUtils.readChannelId(context);
    Log.d("TAGG","XmPublishReport: "+this.channel);
    // Both values come from the default locale at construction time. For a zh_CN default, location
    // becomes "CN" and lang becomes "zh", and a later locale change does not update them.
    this.location = Locale.getDefault().getCountry();
    this.lang = Locale.getDefault().getLanguage();
  }

  public String getAndroidId() {
    return this.androidId;
  }

  public String getChannel() {
    return this.channel;
  }

  public String getDeviceId() {
    return this.deviceId;
  }

  public String getLang() {
    return this.lang;
  }

  public String getLocation() {
    return this.location;
  }

  public String getUuid() {
    return this.uuid;
  }

  public void setAndroidId(String androidId) {
    this.androidId = androidId;
  }

  public void setChannel(String channel) {
    this.channel = channel;
  }

  public void setDeviceId(String deviceId) {
    this.deviceId = deviceId;
  }

  public void setLang(String lang) {
    this.lang = lang;
  }

  public void setLocation(String location) {
    this.location = location;
  }

  public void setUuid(String uuid) {
    this.uuid = uuid;
  }
}
