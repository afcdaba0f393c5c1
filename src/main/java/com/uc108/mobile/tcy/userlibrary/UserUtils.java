/*
 * Finds a writable storage root, creates tcy/temp and tcy/.usldir under it, and exposes device
 * identifiers and user-file paths, while native methods in the tcyuserlibrary library read, write
 * and encrypt the saved user records. init must run first: it stores the Context, checks external
 * storage once, creates the folders and builds the Identification helper that the identifier
 * getters and file copies rely on. Before each user-list operation, the Ex methods line up the
 * common copy, its backup in .usldir and the app-private copy, so a missing one is restored from
 * another. Then they call the native code.
 */
package com.uc108.mobile.tcy.userlibrary;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.uc108.mobile.mdevicebase.Identification;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class UserUtils {
  private static final char[] legalChars =
      "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
  private static final String LAST_USL = "last.usl";
  private static final String COMMON_FILE = "szgq_an.usl";
  private static final String DIR_TCY = "tcy";
  private static final String DIR_TEMP = "temp";
  private static final String DIR_USL = ".usldir";
  private static Identification sIdentification;
  private static Context sActivity;
  private static boolean initd = false;
  private static boolean mExternalStorageWriteable;
  private static final String TAG = "USER_LIB";
  /**
   * Created eagerly; returnUserInfo writes into this one instance, and its fields are the only
   * non-static state.
   */
  private static UserUtils s_Instance = new UserUtils();

  static {
    Log.i(TAG, "BuildConfig @1.1.20190531.0");
    // Runs when the class is first initialized, so a missing native library fails class loading
    // rather than a later native call.
    System.loadLibrary("tcyuserlibrary");
  }

  private String sUserName = null;
  private String sPassword = null;
  private int sUserid = 0;
  private boolean sRem = false;

  private UserUtils() {}

  /* Checks if external storage is available for read and write */
  private static void checkExternalStorage() {
    // Only MEDIA_MOUNTED counts as writable; read-only and every other state send getSavePath to
    // the mount-point scan. The result is cached and is only refreshed when init runs.
    String state = Environment.getExternalStorageState();
    if (Environment.MEDIA_MOUNTED.equals(state)) {
      // We can read and write the media
      mExternalStorageWriteable = true;
    } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
      // We can only read the media
      mExternalStorageWriteable = false;
    } else {
      // Something else is wrong. It may be one of many other states,
      // but all we need
      // to know is we can also neither read nor write
      mExternalStorageWriteable = false;
    }
  }

  /**
   * Returns null if the file cannot be opened or read, which getDevMountList treats as no mount
   * entries; bytes are decoded with the platform default charset.
   */
  private static String readFile(String file) {
    String text = null;
    FileInputStream inStream = null;
    int len = 0;
    try {
      inStream = new FileInputStream(file);
      len = inStream.available();
      byte[] buffer = new byte[len];
      inStream.read(buffer);
      text = new String(buffer);
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (inStream != null) {
        try {
          inStream.close();
        } catch (IOException e2) {
          e2.printStackTrace();
        }
      }
    }
    return text;
  }

  private static ArrayList<String> getDevMountList() {
    String fileStr = readFile("/etc/vold.fstab");
    if (fileStr == null) {
      return new ArrayList<String>();
    }

    // Splitting on single spaces leaves newlines inside tokens, so contains() still matches a
    // token like "auto\ndev_mount". For "dev_mount sdcard /mnt/sdcard auto", i=0 gives pos_target
    // 2, which is "/mnt/sdcard".
    String[] toSearch = fileStr.split(" ");
    ArrayList<String> out_devlist = new ArrayList<String>();
    for (int i = 0; i < toSearch.length; i++) {
      if (toSearch[i].contains("dev_mount")) {
        // dev_mount labels=6 /mnt/tfcard /devices/platform/...(device
        // path) auto
        int pos_target = i + 2;
        // Skips a dev_mount that sits too near the end of the text to have a mount-point token.
        if (pos_target >= toSearch.length) {
          continue;
        }
        File file = new File(toSearch[pos_target]);
        // Only mount points that currently exist are returned.
        if (file.exists()) {
          out_devlist.add(toSearch[pos_target]);
        }
      }
    }
    return out_devlist;
  }

  /**
   * Tries the external storage root if writable, otherwise the first listed mount that is a
   * writable directory, otherwise the app's internal files dir. That last fallback needs
   * sActivity, so init must have run.
   */
  private static String getSavePath() {
    String dir = null;
    if (mExternalStorageWriteable) {
      File root = Environment.getExternalStorageDirectory();
      dir = new File(root.getAbsolutePath()).getAbsolutePath();
    } else {
      ArrayList<String> path_list = getDevMountList();
      for (String path : path_list) {
        File file = new File(path);
        if (file.isDirectory() && file.canWrite()) {
          dir = file.getAbsolutePath();
          break;
        }
      }
    }
    if (dir != null) {
      File file = new File(dir);
      return file.getAbsolutePath();
    }
    return sActivity.getFilesDir().getAbsolutePath();
  }

  /**
   * Uses mkdir, not mkdirs, so tcy must be created before temp and .usldir inside it. Failures are
   * ignored and callers still get the paths.
   */
  private static void makeTempDir() {
    String mArchiveDir = getSavePath();
    String mArchive = mArchiveDir + "/" + DIR_TCY;
    File archiveDir = new File(mArchive);
    if (!archiveDir.exists()) {
      archiveDir.mkdir();
    }
    mArchive = mArchive + "/" + DIR_TEMP;
    archiveDir = new File(mArchive);
    if (!archiveDir.exists()) {
      archiveDir.mkdir();
    }
    mArchive = mArchiveDir + "/" + DIR_TCY + "/" + DIR_USL;
    archiveDir = new File(mArchive);
    if (!archiveDir.exists()) {
      archiveDir.mkdir();
    }
  }

  /**
   * Please call this function first!
   */
  public static void init(Context context) {
    // Later calls keep the first Context and the storage state found then.
    if (initd) {
      return;
    }
    initd = true;
    sActivity = context;

    checkExternalStorage();
    makeTempDir();
    // Built after the folders exist; until this is set, every identifier getter returns an empty
    // string.
    sIdentification = new Identification(sActivity);
  }



  /**
   * Each getter below guards the helper the same way, returning "" before init instead of
   * dereferencing null.
   */
  public static String getImei() {
    if (sIdentification == null) {
      return "";
    }

    return sIdentification.getDeviceId();
  }

  public static String getImeiSD() {
    if (sIdentification == null) {
      return "";
    }

    // The SD variants read values recorded in the account key file at the external path; the
    // Inside variants read the same fields from the internal path.
    return sIdentification.getHardwareInfoByAccountKeyFile(sIdentification.getAccountKeyFilePath())
        .deviceID;
  }

  public static String getImeiInside() {
    if (sIdentification == null) {
      return "";
    }

    return sIdentification.getHardwareInfoByAccountKeyFile(sIdentification
        .getAccountKeyFilePathInside()).deviceID;
  }

  public static String getImsi() {
    if (sIdentification == null) {
      return "";
    }

    return sIdentification.getImsi();
  }

  public static String getSimSerialNumber() {
    if (sIdentification == null) {
      return "";
    }

    return sIdentification.getSimSerialNumber();
  }

  public static String getSystemId() {
    if (sIdentification == null) {
      return "";
    }

    return sIdentification.getAndroidId();
  }

  public static String getSystemIdSD() {
    if (sIdentification == null) {
      return "";
    }

    return sIdentification.getHardwareInfoByAccountKeyFile(sIdentification.getAccountKeyFilePath())
        .androidID;
  }

  public static String getSystemIdInside() {
    if (sIdentification == null) {
      return "";
    }

    return sIdentification.getHardwareInfoByAccountKeyFile(sIdentification
        .getAccountKeyFilePathInside()).androidID;
  }

  public static String getWifi() {
    if (sIdentification == null) {
      return "";
    }

    return sIdentification.getMacAddess();
  }

  public static String getLine1Number() {
    if (sIdentification == null) {
      return "";
    }

    return sIdentification.getLine1Number();
  }

  public static String getHallUniqueID() {
    if (sIdentification == null) {
      return "";
    }

    return sIdentification.getHallUniqueID();
  }

  public static String getHallUniqueIDSD() {
    if (sIdentification == null) {
      return "";
    }

    return sIdentification.getHardwareInfoByAccountKeyFile(sIdentification.getAccountKeyFilePath())
        .hallUniqueID;
  }

  public static String getHallUniqueIDInside() {
    if (sIdentification == null) {
      return "";
    }

    return sIdentification.getHardwareInfoByAccountKeyFile(sIdentification
        .getAccountKeyFilePathInside()).hallUniqueID;
  }

  public static String getHardID() {
    if (sIdentification == null) {
      return "";
    }

    return sIdentification.getHardID();
  }



  /**
   * Calls makeTempDir each time, so folders removed after init are recreated before the path is
   * returned.
   */
  public static String getCommonLastPath() {
    makeTempDir();

    return getSavePath() + "/" + DIR_TCY + "/" + DIR_TEMP + "/" + LAST_USL;
  }

  public static String getBackupCommonLastPath() {
    makeTempDir();

    return getSavePath() + "/" + DIR_TCY + "/" + DIR_USL + "/" + LAST_USL;
  }

  /**
   * getWritablePath already ends in "/", so the result contains "//", which File treats as a
   * single separator.
   */
  public static String getPackageLastPath() {
    return getWritablePath() + "/" + LAST_USL;
  }

  public static String getCommonUslPath() {
    makeTempDir();

    return getSavePath() + "/" + DIR_TCY + "/" + DIR_TEMP + "/" + COMMON_FILE;
  }

  public static String getBackupCommonUslPath() {
    makeTempDir();

    return getSavePath() + "/" + DIR_TCY + "/" + DIR_USL + "/" + COMMON_FILE;
  }

  public static String getPackageUslPath() {
    return getWritablePath() + "/" + COMMON_FILE;
  }



  public static String getAccountKeyFilePathSD() {
    if (sIdentification == null) {
      return "";
    }

    return sIdentification.getAccountKeyFilePath();
  }

  public static String getAccountKeyFilePathInside() {
    if (sIdentification == null) {
      return "";
    }

    return sIdentification.getAccountKeyFilePathInside();
  }

  public static String getWritablePath() {
    return sActivity.getFilesDir().getAbsolutePath() + "/";
  }
  
  public static boolean isFileExist(String path){
    boolean exists=false;
    try{
      // A null path or any exception while checking counts as not existing.
      if(path!=null&&(new File(path)).exists())exists=true;
    }catch(Exception e){
      e.printStackTrace();
    }
    return exists;
  }
  
  /**
   * Stores the four values on the shared instance; only name and password have getters in this
   * class.
   */
  public static void returnUserInfo(String name,String password,int userid,boolean rem){
    s_Instance.sUserName=name;
    s_Instance.sPassword=password;
    s_Instance.sUserid=userid;
    s_Instance.sRem=rem;
  }
  
  public String getUserName(){
    return sUserName;
  }
  
  public String getUserPassword(){
    return sPassword;
  }
  
  public static String getEncryptedUserName(String userName){
    return UserUtils.encryptString(userName);
  }
  
  public static String getEncryptedPassword(String password){
    return UserUtils.encryptString(password);
  }
  
  



  /**
   * Hardware ID files are prepared before and after the match step, and the user files are
   * reconciled before nativeMatchUserInfo runs.
   */
  private static void prepareUserInfo() {
    if (sIdentification != null) {
      sIdentification.prepareHardwareIDInfoFiles();
    }
    prepareUserInfoFiles();
    matchUserInfo();
    if (sIdentification != null) {
      sIdentification.prepareHardwareIDInfoFiles();
    }
  }

  private static void prepareUserInfoFiles() {
    if (sIdentification == null) {
      return;
    }
    String commonUsl = getCommonUslPath();
    String commonUslBackup = getBackupCommonUslPath();
    String packageUsl = getPackageUslPath();
    // With the common file and the package file both present, only a missing backup is filled.
    // With no common file, it is restored from the backup. The package copy is never written here.
    if (isFileExist(commonUsl)) {
      if (isFileExist(packageUsl)) {
        if ( !isFileExist(commonUslBackup)) {
          sIdentification.copyFile(commonUsl, commonUslBackup);
        }
      }
    } else if (isFileExist(commonUslBackup)) {
      sIdentification.copyFile(commonUslBackup, commonUsl);
    }
  }

  private static void matchUserInfo() {
    nativeMatchUserInfo();
  }



  public static native void nativeMatchUserInfo();

  public static native ArrayList<UserInfo> getUserInfoList();


  public static native String encryptString(String text);


  public static native void deleteUser(String name);

  public static native UserInfo getLastUserInfo();

  public static native UserInfo getLastUserInfo2(String userSlPath);

  public static native void setUserNameAndPassword(String name, String password, int userid,
      boolean bAutoLogin, String phoneNum, boolean tcyAccount);

  public static ArrayList<UserInfo> getUserInfoListEx() {
    prepareUserInfo();
    return UserUtils.getUserInfoList();
  }

  /**
   * The last.usl route comes first. Only when no copy of last.usl exists anywhere does it prepare
   * the user files and ask the native code for the last user.
   */
  public static UserInfo getLastUserInfoEx() {
    UserInfo ui = checkLast();
    if (ui == null) {
      prepareUserInfo();
      ui = UserUtils.getLastUserInfo();
    }

    return ui;
  }

  /**
   * userInfo must be non-null; its remember flag is passed to the native code as the auto-login
   * argument.
   */
  public static void saveUserInfoEx(UserInfo userInfo) {
    prepareUserInfo();
    UserUtils.setUserNameAndPassword(userInfo.getName(), userInfo.getPassword(),
        userInfo.getUserId(), userInfo.getRemember(), userInfo.getPhoneNum(),
        userInfo.isTcyAccount());
  }

  /**
   * Prepares and matches the files first, so the native delete works on the reconciled user list.
   */
  public static void deleteUserEx(String userName) {
    prepareUserInfo();
    UserUtils.deleteUser(userName);
  }


  // last.usl

  static UserInfo checkLast() {
    // Requires init, since sIdentification is used without a null check. It makes the common,
    // backup and package copies of last.usl agree, then reads the common one.
    String commonUsl = getCommonLastPath();
    String commonUslBackup = getBackupCommonLastPath();
    String packageUsl = getPackageLastPath();
    // Common present: fill the missing package and backup copies from it. Only the backup present:
    // restore common, then fill the package copy. Only the package copy present: seed both common
    // copies from it.
    if (isFileExist(commonUsl)) {
      if ( !isFileExist(packageUsl)) {
        sIdentification.copyFile(commonUsl, packageUsl);
      }
      if ( !isFileExist(commonUslBackup)) {
        sIdentification.copyFile(commonUsl, commonUslBackup);
      }
    } else if (isFileExist(commonUslBackup)) {
      sIdentification.copyFile(commonUslBackup, commonUsl);
      if ( !isFileExist(packageUsl)) {
        sIdentification.copyFile(commonUsl, packageUsl);
      }
    } else {
      if (isFileExist(packageUsl)) {
        sIdentification.copyFile(packageUsl, commonUsl);
        sIdentification.copyFile(packageUsl, commonUslBackup);
      } else {
        // No copy exists anywhere, so the null path makes the method return null and the caller
        // falls back.
        commonUsl = null;
      }
    }

    if (commonUsl != null) {
      sIdentification.prepareHardwareIDInfoFiles();
      // The native reader gets the common copy's path, which now exists in every branch that
      // reaches here.
      return getLastUserInfo2(commonUsl);
    }

    return null;
  }


}
