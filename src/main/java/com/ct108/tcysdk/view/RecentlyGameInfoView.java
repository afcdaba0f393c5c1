/*
 * Callback that receives the list of recently played games to display.
 */
package com.ct108.tcysdk.view;

import com.ct108.tcysdk.data.struct.RecentlyGameData;

import java.util.List;

public interface RecentlyGameInfoView {

	/**
	 * 显示最近游戏信息
	 */
	public void showRecentlyGameInfoView(List<RecentlyGameData> recentlyGameList);
}
