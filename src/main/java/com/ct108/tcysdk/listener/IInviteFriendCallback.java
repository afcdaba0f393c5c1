/*
 * Single-method callback that hands a PlayerInfo object to the implementer.
 */
package com.ct108.tcysdk.listener;

import com.ct108.tcysdk.data.struct.PlayerInfo;

public interface IInviteFriendCallback {
    public void onInviteFriend(PlayerInfo player);
}
