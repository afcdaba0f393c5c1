/*
 * Static setters that save a per-user wealth count through the ProfileConfigUtils singleton and
 * then pass the same value, as a string, to UserWealthManager.updateUserGoods under a fixed code.
 * In each of the four methods the stored value is written before the manager is told.
 */
package com.uc108.mobile.gamecenter.profilemodule.utils;

public class ProfileConfigUtilsWrapper {
    public static void setTongbaoNumber(int userId, int number) {
        ProfileConfigUtils.getInstance().setTongbaoNumber(userId, number);
        UserWealthManager.getInstance().updateUserGoods("Ftbcz",number+"");
    }

    public static void setDuihuanquanNumber(int userId, int number) {
        ProfileConfigUtils.getInstance().setDuihuanquanNumber(userId, number);
        UserWealthManager.getInstance().updateUserGoods("Flqsj",number+"");
    }
    public static void setHappyCoinNumberTotal(int userId, String number) {
        ProfileConfigUtils.getInstance().setHappyCoinNumberTotal(userId, number);
        UserWealthManager.getInstance().updateUserGoods("Fhlb",number);
    }
    public static void setFlowerNumber(int userId, int number) {
        ProfileConfigUtils.getInstance().setFlowerNumber(userId, number);
        UserWealthManager.getInstance().updateUserGoods("Fxhsj",number+"");
    }
}
