/*
 * Holds one user returned by a search, with time defaulting to 0; setOnAppName blanks null names
 * or names containing the platform marker, as FriendData does.
 */
package com.ct108.tcysdk.data.struct;

import java.io.Serializable;

public class SearchUserData implements Serializable {

	public int Sex;
	public String FriendName;
	public String FriendId;
	public String PortraitUrl;
	public int PortraitStatus;

	public String Remark;
	public long time = 0l;
	public String way;
	public boolean IsFriend;

	public String OnAppName;
	public int State;

	public String getOnAppName() {
		return OnAppName;
	}

	public void setOnAppName(String onAppName) {
		if (onAppName == null || onAppName.contains("同城游平台")) {
			OnAppName = "";
		} else {
			OnAppName = onAppName;
		}
	}

}
