/*
 * Combines the user's goods balances with the wealth menu items to build the UserWealth rows shown
 * on the profile page. When no wealth items are set, getUserWealth parses them from JSON cached in
 * ProfileConfigUtils. Without goods it lists every item with a count of 0, and with goods it lists
 * only the items whose code matches a goods entry. setUserGoodses saves per-type counts under the
 * current user's id. Both setUserGoodses and updateUserGoods(code, number) send the
 * "TAG_WEALTH_NUM_CHANGE_CODE" local broadcast.
 */
package com.uc108.mobile.gamecenter.profilemodule.utils;

import android.content.Intent;

import com.ct108.sdk.profile.ProfileManager;
import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.profile.bean.FoundModule;
import com.uc108.mobile.api.profile.bean.UserGoods;
import com.uc108.mobile.broadcast.BroadcastManager;
import com.uc108.mobile.gamecenter.profilemodule.bean.UserWealth;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Description：个人页面，用户余额以及物品数量管理
 * PackAge：com.uc108.mobile.gamecenter.profilemodule.utils
 *
 * @ClassName: UserWealthManager
 */
public class UserWealthManager {
    private UserWealthManager() {
    }

    public static UserWealthManager getInstance() {
        return UserWealthHolder.instace;
    }

    /**
     * The nested holder delays building the instance until getInstance first reads it.
     */
    private static class UserWealthHolder {
        public static UserWealthManager instace = new UserWealthManager();
    }

    /**
     * Null until setUserGoodses is called; while null, getUserWealth shows zero counts.
     */
    private List<UserGoods> userGoodses = null;
    private List<FoundModule> wealthItems = null;

    public List<UserWealth> getUserWealth() {
        List<UserWealth> userWealthList = new ArrayList<>();

        //wealthItems为空时从缓存数据初始化
        if (wealthItems == null) {
            // A parse failure is only printed and leaves wealthItems null, so the next call tries
            // the cache again.
            JSONArray jsonArray = null;
            try {
                jsonArray = new JSONArray(ProfileConfigUtils.getInstance().getCacheUserWealthDatas());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonArray != null) {
                wealthItems = ApiManager.getHallHomeApi().parseFoundModule(jsonArray);
            }
        }

        if (wealthItems == null) {
            return userWealthList;
        }
        // With no balances yet, every item is still shown, with its number set to 0, rather than
        // hidden.
        if (userGoodses == null) {
            userWealthList = convertMenubeanToUserWealth(wealthItems);
            return userWealthList;
        }

        // Rows follow the order of wealthItems, and items with no matching goods code are left
        // out. For example, items A, B and C with goods for A and C give rows A and C. A goods
        // code that appears twice gives two rows.
        for (FoundModule temp :
                wealthItems) {
            if (temp == null) {
                continue;
            }

            for (UserGoods userGoods :
                    userGoodses) {
                if (userGoods == null) {
                    continue;
                }
                if (userGoods.getCode().equals(temp.menuCode)) {
                    UserWealth tempUserWealth = getUserWealth(userGoods, temp);
                    if (tempUserWealth != null) {
                        userWealthList.add(tempUserWealth);
                    }
                }
            }
        }

        return userWealthList;
    }

    public List<UserGoods> getUserGoodses() {
        return userGoodses;
    }

    /**
     * Setting null clears the balances and returns before any broadcast is sent.
     */
    public void setUserGoodses(List<UserGoods> userGoodses) {
        this.userGoodses = userGoodses;

        if (this.userGoodses == null) {
            return;
        }
        for (UserGoods userGoods :
                userGoodses) {
            // Types 1 to 3 are saved as int counts for the current user, and type 4 is saved as
            // two strings. Any other type is not saved but still counts for matching in
            // getUserWealth.
            if (userGoods.getGoodsType() == 2) {
                ProfileConfigUtils.getInstance().setTongbaoNumber(ProfileManager.getInstance().getUserProfile()
                                .getUserId(),
                        (int) userGoods.getNumber());
            } else if (userGoods.getGoodsType() == 3) {
                ProfileConfigUtils.getInstance().setDuihuanquanNumber(ProfileManager.getInstance().getUserProfile()
                                .getUserId(),
                        (int) userGoods.getNumber());
            } else if (userGoods.getGoodsType() == 1) {
                ProfileConfigUtils.getInstance().setFlowerNumber(ProfileManager.getInstance().getUserProfile()
                                .getUserId(),
                        (int) userGoods.getNumber());
            } else if (userGoods.getGoodsType() == 4) {
                // Grouping is turned off so that, for example, 1234567 is saved as "1234567" and
                // not "1,234,567".
                NumberFormat nf = NumberFormat.getInstance();
                nf.setGroupingUsed(false);
                String number = nf.format(userGoods.getNumber());
                String canGiveNumber = nf.format(userGoods.getDonateNumber());
                ProfileConfigUtils.getInstance()
                        .setHappyCoinNumberTotal(ProfileManager.getInstance()
                                .getUserProfile().getUserId(), number);
                ProfileConfigUtils.getInstance()
                        .setHappyCoinNumberCanGive(ProfileManager.getInstance()
                                .getUserProfile().getUserId(), canGiveNumber);
            }
        }
        // Sent once, after all the saves.
        updateUserGoods();

    }

    public List<FoundModule> getWealthItems() {
        return wealthItems;
    }

    /**
     * Stores the list as given, without a broadcast, and getUserWealth uses it from then on
     * instead of the cache.
     */
    public void setWealthItems(List<FoundModule> wealthItems) {
        this.wealthItems = wealthItems;
    }


    /**
     * 转化为UserWealth
     */
    public UserWealth getUserWealth(UserGoods userGoods, FoundModule wealthItem) {
        // A null on either side gives null, which getUserWealth skips.
        if (userGoods == null || wealthItem == null) {
            return null;
        }
        UserWealth userWealth = new UserWealth();

        userWealth.code = userGoods.getCode();
        userWealth.name = wealthItem.menuName;
        // The count comes from the goods entry, and every other field comes from the menu item.
        userWealth.number = userGoods.getNumber();
        userWealth.iconUrl = wealthItem.iconUrl;

        userWealth.url = wealthItem.h5Url;
        userWealth.type = wealthItem.businessType;
        userWealth.lastClickTimestamp = wealthItem.redDotLastClickStamp;
        userWealth.redDotStamp = wealthItem.redDotStamp;

        return userWealth;
    }

    /**
     * Builds one row per module with number 0 and gives an empty list for null or empty input.
     */
    public List<UserWealth> convertMenubeanToUserWealth(List<FoundModule> foundModules) {
        List<UserWealth> userWealths = new ArrayList<>();

        if (CollectionUtils.isEmpty(foundModules)) {
            return userWealths;
        }

        for (FoundModule temp :
                foundModules) {
            UserWealth tempUserWealth = new UserWealth();
            tempUserWealth.code = temp.menuCode;
            tempUserWealth.name = temp.menuName;
            tempUserWealth.number = 0;
            tempUserWealth.iconUrl = temp.iconUrl;

            tempUserWealth.url = temp.h5Url;
            tempUserWealth.type = temp.businessType;
            tempUserWealth.lastClickTimestamp = temp.redDotLastClickStamp;
            tempUserWealth.redDotStamp = temp.redDotStamp;

            userWealths.add(tempUserWealth);
        }
        return userWealths;
    }

    /**
     * 更新用户的资产的数量
     *
     * @param code
     * @param number
     */
    public void updateUserGoods(String code, String number) {
        // Every goods entry with this code is updated. code must not be null because its equals is
        // called, and the broadcast is sent even when nothing matched.
        if (userGoodses != null) {
            for (UserGoods userGoods :
                    userGoodses) {
                if (code.equals(userGoods.getCode())) {
                    userGoods.setNumber(number);
                }
            }
        }

        updateUserGoods();
    }

    private void updateUserGoods() {
        // Listeners have to register this exact action string to hear count changes.
        Intent intent = new Intent("TAG_WEALTH_NUM_CHANGE_CODE");
        BroadcastManager.getInstance().sendLocalBroadcast(intent);
    }
}
