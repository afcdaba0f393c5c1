/*
 * Shows a user's head picture in a CtSimpleDraweView: a sex-specific default drawable as
 * background, half opacity for offline users, and a remote image loaded on top unless the URL is
 * absent or the picture failed review. Both shorter entry points feed the seven-argument method,
 * which does all the work.
 */
package com.ct108.tcysdk.tools;

import com.ct108.tcysdk.Tcysdk;
import com.ct108.tcysdk.data.GlobalData;
import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.data.struct.PortraitData;
import com.uc108.ctimageloader.CtImageLoader;
import com.uc108.ctimageloader.view.CtSimpleDraweView;
import com.uc108.gamecenter.commonutils.utils.Utils;

/**
 * 
 * @ClassName: PortraitHelper
 * @Description: 显示头像帮助类
 */
public class PortraitHelper {

    /** 默认一个大小图片 */
    private static final String DEFAULTSIZE = "100-100";

    /**
     * 显示自己的头像
     * 
     * @param headContainerView
     *            显示头像的控件
     */
    public static void showMyPortrait(CtSimpleDraweView headContainerView) {
        // For the current user, status and state are fixed constants rather than stored values, so
        // only the presence of a URL decides whether an image is requested.
        showPortrait(headContainerView, GlobalData.UserBasicInfo.getUserID() + "", GlobalData.UserBasicInfo.getSex(),
                GlobalData.getMyPortraitData() == null ? null : GlobalData.getMyPortraitData().portraiturl, PortraitData.STATUS_AUDINGSUCCEED, FriendData.STATE_ONLINE);
    }

    /**
     * 
     * @param headContainerView
     *            显示头像的控件
     * @param userId
     *            用户Id
     * @param sex
     *            用户性别
     * @param url
     *            头像地址
     * @param status
     *            头像状态 PortraitData.STATUS_AUDINGSUCCEED等
     * @param state
     *            为0时以半透明显示
     */
    public static void showPortrait(CtSimpleDraweView headContainerView, String userId, int sex, String url, int status, int state) {
        showPortrait(headContainerView,userId,sex,url,status,state,false);
    }

    public static void showPortrait(CtSimpleDraweView headContainerView, String userId, int sex, String url, int status, int state, boolean needUpdateUrl) {
        if (null == headContainerView) {
            return;
        }
        
        // The default drawable is looked up by a name built from sex, e.g. sex 1 gives
        // "tcy_head_1". When no such drawable exists, the id is not positive and the background is
        // left unchanged.
        int drawableId = Utils.getIdByName("drawable", "tcy_head_" + sex);
        if (drawableId > 0) {
            headContainerView.setBackgroundDrawable(Tcysdk.getInstance().getTopContext().getResources()
                    .getDrawable(drawableId));        
            if(needUpdateUrl){
                // Clearing the old bitmap keeps a previous picture from showing while the new URL
                // loads; this happens only when a default drawable was found.
                headContainerView.setImageBitmap(null);
            }
        }
        
        // 显示灰度图
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            // A state of 0 dims the view to half opacity; before Honeycomb, alpha is left
            // unchanged.
            if (state == FriendData.STATE_OFFLINE) {
                headContainerView.setAlpha(0.5f);
            } else {
                headContainerView.setAlpha(1.0f);
            }
        }
        
        // The literal string "null" counts as a missing URL, keeping the default background.
        if (url == null || url.equals("") || url.equals("null")) {
            // 没有头像地址，保留默认背景
        } else {
            // Any status other than review failure, pending ones included, goes on to load the
            // image keyed by userId with the fixed "100-100" size string.
            if (status == PortraitData.STATUS_AUDINGFAILED) {
                // 审核失败，保留默认背景
            } else {
                // 显示用户自定义的图像
            	CtImageLoader.getInstance().loadImage(userId,url,DEFAULTSIZE,headContainerView);
            }
        }

    }
}
