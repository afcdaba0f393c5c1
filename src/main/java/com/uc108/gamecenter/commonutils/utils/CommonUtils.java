package com.uc108.gamecenter.commonutils.utils;

import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import com.uc108.gamecenter.commondata.CtGlobalDataCenter;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 大厅通用工具：防重复点击、时间显示、默认头像等
 */
public class CommonUtils {
    /**
     * Shared by the no-argument isFastDouleClick and by isFastDouleClick2, so both use the same
     * 500 ms window.
     */
    private static final long DEFAULT_CLICK_INTERVAL = 500;
    private static final String[] WEEK_STR = new String[]{"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * Holds the last accepted click for each counter. It starts at 0 and is compared with
     * elapsedRealtime (time since boot), so the first click after launch is normally accepted.
     */
    private static long lastClickTime;
    private static long lastClickTime2;

    /**
     * 距上次点击不足 500 毫秒时返回 true
     */
    public static boolean isFastDouleClick() {
        return isFastDouleClick(DEFAULT_CLICK_INTERVAL);
    }

    /**
     * A rejected click does not move lastClickTime, so the window counts from the last accepted
     * click. With a 500 ms interval, taps at 0, 300 and 600 ms accept 0 and 600. synchronized
     * keeps the check and the update together across threads.
     */
    public static synchronized boolean isFastDouleClick(long interval) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < interval) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * 与 isFastDouleClick 相同，但单独记时，两处的点击互不影响
     */
    public static synchronized boolean isFastDouleClick2() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime2 < DEFAULT_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime2 = now;
        return false;
    }

    /**
     * 大厅登录时交给 SDK 的扩展信息（json）：推荐人与渠道
     */
    public static String getSdkLoginExtInfo() {
        // org.json put with a null value removes the key, so a missing recommender or channel
        // leaves that key out instead of writing null.
        JSONObject extInfo = new JSONObject();
        try {
            extInfo.put("RecommenderID", ChannelUtils.getTcyRecommender());
            extInfo.put("ChannelID", ChannelUtils.getTcyChannel());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return extInfo.toString();
    }

    /**
     * 列表中显示的时间：今天显示 "HH:mm"，昨天显示 "昨天"，一周内显示星期，更早或将来显示 "yyyy/M/d"
     */
    public static String getShowTime(long timeStamp) {
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(timeStamp);
        // Counts calendar days, not 24-hour spans: 23:59 yesterday and 00:01 today are one day
        // apart. A future timestamp gives a negative count and falls through to the full date.
        long days = daysBetween(timeStamp, System.currentTimeMillis());
        if (days == 0) {
            return new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(timeStamp));
        } else if (days == 1) {
            return "昨天";
        } else if (days > 1 && days < 7) {
            // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes WEEK_STR,
            // which starts with Sunday.
            return WEEK_STR[time.get(Calendar.DAY_OF_WEEK) - 1];
        }
        return time.get(Calendar.YEAR) + "/" + (time.get(Calendar.MONTH) + 1) + "/" + time.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 两个时间相隔的自然日数（to 在 from 之后为正）
     */
    private static long daysBetween(long from, long to) {
        // Both ends are moved to noon of their own local day. In a zone without daylight saving,
        // the difference is then an exact multiple of 86,400,000 ms.
        return (startOfDay(to) - startOfDay(from)) / (24L * 3600 * 1000);
    }

    private static long startOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 12);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * 日期显示：今年显示 "M月dd日"，往年显示 "yyyy年M月dd日"
     */
    public static String getShowDate(long stampTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(stampTime);
        // Compared with the current year in the default time zone, so a stamp from any other year,
        // past or future, gets the full pattern.
        String pattern = calendar.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)
                ? "M月dd日" : "yyyy年M月dd日";
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(stampTime));
    }

    /**
     * 游玩人数显示，如 9999人、1.2万人、25万人、1.5亿人
     */
    public static String getShowPlayNum(int num) {
        // Values below 10000 print as they are, including zero and negatives.
        if (num < 10000) {
            return num + "人";
        } else if (num < 100000) {
            // Truncated, not rounded, to one decimal: 12345 gives 1.2万人 and 19999 gives 1.9万人.
            return num / 10000 + "." + num % 10000 / 1000 + "万人";
        } else if (num < 100000000) {
            // From 100000 the decimal is dropped: 250000 and 259999 both give 25万人.
            return num / 10000 + "万人";
        }
        // 150000000 gives 1.5亿人; the int maximum 2147483647 gives 21.4亿人.
        return num / 100000000 + "." + num % 100000000 / 10000000 + "亿人";
    }

    /**
     * 服务端短信操作类型转成本地倒计时类型：7 绑定手机 0，4 解绑手机 1，13 改密码 2，16 手机登录 4，
     * 15 验证绑定 5，18 注销 6，其他返回 -1
     */
    public static int paserSmsType(int optType) {
        // Any type not listed returns -1, and no type maps to 3.
        switch (optType) {
            case 7:
                return 0;
            case 4:
                return 1;
            case 13:
                return 2;
            case 16:
                return 4;
            case 15:
                return 5;
            case 18:
                return 6;
            default:
                return -1;
        }
    }

    public static String hidePhoneNum(String phone) {
        return StringUtils.getHidePhone(phone);
    }

    /**
     * 默认头像的资源 id
     */
    public static int getHeadDefault() {
        return Utils.getIdByName("drawable", "default_head");
    }

    /**
     * 按性别取默认头像：0 男，1 女，其他为通用头像
     */
    public static int getHeadDefault(int sex) {
        // Any value other than 0 or 1, negatives included, falls back to the generic default head.
        if (sex == 0) {
            return Utils.getIdByName("drawable", "default_head_male");
        } else if (sex == 1) {
            return Utils.getIdByName("drawable", "default_head_female");
        }
        return getHeadDefault();
    }

    /**
     * 默认头像的 Fresco 资源 Uri
     */
    public static Uri getDefaultHeadUri() {
        return Uri.parse("res:///" + getHeadDefault());
    }

    /**
     * 禁止在输入框中输入空格
     */
    public static void setEditTextInhibitInputSpace(EditText editText) {
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Only the inserted range start..end is checked; text already in the field is left
                // alone. Returning null keeps the input as typed.
                String text = source.subSequence(start, end).toString();
                if (text.contains(" ")) {
                    return text.replace(" ", "");
                }
                return null;
            }
        };
        // setFilters replaces the whole filter array, so any filter set earlier on this EditText,
        // such as a length limit, is dropped.
        editText.setFilters(new InputFilter[]{filter});
    }

    /**
     * 崩溃信息连同版本、系统信息写到外部存储 <包名>/logs 下，返回文件名；写文件出错时返回 null
     */
    public static String saveCrashInfo2File(String crashInfo) {
        StringBuilder sb = new StringBuilder();
        sb.append("versionName: ").append(PackageUtilsInCommon.getVersionName()).append("\n");
        sb.append("versionCode: ").append(PackageUtilsInCommon.getVersionCode()).append("\n");
        sb.append("SystemVersion: ").append(Build.MODEL).append(",").append(Build.VERSION.SDK_INT)
                .append(",").append(Build.VERSION.RELEASE).append("\n");
        sb.append(crashInfo);
        long timestamp = System.currentTimeMillis();
        String time = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.CHINA).format(new Date(timestamp));
        // The millisecond timestamp after the second-resolution time keeps two crashes in the same
        // second from sharing a file name.
        String fileName = "crash-" + time + "-" + timestamp + ".log";
        // Without mounted external storage, the name is still returned but nothing is written.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return fileName;
        }
        File dir = new File(Environment.getExternalStorageDirectory(),
                CtGlobalDataCenter.applicationContext.getPackageName() + File.separator + "logs");
        if (!dir.exists()) {
            // The mkdirs result is not checked; if the directory cannot be made, opening the file
            // throws and null is returned.
            dir.mkdirs();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(new File(dir, fileName));
            fos.write(sb.toString().getBytes("UTF-8"));
            return fileName;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on every path, including after the return inside the try block.
            FileUtils.closeQuietly(fos);
        }
    }
}
