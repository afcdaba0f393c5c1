/*
 * Static helpers shared across the app. They turn download tasks into progress text or a progress
 * number, and timestamps and counts into display strings. They also write crash logs, build pinyin
 * search keys, route push payloads to screens, size list views, fetch generated nicknames with
 * retries, load recent strangers from local files, detect token text on the clipboard and build a
 * request header of installed games. Strings, files and the clipboard all come from
 * CtGlobalDataCenter.applicationContext, so it must be set before these run. The three nickname
 * methods call each other in a fixed order and share errorMaxNum as their retry bound.
 */
package com.uc108.mobile.gamecenter.util;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ct108.download.DownloadTask;
import com.ct108.sdk.profile.ProfileManager;
import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.gamecenter.commonutils.utils.FileUtils;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.gamecenter.commonutils.utils.PackageUtilsInCommon;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.gamecenter.R;
import com.uc108.mobile.gamecenter.bean.RecomFriend;
import com.uc108.mobile.gamecenter.nativemanager.JniNicknameManager;
import com.uc108.mobile.gamecenter.ui.EventWebActivity;
import com.uc108.mobile.gamecenter.ui.UIHelper;
import com.uc108.mobile.gamelibrary.cache.GameCacheManager;
import com.uc108.mobile.pinyin.PinyinFormat;
import com.uc108.mobile.pinyin.PinyinHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtilBase {
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so Calendar.SUNDAY (1) maps to index 0 and
     * Saturday (7) to index 6.
     */
    private static final String[] WEEK_STR = new String[]{"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    //最大重试次数
    private static int errorMaxNum = 2;


    /**
     * 通过id得到string
     *
     * @param resId
     * @return
     */
    public static String getString(int resId) {
        // Uses the global application context, so it works without an Activity but fails if that
        // context has not been assigned yet.
        return
                CtGlobalDataCenter.applicationContext.getString(resId);
    }


    /**
     * 取得下载速度
     *
     * @param task 任务
     * @return 下载速度
     */
    public static String generateSpeed(DownloadTask task) {
        // Starts as "" so a null task, an uncached app or an unknown appType still yields a string
        // that the status suffixes can extend.
        String speed = "";
        if (task == null) {
            return speed;
        }

        AppBean appBean = GameCacheManager.getInstance().getAppCache(task.getId());

        if (appBean != null) {

            // Type 2 apps are scaled to 95 percent, so a finished size of 50 out of 100 shows
            // "47.5%" rather than "50.0%".
            if (appBean.appType == 2) {
                speed = String.format("%.1f%%", ((double) task.getDownloadFinishedSize() * 95) / task.getDownloadTotalSize());
            } else if (appBean.appType == 1) {
                speed = String.format("%.1f%%", ((double) task.getDownloadFinishedSize() * 100) / task.getDownloadTotalSize());
            }

        }
        // Status 2 appends whole kilobytes per second, for example 204800 bytes per second divided
        // by 1024 gives "200KB/" plus the seconds string. A negative speed with status 2 matches
        // none of the branches and appends nothing.
        if (task.getDownloadSpeed() >= 0 && task.getStatus() == 2) {
            speed += " (" + task.getDownloadSpeed() / 1024 + "KB/" + getString(R.string.second) + ")";
        } else if (task.getStatus() == 1) {
            speed = "等待中";
        } else if (task.getStatus() == 4) {
            speed += "（已暂停）";
        }
        return speed;
    }


    /**
     * 取得下载进度百分比
     *
     * @param task 任务
     * @return 下载进度
     */
    public static String generateSpeedSpecial(DownloadTask task) {
        // Same percentage rule as generateSpeed (95 percent scale for appType 2, 100 for appType
        // 1), without the speed, waiting or paused suffixes.
        String speed = "";
        if (task == null) {
            return speed;
        }

        AppBean appBean = GameCacheManager.getInstance().getAppCache(task.getId());

        if (appBean != null) {

            if (appBean.appType == 2) {
                speed = String.format("%.1f%%", ((double) task.getDownloadFinishedSize() * 95) / task.getDownloadTotalSize());
            } else if (appBean.appType == 1) {
                speed = String.format("%.1f%%", ((double) task.getDownloadFinishedSize() * 100) / task.getDownloadTotalSize());
            }
        }
        return speed;
    }


    /**
     * 获取下载进度
     *
     * @param appBean 游戏/应用bean 用来判断是游戏还是应用
     * @param task    下载任务
     * @return
     */
    public static int getProgress(AppBean appBean, DownloadTask task) {
        // Returns -1 when the bean or task is null, or when the total size is 0, which avoids
        // dividing by zero.
        if (appBean != null && task != null) {

            if (task.getDownloadTotalSize() == 0) {
                LogUtil.e("task downloadTotalSize is 0!!! task is (id:" + task.getId() + " url:" + task.getUrl() + ")");
                return -1;
            } else {
                float rate;
                // The 95 percent cap for type 2 is lifted only for statuses 16 and 32, which then
                // report the full percentage.
                if (appBean.appType == 2 && task.getStatus() != 16 && task.getStatus() != 32) {
                    rate = 0.95f;
                } else {
                    rate = 1.0f;
                }
                // Percentage first, then the rate: 50 of 100 finished with rate 0.95 gives 50
                // times 0.95, which is 47.5 and is truncated to 47.
                return (int) ((task.getDownloadFinishedSize() * 100 / task.getDownloadTotalSize()) * (rate));
            }
        }
        return -1;
    }


    /**
     * 获得随机的list
     *
     * @param listAll
     * @return
     */
    public static List<? extends Serializable> getRandomList(List<? extends Serializable> listAll) {
        // Builds a random permutation of listAll. randomCommon returns size distinct values from 1
        // to size, and each one is shifted down by one to use as an index. An empty list gives an
        // empty array and so an empty result.
        List<Serializable> result = new ArrayList<Serializable>();
        int[] resultCommon = randomCommon(1, listAll.size() + 1, listAll.size());
        for (int i : resultCommon) {
            result.add(listAll.get(i - 1));
        }
        return result;
    }


    /**
     * 产生随机数
     *
     * @param min
     * @param max
     * @param n
     * @return
     */
    private static int[] randomCommon(int min, int max, int n) {
        // Returns null when n is larger than max minus min plus one, or when max is less than min.
        if (n > (max - min + 1) || max < min) {
            return null;
        }
        int[] result = new int[n];
        int count = 0;
        while (count < n) {
            // Draws from min up to max minus 1, since Math.random() is below 1. For min 1 and max
            // 4 the values are 1, 2 or 3.
            int num = (int) (Math.random() * (max - min)) + min;
            boolean flag = true;
            // Rejection sampling: a draw already present in result is discarded and the loop draws
            // again until n distinct values are stored.
            for (int j = 0; j < n; j++) {
                if (num == result[j]) {
                    flag = false;
                    break;
                }
            }
            if (flag) {
                result[count] = num;
                count++;
            }
        }
        return result;
    }


    /**
     * Uses the clock style (flag 0) and turns any exception into an empty string.
     */
    public static String getShowTime(long timeStamp) {
        try {


            return getShowTime(timeStamp, 0);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Compares the timestamp with the current time in the default calendar. Earlier calendar days
     * become yesterday, a weekday name or an unpadded year/month/day. Only the same calendar day
     * gets a clock time or a relative time, depending on flag.
     */
    public static String getShowTime(long timeStamp, int flag) {
        long timeNow = System.currentTimeMillis();
        Date dateTime = new Date(timeStamp);
        Date dateNow = new Date(timeNow);
        Calendar calendar = Calendar.getInstance();
        Calendar calendarNow = Calendar.getInstance();
        calendar.setTime(dateTime);
        calendarNow.setTime(dateNow);

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour;
        int minute;
        String hourString;
        String minuteString;
        int week = calendar.get(Calendar.DAY_OF_WEEK) - 1;

        int yearNow = calendarNow.get(Calendar.YEAR);
        int monthNow = calendarNow.get(Calendar.MONTH) + 1;
        int dayNow = calendarNow.get(Calendar.DAY_OF_MONTH);
        int hourNow;
        int minuteNow;


        if (year == yearNow) {
            if (month == monthNow) {
                if (day == dayNow) {
                    hour = calendar.get(Calendar.HOUR_OF_DAY);
                    minute = calendar.get(Calendar.MINUTE);
                    hourNow = calendarNow.get(Calendar.HOUR_OF_DAY);
                    minuteNow = calendarNow.get(Calendar.MINUTE);
                    // Zero-pads hour and minute to two digits, so 9:05 becomes "09:05".
                    if (hour == 0) {
                        hourString = "00";
                    } else {
                        if (hour < 10) {
                            hourString = "0" + hour;
                        } else {
                            hourString = String.valueOf(hour);
                        }
                    }
                    if (minute == 0) {
                        minuteString = "00";
                    } else {
                        if (minute < 10) {
                            minuteString = "0" + minute;
                        } else {
                            minuteString = String.valueOf(minute);
                        }
                    }
                    // Flag 0 gives the clock time, flag 1 gives the hours-ago or minutes-ago text,
                    // and any other flag gives "".
                    switch (flag) {
                        case 0:
                            return hourString + ":" + minuteString;
                        case 1: {
                            return getReturnTimeCase1(hourNow, hour, minuteNow, minute);
                        }
                        default:
                            return "";
                    }

                } else {
                    // Same month but a different day. A timestamp later than now falls to the
                    // year/month/day form. Otherwise the gap is the difference of the day-of-month
                    // numbers: 1 shows yesterday, 2 to 5 show the weekday name, and larger gaps
                    // show the full date.
                    long sub = timeNow - timeStamp;
                    if (sub > 0) {
                        int yesterday = calendarNow.get(Calendar.DAY_OF_MONTH);
                        int deltaDay = Math.abs(yesterday - day);
                        if (deltaDay < 2) {
                            return "昨天";
                        } else if (deltaDay < 6) {
                            return WEEK_STR[week];
                        } else {
                            return year + "/" + month + "/" + day;
                        }
                    } else {
                        return year + "/" + month + "/" + day;
                    }
                }
            } else {
                // A different month in the same year cannot use day-of-month subtraction, so the
                // gap is measured in milliseconds instead.
                long sub = timeNow - timeStamp;
                if (sub > 0) {
                    hour = calendar.get(Calendar.HOUR_OF_DAY);
                    minute = calendar.get(Calendar.MINUTE);
                    hourNow = calendarNow.get(Calendar.HOUR_OF_DAY);
                    minuteNow = calendarNow.get(Calendar.MINUTE);
                    // 两个时间都回退到当天零点后再计算相差天数
                    timeStamp = timeStamp - hour * 1000 * 3600 - minute * 1000 * 60;
                    timeNow = timeNow - hourNow * 1000 * 3600 - minuteNow * 1000 * 60;
                    int deltaDay = (int) (Math.abs(timeNow - timeStamp) / 1000 / 3600 / 24);
                    if (deltaDay < 2) {
                        return "昨天";
                    } else if (deltaDay < 6) {
                        return WEEK_STR[week];
                    } else {
                        return year + "/" + month + "/" + day;
                    }
                } else {
                    return year + "/" + month + "/" + day;
                }
            }
        } else {
            // A different calendar year always shows the unpadded year/month/day.
            return year + "/" + month + "/" + day;
        }
    }

    /**
     * Any whole-hour difference of at least 1 wins: 10:50 against 9:20 gives "1小时前". Within the
     * same hour the minute gap is used: 10:30 against 10:10 gives "20分钟前".
     */
    private static String getReturnTimeCase1(int hourNow, int hour, int minuteNow, int minute) {
        int deltaHour = hourNow - hour;
        int deltaMinute = minuteNow - minute;
        if (deltaHour >= 1) {
            return deltaHour + "小时前";
        }
        int deltaMinuteAbs = Math.abs(deltaMinute);
        return deltaMinuteAbs + "分钟前";
    }

    /**
     * 获取显示的时间
     *
     * @param stampTime
     * @return
     */
    public static String getShowDate(long stampTime) {

        Calendar calendarA = Calendar.getInstance();
        calendarA.setTimeInMillis(stampTime);

        Calendar calendarB = Calendar.getInstance();
        calendarB.setTimeInMillis(System.currentTimeMillis());
        String pattern = "";
        // The year is left out when the timestamp is in the current year. The month is unpadded
        // and the day zero-padded, so the fifth of March shows as "3月05日".
        if (calendarA.get(Calendar.YEAR) == calendarB.get(Calendar.YEAR)) {
            pattern = "M月dd日";
        } else {
            pattern = "yyyy年M月dd日";
        }
        // SimpleDateFormat uses the default locale and time zone here, the same ones the Calendar
        // year check used.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(new Date(stampTime));
    }

    /**
     * 保存崩溃信息到文件
     *
     * @param crashInfo
     * @return 返回文件名称, 为方便开发人员与崩溃信息对应
     */
    public static String saveCrashInfo2File(String crashInfo) {

        // Puts app version and device details ahead of the crash text, so every log shows which
        // build and OS produced it.
        StringBuffer sb = new StringBuffer();
        sb.append("versionName: " + PackageUtilsInCommon.getVersionName() + "\n");
        sb.append("versionCode: " + PackageUtilsInCommon.getVersionCode() + "\n");
        sb.append("SystemVersion: " + Build.MODEL + "," + Build.VERSION.SDK_INT + "," + Build.VERSION.RELEASE + "\n");
        sb.append(crashInfo);
        FileOutputStream fos = null;
        try {
            long timestamp = System.currentTimeMillis();
            String time = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date());
            // The millisecond timestamp is appended after the second-resolution time, so two
            // crashes within the same second get different file names.
            String fileName = "crash-" + time + "-" + timestamp + ".log";
            // The file is written only when external storage is mounted, under the package-name
            // folder's logs directory. The name is returned either way, even when nothing was
            // written.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + CtGlobalDataCenter.applicationContext.getPackageName() + File.separator + "logs";
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                fos = new FileOutputStream(path + File.separator + fileName);
                fos.write(sb.toString().getBytes());
            }
            return fileName;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached only when writing threw, so null means the save failed.
        return null;
    }

    /**
     * 取得显示用的游玩人数
     *
     * @param num
     * @return
     */
    public static String getShowPlayNum(int num) {
        String showStr = "";
        // Values up to 9999 are shown whole. 12345 becomes "1.2万人", keeping one truncated decimal.
        // 99999 reaches the next branch and becomes "9万人". 123456789 becomes "1.2亿人".
        if (num < 10000) {
            showStr = String.valueOf(num + "人");
        } else if (num < 99999) {
            showStr = String.valueOf(num / 10000 + "." + (num - num / 10000 * 10000) / 1000 + "万人");
        } else if (num < 99999999) {
            showStr = String.valueOf(num / 10000 + "万人");
        } else {
            showStr = String.valueOf(num / 100000000 + "." + (num - num / 100000000 * 100000000) / 10000000 + "亿人");
        }
        return showStr;
    }

    /**
     * Same thresholds and truncation as getShowPlayNum without the unit suffix: 12345 gives "1.2"
     * and 100000 gives "10".
     */
    public static String getShowNum(int num) {
        String showStr = "";
        if (num < 10000) {
            showStr = String.valueOf(num);
        } else if (num < 99999) {
            showStr = String.valueOf(num / 10000 + "." + (num - num / 10000 * 10000) / 1000);
        } else if (num < 99999999) {
            showStr = String.valueOf(num / 10000);
        } else {
            showStr = String.valueOf(num / 100000000 + "." + (num - num / 100000000 * 100000000) / 10000000);
        }
        return showStr;
    }

    /**
     * 比较2个日期的大小
     *
     * @param oldDate 旧日期
     * @param newDate 新日期
     * @return 新日期年份更大、同年而月份更大、或年月日都相同时返回true, 否则返回false
     */
    public static boolean isNewerDate(String oldDate, String newDate) {
        int year1 = 0;
        int month1 = 0;
        int day1 = 0;

        int year2 = 0;
        int month2 = 0;
        int day2 = 0;

        // Expects "year-month-day" with numeric parts. A parse failure or a missing part leaves
        // that side's remaining fields at 0, so an unparsable old date compares as older than any
        // valid new one.
        try {
            String[] temp1 = oldDate.split("-");
            year1 = Integer.parseInt(temp1[0]);
            month1 = Integer.parseInt(temp1[1]);
            day1 = Integer.parseInt(temp1[2]);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String[] temp2 = newDate.split("-");
            year2 = Integer.parseInt(temp2[0]);
            month2 = Integer.parseInt(temp2[1]);
            day2 = Integer.parseInt(temp2[2]);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (year2 > year1) {
            return true;
        } else if (year2 == year1 && month2 > month1) {
            return true;
        } else if (year2 == year1 && month2 == month1 && day2 == day1) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isUserinfoActivity(Object obj) {
        // Matches on the simple class name only, so a same-named class in any package also counts.
        // A null obj throws.
        String className = obj.getClass().getSimpleName();
        return "NewUserInfoActivity".equals(className);
    }

    /**
     * 退回上一级Activity
     *
     * @param currentActivity
     * @param activitySize
     */
    public static void checkBackCount(Activity currentActivity, int activitySize) {
        List<Activity> runActivities = BaseActivity.mActivities;
        // activitySize comes from the caller, and mActivities must hold at least two entries for
        // the second-from-top lookup. When that entry is the user-info screen, the hall home
        // screen is shown instead.
        if (activitySize > 2 && isUserinfoActivity(runActivities.get(runActivities.size() - 2))) {
            UIHelper.showHallHomeActivity(currentActivity);
        }
    }

    /**
     * 拼音生成：用于搜索过程
     */
    public static String getPinYinStr(String srcStr) {
        // Lowercase flag passed as true. The two-argument overload ignores it.
        return getPinYinStr(srcStr, true);
    }

    public static String getPinYinStr(String srcStr, boolean isLowercase) {
        if (TextUtils.isEmpty(srcStr)) {
            return "";
        }

        // Produces "full pinyin without tones and separators, short pinyin", so a search can match
        // either the spelled-out or the abbreviated form.
        StringBuilder returnStr = new StringBuilder();

        returnStr.append(PinyinHelper.convertToPinyinString(srcStr, "", PinyinFormat.WITHOUT_TONE));
        returnStr.append(",");
        returnStr.append(PinyinHelper.getShortPinyin(srcStr));
        return returnStr.toString();
    }

    public static void startActivityByPushJumpInfo(Context context, Map<String, String> jumpInfoMap, boolean fromPush) {
        if (jumpInfoMap != null && jumpInfoMap.containsKey("openType")) {
            // openType must be numeric. parseInt throws on anything else, and nothing here catches
            // it.
            int openType = Integer.parseInt(jumpInfoMap.get("openType"));
            Intent intent = new Intent();
            switch (openType) {
                case 2:
                    /*打开应用内页面*/
                    String pageName = jumpInfoMap.get("openPageNameAndroid");
                    // Type 2 opens an in-app screen by class name, and a missing name aborts.
                    if (pageName == null) {
                        return;
                    }
                    intent.setClassName(context, pageName);
                    if (pageName.endsWith("NewUserInfoActivity")) { // 消息推送跳去个人主页
                        String userId = jumpInfoMap.get("openUserHomeUserId");
                        if (TextUtils.isEmpty(userId)) {
                            return;
                        }
                        // 如果是自己，跳个人主页
                        if (userId.equals(String.valueOf(ProfileManager.getInstance().getUserProfile().getUserId()))) {
                            if (fromPush) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            ApiManager.getProfileApi()
                                    .openMyHomePageActivity(context, Intent.FLAG_ACTIVITY_NEW_TASK);
                        } else {
                            //如果不是自己，跳用户主页
                            intent.putExtra("friendid", userId);
                        }
                    }
                    break;
                case 3:
                    /*打开url*/
                    intent.setClass(context, EventWebActivity.class);
                    // Type 3 opens the web screen. The extras are set first, but a missing URL or
                    // title still aborts before anything starts.
                    intent.putExtra("webviewUrl", jumpInfoMap.get("openUrl"));
                    intent.putExtra("toolBarName", jumpInfoMap.get("openUrlTitle"));
                    if (jumpInfoMap.get("openUrl") == null || (jumpInfoMap.get("openUrlTitle") == null)) {
                        return;
                    }
                    break;
                // Other open types are ignored.
                default:
                    return;
            }
            // FLAG_ACTIVITY_NEW_TASK is required when the context is not an Activity, as when
            // handling a push.
            if (fromPush) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try{
                // A failed start, for example an unknown class name, is only printed.
                context.startActivity(intent);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns early when the list has no adapter. The list view must already have layout params,
     * because their height is overwritten.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            // Every row is inflated and measured with unspecified width and height, so
            // wrap-content rows report their natural height.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds one divider between each pair of rows: three 100px rows with a 2px divider give 300
        // + 2 × 2 = 304px.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));// listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    /**
     * 获得昵称, 随机一个昵称, 原生库返回的昵称带1后缀, 在此去掉
     *
     * @return 返回昵称
     */
    public static String getMyNickname(int type) {
        // Starts the retry count at 0 for the length check.
        return getMyNicknameBySensitiveWord(0, type);
    }


    /**
     * 获得昵称, GBK长度不在2到16字节之间时重新获取
     *
     * @return 返回昵称
     */
    public static String getMyNicknameBySensitiveWord(int errorNum, int type) {
        if (errorNum > errorMaxNum) {
            return "";
        }
        // The library fetch always starts with errorNum 0, so its suffix retries reset on every
        // length retry.
        String nickname = getMyNicknameFromLib(0, type);
        if (TextUtils.isEmpty(nickname)) {
            return "";
        }
        try {
            // GBK stores common Han characters as 2 bytes, so this allows 1 to 8 such characters
            // or 2 to 16 ASCII characters. A length retry's result, possibly "", replaces the
            // nickname.
            if (nickname.getBytes("GBK").length < 2 || nickname.getBytes("GBK").length > 16) {
                nickname = getMyNicknameBySensitiveWord(errorNum + 1, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nickname;
    }

    public static String getMyNicknameFromLib(int errorNum, int type) {
        if (errorNum > errorMaxNum) {
            return "";
        }
        String nickname;
        // Clamps type into 1 to 3 before calling the native library: 0 becomes 1 and 5 becomes 3.
        if (type < 1) {
            nickname = JniNicknameManager.getInstance().getNickname(1);
        } else if (type > 3) {
            nickname = JniNicknameManager.getInstance().getNickname(3);
        } else {
            nickname = JniNicknameManager.getInstance().getNickname(type);
        }
        if (nickname == null) {
            return "";
        }

        // Only a value ending in "1" is accepted, and that one character is removed, so "abc1"
        // gives "abc". Other values are fetched again until the retry bound returns "".
        if (nickname.endsWith("1")) {
            return nickname.substring(0, nickname.length() - 1);
        } else {
            return getMyNicknameFromLib(errorNum + 1, type);
        }
    }

    public static List<RecomFriend> getRecomFriendForLocal(List<String> abbrList, String currentId) {
        // Each abbreviation names a subfolder of the app's private files directory, and each
        // subfolder holds files whose names start with StrangerData_ followed by currentId.
        String path = CtGlobalDataCenter.applicationContext.getFilesDir().getAbsolutePath() + "/";
        Map<String, RecomFriend> map = new HashMap<>();
        if (CollectionUtils.isEmpty(abbrList)) {
            return new ArrayList<>();
        }
        for (int i = 0; i < abbrList.size(); i++) {
            String abbr = abbrList.get(i);
            File dir = new File(path + abbr);
            LogUtil.i("zht", path + abbr);
            // One missing abbreviation folder returns an empty list at once, discarding strangers
            // already collected from earlier folders.
            if (dir.exists()) {
                String[] fileNames = dir.list();
                for (String fileName : fileNames) {
                    if (fileName.startsWith("StrangerData_" + currentId)) {
                        File file = new File(path + abbr + "/" + fileName);
                        try {
                            // Each file holds a JSON object whose "list" array has userName, time
                            // in seconds, url, userId and sex. A JSON or IO failure skips only
                            // that file.
                            String content = FileUtils.readStrFromFile(file);
                            JSONObject jsonData = new JSONObject(content);
                            JSONArray jsonArray = jsonData.optJSONArray("list");
                            for (int j = 0; j < jsonArray.length(); j++) {
                                RecomFriend friend = new RecomFriend();
                                friend.setFriendName(jsonArray.getJSONObject(j).getString("userName"));
                                // 时间戳
                                friend.setTime(jsonArray.getJSONObject(j).getLong("time") * 1000l);
                                friend.setPortraitUrl(jsonArray.getJSONObject(j).getString("url"));
                                friend.setFriendId(String.valueOf(jsonArray.getJSONObject(j).getLong("userId")));
                                friend.setSex(jsonArray.getJSONObject(j).getInt("sex"));
                                AppBean appBean = GameCacheManager.getInstance().getAppCacheByAbbr(abbr);
                                if (appBean != null)
                                    friend.setPlayGameName(appBean.gameName);
                                // People who are already friends are skipped.
                                boolean myFriend = ApiManager.getFriendApi().isMyFriend(friend.getFriendId());
                                if (!myFriend) {
                                    // Strangers are keyed by name. For a repeated name the entry
                                    // with the smaller time is kept, and the replacement does not
                                    // recheck the 30-day window.
                                    if (map.get(friend.getFriendName()) != null) {
                                        RecomFriend recomFriend = map.get(friend.getFriendName());
                                        if (recomFriend.getTime() > friend.getTime()) {
                                            map.put(friend.getFriendName(), friend);
                                        }
                                    } else { // 建立key, 只保留30天内的记录
                                        long timeL = System.currentTimeMillis() - friend.getTime();
                                        // 2592000000 ms is 30 × 24 × 3600 × 1000, i.e. 30 days.
                                        if (timeL < 2592000000L) {
                                            map.put(friend.getFriendName(), friend);
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            LogUtil.e(e);
                            e.printStackTrace();
                        } catch (IOException e) {
                            LogUtil.e(e);
                            e.printStackTrace();
                        }
                        LogUtil.i("zht", "fileName:" + fileName);
                    }
                }
            } else {
                return new ArrayList<>();
            }
        }

        List<RecomFriend> list = new ArrayList<>(map.values());
        // Sorts newest first: a larger time compares as smaller, so it comes earlier in the list.
        Collections.sort(list, new Comparator<RecomFriend>() {
            @Override
            public int compare(RecomFriend o1, RecomFriend o2) {
                if (o1.getTime() > o2.getTime()) {
                    return -1;
                } else if (o1.getTime() < o2.getTime()) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });

        return list;
    }


    /**
     * 判断剪切板的状态 是否有战绩口令
     *
     * @return
     */
    public static boolean isOurCopyText() {

        //判断剪切板的状态
        ClipboardManager cmb = (ClipboardManager) CtGlobalDataCenter.applicationContext.getSystemService(Context.CLIPBOARD_SERVICE);

        // A clipboard with no text returns false before toString is called on it.
        if (TextUtils.isEmpty(cmb.getText())) return false;//没有口令直接退出;
        String text = cmb.getText().toString();
        if (TextUtils.isEmpty(text)) return false;
        //判断是否有战绩口令 ： #xxxxx# 判断是否为中间是否为数字
        String[] split = text.split("#");
        String attern = "[0-9]*";
        boolean flag = true;
        Pattern mPatternNum = Pattern.compile(attern);
        // "[0-9]*" with matches() requires the whole piece to be digits. The length bounds give 6
        // to 9 digits.
        if (split.length >= 2 && split[1].length() > 5 && split[1].length() < 10 && mPatternNum.matcher(split[1]).matches()) {
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }


    /**
     * 判断剪切板中是否有娱乐电台口令
     *
     * @return
     */
    public static boolean isRadioText() {
        //判断剪切板的状态
        ClipboardManager cmb = (ClipboardManager) CtGlobalDataCenter.applicationContext.getSystemService(Context.CLIPBOARD_SERVICE);

        if (TextUtils.isEmpty(cmb.getText())) return false;//没有口令直接退出;
        String text = cmb.getText().toString();
        if (TextUtils.isEmpty(text)) return false;
        //判断是否有娱乐电台口令 ： $xxxxx$ 判断是否为中间是否为数字
        String[] split = text.split("\\$");
        String attern = "[0-9]*";
        boolean flag = true;
        Pattern mPatternNum = Pattern.compile(attern);
        // Same check as isOurCopyText but allows 6 to 12 digits, so "$123456789012$" returns true.
        if (split.length >= 2 && split[1].length() > 5 && split[1].length() < 13 && mPatternNum.matcher(split[1]).matches()) {
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }

    public static Map<String, String> setHeader(Map<String, String> headers) {
        // Puts the comma-joined abbreviations of installed games under "gameAbbreviations". The
        // caller's map is changed in place and returned, and with no installed games the value is
        // "".
        List<AppBean> appList = GameCacheManager.getInstance().getInstallGames();
        StringBuilder appIdStr = new StringBuilder();
        for (AppBean appBean : appList) {
            // A comma is added only once the builder already holds text, so "a", "b" becomes "a,b"
            // with no leading comma.
            if (!TextUtils.isEmpty(appIdStr.toString())) {
                appIdStr.append(",");
                appIdStr.append(appBean.gameAbbreviation);
            } else {
                appIdStr.append(appBean.gameAbbreviation);
            }
        }
        headers.put("gameAbbreviations", appIdStr.toString());
        return headers;
    }
}
