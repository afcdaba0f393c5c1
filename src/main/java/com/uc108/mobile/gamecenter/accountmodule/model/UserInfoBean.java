/*
 * Adds nickname, sex code, portrait and an edit flag, false by default, to the user record.
 */
package com.uc108.mobile.gamecenter.accountmodule.model;

import com.uc108.mobile.tcy.userlibrary.UserInfo;

public class UserInfoBean extends UserInfo{

    public String nickName;
    public int sex;
    public String userPortrait;
    public boolean isEdit = false;
}
