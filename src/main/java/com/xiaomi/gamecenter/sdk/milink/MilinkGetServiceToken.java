/*
 * Request for the gamesdk.account.getservicetoken command. The constructor fills a
 * GetServiceTokenReq with fuid, token, the app's new app id as a string, and the SDK version,
 * Imei, Ua and channel fields, then stores it in a_7. The a override turns reply bytes into a
 * GetServiceTokenRsp.
 */
package com.xiaomi.gamecenter.sdk.milink;

import android.content.Context;
import android.text.TextUtils;

import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.xiaomi.gamecenter.channel.v1reader.ChannelUtil;
import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;
import com.xiaomi.gamecenter.sdk.utils.k;

import org.xiaomi.gamecenter.milink.msg.LoginProto;

public class MilinkGetServiceToken extends MilinkBaseRequest
{
  public MilinkGetServiceToken(Context context, long fuid, String token, MiAppEntry miAppEntry)
  {
    super(context, "gamesdk.account.getservicetoken", miAppEntry);
    // A null or empty value becomes "" before reaching setImei, because generated protobuf string
    // setters reject null.
    String imei = com.xiaomi.gamecenter.sdk.utils.a.j;
    LoginProto.GetServiceTokenReq getServiceTokenReq = LoginProto.GetServiceTokenReq.newBuilder().setFuid(fuid).setDevAppId(String.valueOf(miAppEntry.getNewAppId())).setToke(token).setSdkVersion("SDK_MI_SP_1.5.6").setImei(TextUtils.isEmpty(imei) ? "" : imei).setUa(k.a()).setChannel(ChannelUtil.readChannelId(context)).build();
    this.a_7 = getServiceTokenReq;
  }

  @Override
  public final GeneratedMessage a(byte[] data)
    throws InvalidProtocolBufferException
  {
    // Undecodable bytes throw InvalidProtocolBufferException out of this method. Otherwise retCode
    // is written to e and the parsed response is returned.
    LoginProto.GetServiceTokenRsp getServiceTokenRsp = LoginProto.GetServiceTokenRsp.parseFrom(data);
    if (getServiceTokenRsp != null)
      this.e = getServiceTokenRsp.getRetCode();
    return getServiceTokenRsp;
  }
}
