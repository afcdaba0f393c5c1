/*
 * Request for the gamesdk.account.recordloginaccount command. It carries only fuid, the app's new
 * app id as a string, the chosen appAccountId and the token, with no device or channel fields. The
 * request is stored in a_7, and a decodes the reply into a RecordLoginAppAccountRsp.
 */
package com.xiaomi.gamecenter.sdk.milink;

import android.content.Context;

import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;

import org.xiaomi.gamecenter.milink.msg.LoginProto;

public class MilinkRecordLoginAppAccount extends MilinkBaseRequest
{
  public MilinkRecordLoginAppAccount(Context context, long fuid, long appAccountId, String token, MiAppEntry miAppEntry)
  {
    super(context, "gamesdk.account.recordloginaccount", miAppEntry);
    LoginProto.RecordLoginAppAccountReq recordLoginAppAccountReq = LoginProto.RecordLoginAppAccountReq.newBuilder().setFuid(fuid).setDevAppId(String.valueOf(miAppEntry.getNewAppId())).setAppAccountId(appAccountId).setToke(token).build();
    this.a_7 = recordLoginAppAccountReq;
  }

  @Override
  public final GeneratedMessage a(byte[] data)
    throws InvalidProtocolBufferException
  {
    // Parsing either throws on malformed bytes or yields a response whose retCode is then copied
    // into e.
    LoginProto.RecordLoginAppAccountRsp recordLoginAppAccountRsp = LoginProto.RecordLoginAppAccountRsp.parseFrom(data);
    if (recordLoginAppAccountRsp != null)
      this.e = recordLoginAppAccountRsp.getRetCode();
    return recordLoginAppAccountRsp;
  }
}
