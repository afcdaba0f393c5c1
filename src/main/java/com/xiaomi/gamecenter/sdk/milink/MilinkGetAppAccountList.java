/*
 * Request for the gamesdk.account.getappaccounts command. The constructor builds a
 * GetAppAccountsReq protobuf from the caller's fuid and token plus app, device and channel data,
 * and stores it in a_7. The a override decodes the reply bytes into a GetAppAccountsRsp.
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

public class MilinkGetAppAccountList extends MilinkBaseRequest {
	public MilinkGetAppAccountList(Context context, long fuid,
			String token, MiAppEntry miAppEntry) {
		super(context, "gamesdk.account.getappaccounts", miAppEntry);
		// Generated protobuf string setters reject null, so a null or empty value is sent as "" in
		// the Imei field.
		String imei = com.xiaomi.gamecenter.sdk.utils.a.j;
		LoginProto.GetAppAccountsReq getAppAccountsReq = LoginProto.GetAppAccountsReq.newBuilder().setFuid(fuid)
				.setDevAppId(String.valueOf(miAppEntry.getNewAppId())).setToke(token)
				.setSdkVersion("SDK_MI_SP_1.5.6").setImei(TextUtils.isEmpty(imei) ? "" : imei)
				.setUa(k.a()).setChannel(ChannelUtil.readChannelId(context)).build();
		a_7 = getAppAccountsReq;
	}

	@Override
	public final GeneratedMessage a(byte[] data) throws InvalidProtocolBufferException {
		LoginProto.GetAppAccountsRsp getAppAccountsRsp = LoginProto.GetAppAccountsRsp
				.parseFrom(data);
		// The response's retCode is copied into e before the message is returned. Malformed bytes
		// make parseFrom throw InvalidProtocolBufferException instead.
		if (getAppAccountsRsp != null)
			e = getAppAccountsRsp.getRetCode();
		return getAppAccountsRsp;
	}
}
