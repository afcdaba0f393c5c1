/*
 * Small helpers for the profile pages: prefer a friend's remark over the username, format charm
 * values with Chinese units, test whether a visitor is already listed, decide whether the
 * draw-award superior-modify entry is shown, and compute the gap between three pay buttons across
 * the screen width.
 */
package com.uc108.mobile.gamecenter.profilemodule.utils;

import android.content.Context;

import com.ct108.sdk.profile.ProfileManager;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.gamecenter.commonutils.utils.Utils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.gamecenter.profilemodule.R;
import com.uc108.mobile.gamecenter.profilemodule.bean.VisitInfoBean;

import java.util.List;

public class CommonUtilsInProfile {
    /**
     * 获取昵称，优先显示备注名称
     */
    public static String getRemarksorUsername(String userid, String username) {
        // Only a null remark falls back to username; an empty remark string is returned as it is.
        String remarkName = ApiManager.getFriendApi().getFriendRemark(userid);
        if (remarkName != null) {
            return remarkName;
        } else {
            return username;
        }
    }

    /**
     * 将魅力值按位转换为中文形式
     */
    public static String editCharmNum(int charmValue) {
        // Worked examples: 123456789 (9 digits) gives "1" + "." + "2" + "亿" = "1.2亿"; 56789 gives
        // "5.6万"; values under five digits are returned unchanged. Only one decimal digit is kept
        // and the rest is cut, not rounded.
        String charmValueS = Integer.toString(charmValue);

        StringBuffer buffer = new StringBuffer();
        if (charmValueS.length() >= 9) {
            buffer.append(charmValueS.substring(0, charmValueS.length() - 8))
                    .append('.');
            buffer.append(charmValueS.substring(charmValueS.length() - 8,
                            charmValueS.length() - 7)).
                    append('亿');
            return buffer.toString();
        } else if (charmValueS.length() >= 5) {
            buffer.append(charmValueS.substring(0, charmValueS.length() - 4)).append('.');
            buffer.append(charmValueS.substring(charmValueS.length() - 4, charmValueS.length() - 3)).
                    append('万');
            return buffer.toString();
        }
        return charmValueS;
    }

    // 判断是否在得到的访客列表中存在，为消除重复显示添加的保护
    public static boolean existInVisitlist(List<VisitInfoBean> visitorList, VisitInfoBean vvisitInfo) {
        // Compares visit IDs with equals on each list entry, so the first entry with the same ID
        // returns true.
        String userid = vvisitInfo.getVisitId();
        for (VisitInfoBean bean : visitorList) {
            if (bean.getVisitId().equals(userid)) {
                return true;
            }
        }

        return false;
    }

    public static boolean showModifySuperiorForDrawAward() {
        if (!ApiManager.getAccountApi().isLogined()) {
            return false;
        }
        ProfileConfigUtils configUtils = ProfileConfigUtils.getInstance();
        int status = configUtils.getStatusForDrawAward();
        LogUtil.e("status:" + status + " getBindSuperiorForDrawAward:" + configUtils.getBindSuperiorForDrawAward()
                + " userId:" + (ProfileManager.getInstance().getUserProfile().getUserId() == configUtils.getUserForDrawAward()));

        boolean showModify;
        // The entry is shown only when the user is logged in, the bind flag is set, status is one
        // of 0, 1, 5, 7 or 9, and the current user ID equals the stored draw-award user ID.
        showModify = (status == 0 || status == 1 || status == 5 || status == 7 || status == 9);
        return configUtils.getBindSuperiorForDrawAward() && showModify && ProfileManager.getInstance().getUserProfile().getUserId() == configUtils.getUserForDrawAward();
    }

    public static int getSpace(Context context) {
        // Screen width minus three button widths, split into four gaps (both edges and the two
        // between buttons); for example 1080 px with 300 px buttons gives 180 / 4 = 45. The
        // dimension is cast to int, dropping its fraction.
        int j = Utils.displayMetrics().widthPixels - 3 * (int) context.getResources().getDimension(R.dimen.button_pay_item_width);
        return j / 4;
    }
}
