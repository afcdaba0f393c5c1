package com.ct108.tcysdk;

import com.ct108.tcysdk.data.struct.PlayerInfo;
import com.ct108.tcysdk.listener.IAgreeToBeInvitedCallback;
import com.ct108.tcysdk.listener.IInviteFriendCallback;

/**
 * 游戏实现的方法，SDK通过Tcysdk.tcysdkGameMethod调用游戏(见CallFriendWrapper)
 */
public abstract class TcysdkGameMethod {

	/**
	 * 取自己所在房间的信息，用于邀请好友
	 */
	public abstract void getMyRoomInfo(int friendId, IInviteFriendCallback callback);

	/**
	 * 接受邀请，进入邀请者的房间
	 */
	public abstract void enterRoomToPlay(PlayerInfo playerInfo, IAgreeToBeInvitedCallback callback);

	/**
	 * 收到邀请消息，询问游戏是否处理
	 */
	public abstract void isHallExcuteInviteMessage(PlayerInfo playerInfo, IAgreeToBeInvitedCallback callback);
}
