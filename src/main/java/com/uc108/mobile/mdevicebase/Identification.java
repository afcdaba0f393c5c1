/*
 * Collects device identifiers (Android ID, Wi-Fi MAC, telephony device ID and a timestamp value)
 * and keeps them in a SharedPreferences file and in an encrypted JSON key file. The key file
 * exists in two copies, one in the app's files directory and one in a hidden folder on the chosen
 * storage root, and a missing copy is restored from whichever data still exists. The constructor
 * runs setup once per process: it checks storage state, reconciles the files and preferences, then
 * loads the static fields from preferences. The getters return those shared static fields, and
 * several methods hash or pad combinations of them into derived IDs.
 */
package com.uc108.mobile.mdevicebase;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.uc108.mobile.mdevicebase.struct.HardwareInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Identification {

    // 账号Key文件中的key。
    private static String ACCOUNTKEY_KEY_DEVICEID = "plugin_b";
    private static String ACCOUNTKEY_KEY_MACADDRESS = "plugin_a";
    private static String ACCOUNTKEY_KEY_ANDROIDID = "plugin_c";
    private static String ACCOUNTKEY_KEY_HALLUNIQUE = "plugin_d";

    /**
     * 是否对存储的硬件信息进行加密。
     */
    private static boolean needEncrypt = true;
    /**
     * 加解密密码 。
     */
    public static String s_saftyCode = "YOUR_SAFETY_CODE";

    // 用于保存硬件信息的配置文件
    private static final String DEVICE_STRING = "plugin_dvd";
    
    // 以下为硬件信息在配置文件中的key。
    private static final String DEVICE_MAC_STRING = "plugin_a";
    /**
     * These keys have the same string values as the ACCOUNTKEY_KEY_ fields, so each identifier has
     * the same key in the JSON key file and in preferences.
     */
    private static final String DEVICE_ID_STRING = "plugin_b";
    private static final String DEVICE_ANDROID_ID_STRING = "plugin_c";
    private static final String DEVICE_HALLUNIQUE_ID_STRING = "plugin_d";

    private Context m_Context = null;
    /**
     * Opened on DEVICE_STRING with mode 0 (private); its entries are the source initHardIDInfo
     * reads and isHardwareFileExist tests.
     */
    private SharedPreferences m_SharedPreferences = null;

    /**
     * Static, so values loaded by the first instance are shared by every later instance in the
     * process; a null s_MacAddress is the test the constructor uses to decide whether setup still
     * has to run.
     */
    private static String s_AndroidID = null;
    private static String s_MacAddress = null;
    private static String s_DeviceID = null;
    private static String s_HallUniqueID = null;

    /**
     * Fallback for any identifier missing from preferences, and the 31-character length that
     * getHardID pads its result to.
     */
    private String DefaultHardID = "0000000000000000000000000000000";


    // 账号Key文件存储。
    private static String s_AccountKeyFileName = "sysconfig.akf";
    /**
     * The outer key file lives at <save path>/.adder/sysconfig.akf, while the inside copy sits
     * directly in the files directory with the same file name.
     */
    private static String s_AccountKeyFolder = ".adder";

    // 以下用于获取外部存储设备的存储读写状态。
    private static boolean s_ExternalStorageWriteable = false;

    public Identification(Context context) {
        m_Context = context;
        m_SharedPreferences = m_Context.getSharedPreferences(DEVICE_STRING, 0);
        // The order matters: checkExternalStorage runs first because the outer path depends on its
        // flag, and initHardIDInfo runs last so it reads preferences after
        // prepareHardwareIDInfoFiles may have filled them.
        if (s_MacAddress == null) {
            // 进行硬件的初始化。 不进行初始化 不可以进行调用
            checkExternalStorage();
            prepareHardwareIDInfoFiles();
            initHardIDInfo();
        }
    }

    /**
     * Prefers stored data over fresh readings. When the outer file exists but the inside one does
     * not, the inside one is rebuilt from preferences if they hold data, else copied from the
     * outer file. When the outer file is missing, the inside file is created if needed, from
     * preferences or else from live identifiers, and then copied out. Finally, empty preferences
     * are refilled from the outer file.
     */
    public void prepareHardwareIDInfoFiles() {
        if (isFileExist(getAccountKeyFilePath())) {
            if (!isFileExist(getAccountKeyFilePathInside())) {
                if (isHardwareFileExist()) {
                    HardwareInfo hi = new HardwareInfo();
                    hi.macAddress = m_SharedPreferences.getString(DEVICE_MAC_STRING, DefaultHardID);
                    hi.deviceID = m_SharedPreferences.getString(DEVICE_ID_STRING, DefaultHardID);
                    hi.androidID = m_SharedPreferences.getString(DEVICE_ANDROID_ID_STRING, DefaultHardID);
                    hi.hallUniqueID = m_SharedPreferences.getString(DEVICE_HALLUNIQUE_ID_STRING, DefaultHardID);
                    createAccountKeyFileByHardware(hi);
                } else {
                    copyFile(getAccountKeyFilePath(), getAccountKeyFilePathInside());
                }
            }
        } else {
            if (!isFileExist(getAccountKeyFilePathInside())) {
                HardwareInfo hi = new HardwareInfo();
                if (isHardwareFileExist()) {
                    hi.macAddress = m_SharedPreferences.getString(DEVICE_MAC_STRING, DefaultHardID);
                    hi.deviceID = m_SharedPreferences.getString(DEVICE_ID_STRING, DefaultHardID);
                    hi.androidID = m_SharedPreferences.getString(DEVICE_ANDROID_ID_STRING, DefaultHardID);
                    hi.hallUniqueID = m_SharedPreferences.getString(DEVICE_HALLUNIQUE_ID_STRING, DefaultHardID);
                } else {
                    // Live values are read only when no key file and no preferences exist. The
                    // Android ID is read first because the MAC and device ID fallbacks call
                    // getAndroidId, which returns this static field.
                    s_AndroidID = getAndroidIdInternal();  // ANDROID ID
                    s_MacAddress = getMacAddressInternal(); // MAC
                    s_DeviceID = getDeviceIdInternal(); // IMEI
                    s_HallUniqueID = getHallUniqueIDInternal(); // 索引唯一序列
                    hi.macAddress = s_MacAddress;
                    hi.deviceID = s_DeviceID;
                    hi.androidID = s_AndroidID;
                    hi.hallUniqueID = s_HallUniqueID;
                }
                createAccountKeyFileByHardware(hi);
            }
            // The hidden folder is made first because FileOutputStream in copyFile does not create
            // missing parent directories.
            makeAccountKeyDir();
            copyFile(getAccountKeyFilePathInside(), getAccountKeyFilePath());
        }

        // Preferences are rebuilt from the outer copy, which the branches above leave in place
        // when it existed or when the copy out succeeded.
        if (!isHardwareFileExist()) {
            // 如没有 SharedPreferences，从Key文件信息创建
            createHardwareFileByAccountKey();
        }
    }

    /**
     * The preferences count as present when they hold at least one entry under any key; a null or
     * empty map means absent.
     */
    private boolean isHardwareFileExist() {
        boolean blResult = false;
        Map<String, ?> mapTest = m_SharedPreferences.getAll();
        if (mapTest != null && !mapTest.isEmpty()) {
            blResult = true;
        }
        return blResult;
    }

    /**
     * Serializes the four identifiers into a JSON object and writes it, encrypted, to the inside
     * path only; callers copy it outward when needed.
     */
    private void createAccountKeyFileByHardware(HardwareInfo hardwareInfo) {
        String strValue = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(ACCOUNTKEY_KEY_MACADDRESS, hardwareInfo.macAddress);
            jsonObject.put(ACCOUNTKEY_KEY_DEVICEID, hardwareInfo.deviceID);
            jsonObject.put(ACCOUNTKEY_KEY_ANDROIDID, hardwareInfo.androidID);
            jsonObject.put(ACCOUNTKEY_KEY_HALLUNIQUE, hardwareInfo.hallUniqueID);
            strValue = jsonObject.toString();
            produceKeyFile(strValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * encrypt returns its input unchanged when AESUtils fails, so the written file may hold plain
     * JSON; readers pass it through dencrypt, which falls back the same way.
     */
    private void produceKeyFile(String strValue) {
        if (strValue != null) {
            String strEnValue = strValue;
            try {
                strEnValue = encrypt(strValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
            writeFile(strEnValue);
        }
    }

    /**
     * FileOutputStream replaces any existing content of the inside copy; the bytes use the
     * platform default charset.
     */
    private void writeFile(String strValue) {
        if (strValue == null) {
            return;
        }
        FileOutputStream fos = null;
        try {
            File fileTemp = new File(getAccountKeyFilePathInside());
            if (!fileTemp.exists()) {
                fileTemp.createNewFile();
            }
            fos = new FileOutputStream(fileTemp);
            fos.write(strValue.getBytes());
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * All four values are read before any is written, so a missing key raises JSONException and
     * leaves preferences untouched. Each value is committed with its own editor.
     */
    private void createHardwareFileByAccountKey() {
        String strValue = readFile(getAccountKeyFilePath());
        if (strValue != null) {
            String strAccountKey = dencrypt(strValue);
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(strAccountKey);
                String macAddress = jsonObject.getString(ACCOUNTKEY_KEY_MACADDRESS);
                String deviceId = jsonObject.getString(ACCOUNTKEY_KEY_DEVICEID);
                String androidId = jsonObject.getString(ACCOUNTKEY_KEY_ANDROIDID);
                String hallUnique = jsonObject.getString(ACCOUNTKEY_KEY_HALLUNIQUE);
                m_SharedPreferences.edit().putString(DEVICE_MAC_STRING, macAddress).commit();
                m_SharedPreferences.edit().putString(DEVICE_ID_STRING, deviceId).commit();
                m_SharedPreferences.edit().putString(DEVICE_ANDROID_ID_STRING, androidId).commit();
                m_SharedPreferences.edit().putString(DEVICE_HALLUNIQUE_ID_STRING, hallUnique).commit();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 从账号Key文件读取硬件信息，失败时尝试用另一份Key文件恢复。
     */
    public HardwareInfo getHardwareInfoByAccountKeyFile(final String filePath) {
        // The anonymous subclass fills itself in an instance initializer, so the object is loaded
        // while it is being constructed. If the requested file cannot be parsed, init tries the
        // other copy (outer versus inside), and when that parses it is copied over the requested
        // path to repair it. A path that matches neither copy gets no fallback, and the fields
        // keep their defaults.
        HardwareInfo hardwareInfo = new HardwareInfo() {
            {
                init();
            }

            void init() {
                if (!init_(filePath)) {
                    String stString = getAccountKeyFilePath();
                    String ndString = getAccountKeyFilePathInside();
                    if (stString.equals(filePath)) {
                        if (init_(ndString)) {
                            copyFile(ndString, filePath);
                        }
                    } else if (ndString.equals(filePath)) {
                        if (init_(stString)) {
                            copyFile(stString, filePath);
                        }
                    }
                }
            }

            // rs becomes true as soon as the text parses as JSON, before the four keys are read. A
            // file that exists but fails to parse is deleted so the repair copy in init can
            // replace it. A file that cannot be read gives null from readFile and is left alone.
            boolean init_(String fileName) {
                String strValue = readFile(fileName);
                boolean rs = false;
                if (strValue != null) {
                    String strAccountKey = dencrypt(strValue);
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(strAccountKey);
                        rs = true;
                        if (rs) {
                            macAddress = jsonObject.getString(ACCOUNTKEY_KEY_MACADDRESS);
                            deviceID = jsonObject.getString(ACCOUNTKEY_KEY_DEVICEID);
                            androidID = jsonObject.getString(ACCOUNTKEY_KEY_ANDROIDID);
                            hallUniqueID = jsonObject.getString(ACCOUNTKEY_KEY_HALLUNIQUE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (!rs) {
                        new File(fileName).delete();
                        Log.e("HardwareInfo", fileName + " deleted!");
                    }
                }
                return rs;
            }
        };
        return hardwareInfo;
    }

    /**
     * 对字节字符串进行加密
     */
    private String encrypt(String strValue) {
        // Uses s_saftyCode as the AESUtils password; when needEncrypt is false or AESUtils throws,
        // the input is returned unchanged.
        if (needEncrypt) {
            try {
                strValue = AESUtils.encrypt(s_saftyCode, strValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return strValue;
    }

    /**
     * Counterpart of encrypt, with the same password and the same fallback of returning the input
     * as it came.
     */
    private String dencrypt(String strValue) {
        if (needEncrypt) {
            try {
                strValue = AESUtils.decrypt(s_saftyCode, strValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return strValue;
    }

    /**
     * 判断文件在系统里是否存在。
     *
     * @param filePath
     *            文件路径。
     * @return 结果
     */
    public boolean isFileExist(String filePath) {
        // A null path gives false instead of throwing.
        boolean result = false;
        try {
            if (filePath != null && (new File(filePath)).exists()) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Only a fully mounted medium counts as writable; the read-only state and every other state
     * leave the flag false.
     */
    private void checkExternalStorage() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            s_ExternalStorageWriteable = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            s_ExternalStorageWriteable = false;
        } else {
            s_ExternalStorageWriteable = false;
        }
    }

    /**
     * With writable external storage, this returns the storage root. Otherwise it scans the mount
     * points parsed from /etc/vold.fstab and keeps the last one that is a writable directory,
     * because the loop never breaks; for example, if two listed points are writable, the second
     * wins. With none, it uses the app's files directory.
     */
    private String getSavePath() {
        String dirPath = null;
        if (s_ExternalStorageWriteable) {
            File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
            dirPath = dir.getAbsolutePath();
        } else {
            File tempFile;
            for (String element : getDevMountList()) {
                tempFile = new File(element);
                if (tempFile.isDirectory() && tempFile.canWrite()) {
                    dirPath = tempFile.getAbsolutePath();
                }
            }
            if (dirPath != null) {
                File dir = new File(dirPath);
                dirPath = dir.getAbsolutePath();
            } else {
                dirPath = m_Context.getFilesDir().getAbsolutePath();
            }
        }
        return dirPath;
    }

    /**
     * Splits the whole fstab text on single spaces. For each token containing dev_mount, it takes
     * the token two places later as the mount point and keeps it only if that path exists.
     */
    private static ArrayList<String> getDevMountList() {
        String toSearch = readFile("/etc/vold.fstab");
        if (toSearch == null) {
            return new ArrayList<String>();
        }
        String[] out = toSearch.split(" ");
        ArrayList<String> list = new ArrayList<String>();
        for (int i = 0; i < out.length; i++) {
            if (out[i].contains("dev_mount")) {
                if (new File(out[i + 2]).exists()) {
                    list.add(out[i + 2]);
                }
            }
        }
        return list;
    }

    /**
     * Reads the file in one read sized by available() and decodes it with the default charset; it
     * returns null when the file cannot be opened or read.
     */
    private static String readFile(String path) {
        String buffer = null;
        FileInputStream if_stream = null;
        try {
            if_stream = new FileInputStream(path);
            byte[] readstr = new byte[if_stream.available()];
            if_stream.read(readstr);
            buffer = new String(readstr);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (if_stream != null) {
                try {
                    if_stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return buffer;
    }

    /**
     * mkdir creates only the last level, so the save path root has to exist already.
     */
    private void makeAccountKeyDir() {
        String keyDir = getAccountKeyDir();
        if (keyDir != null) {
            File dir = new File(keyDir);
            if (!dir.exists()) {
                dir.mkdir();
            }
        }
    }

    private String getAccountKeyDir() {
        String keyDir = getSavePath();
        if (keyDir != null) {
            keyDir += "/" + s_AccountKeyFolder;
        }
        return keyDir;
    }

    /**
     * The outer path depends on the storage state captured when the object was built, so it can
     * point to a different root if mounting changes between runs.
     */
    public String getAccountKeyFilePath() {
        String filePath = getAccountKeyDir();
        if (filePath != null) {
            filePath += "/" + s_AccountKeyFileName;
        }
        return filePath;
    }

    /**
     * 安装包内部存放路径。
     */
    public String getAccountKeyFilePathInside() {
        // Any exception while asking the context for its files directory is caught, and the method
        // then returns null.
        String filePath = null;
        try {
            filePath = m_Context.getFilesDir().getAbsolutePath();
            if (filePath != null) {
                filePath += "/" + s_AccountKeyFileName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return filePath;
    }

    /**
     * Copies in 1 KB chunks and overwrites newPath. It returns true only when the source existed
     * and the copy finished without an exception; a missing source returns false and leaves
     * newPath untouched.
     */
    public boolean copyFile(String oldPath, String newPath) {
        boolean blResult = false;
        try {
            int byteread = 0;
            File oldfile = new File(oldPath);
            if (oldfile.exists()) {
                InputStream inStream = new FileInputStream(oldPath);
                FileOutputStream fs = new FileOutputStream(newPath);
                byte[] buffer = new byte[1024];
                while ((byteread = inStream.read(buffer)) != -1) {
                    fs.write(buffer, 0, byteread);
                }
                fs.flush();
                fs.close();
                inStream.close();
                blResult = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return blResult;
    }

    /**
     * Fills only fields that are still null, so values read live during prepareHardwareIDInfoFiles
     * are kept. Any key absent from preferences becomes DefaultHardID.
     */
    public void initHardIDInfo() {
        try {
            if (s_AndroidID == null) {
                s_AndroidID = m_SharedPreferences.getString(DEVICE_ANDROID_ID_STRING, DefaultHardID); // ANDROID ID
            }
            if (s_MacAddress == null) {
                s_MacAddress = m_SharedPreferences.getString(DEVICE_MAC_STRING, DefaultHardID); // MAC
            }
            if (s_DeviceID == null) {
                s_DeviceID = m_SharedPreferences.getString(DEVICE_ID_STRING, DefaultHardID); // IMEI:
            }
            if (s_HallUniqueID == null) {
                s_HallUniqueID = m_SharedPreferences.getString(DEVICE_HALLUNIQUE_ID_STRING, DefaultHardID); // 索引唯一序列
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same value as getMacAddress; the derived-ID methods below call this spelling.
     */
    public String getMacAddess() {
        return s_MacAddress;
    }

    /**
     * 获取 MAC 地址
     */
    public String getMacAddress() {
        return s_MacAddress;
    }

    // IMEI
    public String getDeviceId() {
        return s_DeviceID;
    }

    // ANDROID ID
    public String getAndroidId() {
        return s_AndroidID;
    }

    // 自扩展，索引记录
    public String getHallUniqueID() {
        return s_HallUniqueID;
    }

    /**
     * Asks WifiManager first. An empty result or the 02:00:00:00:00:00 placeholder triggers a read
     * of the sysfs address files, and if that still gives nothing usable, the Android ID is
     * returned. Colons are removed, so AA:BB:CC:DD:EE:FF becomes AABBCCDDEEFF.
     */
    private String getMacAddressInternal() {
        WifiManager wifiMan = (WifiManager) m_Context.getSystemService(Context.WIFI_SERVICE);

        WifiInfo wifiInf = wifiMan.getConnectionInfo();

        if (wifiInf == null) {
            return getAndroidId();
        }

        String m_szWLANMAC = wifiInf.getMacAddress();
        if (m_szWLANMAC == null || m_szWLANMAC.isEmpty() || "02:00:00:00:00:00".equals(m_szWLANMAC)) {
            m_szWLANMAC = getMacFromFile();
        }

        if (m_szWLANMAC == null || m_szWLANMAC.isEmpty() || "00:00:00:00:00:00".equals(m_szWLANMAC)) {
            return getAndroidId();
        }

        m_szWLANMAC = m_szWLANMAC.replace(":", "");
        return m_szWLANMAC;
    }

    /**
     * A SecurityException, for example from a missing phone permission, is caught and handled like
     * a null ID. Both a null and an empty ID fall back to the Android ID.
     */
    private String getDeviceIdInternal() {

        TelephonyManager telephonyManager = (TelephonyManager) m_Context.getSystemService(Context.TELEPHONY_SERVICE);

        String m_szImei = null;
        try {
            m_szImei = telephonyManager.getDeviceId();
        } catch (SecurityException e) {
            e.printStackTrace();
        }

        if (m_szImei == null) {
            return getAndroidId();
        }

        if (m_szImei.isEmpty()) {
            m_szImei = getAndroidId();
        }

        return m_szImei;
    }

    /**
     * When Settings.Secure gives no value, this uses Installation.id with its dashes removed and
     * cut to the first 31 characters, the same length as DefaultHardID.
     */
    private String getAndroidIdInternal() {

        String m_AndroidID = "";

        m_AndroidID = Settings.Secure.getString(m_Context.getContentResolver(), Settings.Secure.ANDROID_ID);

        if (m_AndroidID == null || m_AndroidID.isEmpty()) {
            m_AndroidID = Installation.id(m_Context).replace("-", "").substring(0, 31);
        }

        return m_AndroidID;
    }

    /**
     * Not a hardware value: the current time in milliseconds as a decimal string. It stays stable
     * only because it is stored in the key file and preferences after it is first created.
     */
    private String getHallUniqueIDInternal() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * Only a missing TelephonyManager falls back to the Android ID; a null subscriber ID is
     * returned as it is.
     */
    public String getImsi() {
        TelephonyManager telephonyManager = (TelephonyManager) m_Context.getSystemService(Context.TELEPHONY_SERVICE);

        if (telephonyManager == null) {
            return getAndroidId();
        }

        String m_szImsi = telephonyManager.getSubscriberId();

        return m_szImsi;
    }

    /**
     * The declared return type is Object, so the two fields are not reachable through that type.
     * With no TelephonyManager, both fields are empty strings.
     */
    public Object getSPN() {

        TelephonyManager telephonyManager = (TelephonyManager) m_Context.getSystemService(Context.TELEPHONY_SERVICE);

        if (telephonyManager == null) {

            return new Object() {
                String simOperator = "";
                String simOperatorName = "";

            };

        } else {

            return new Object() {
                String simOperator = telephonyManager.getSimOperator();
                String simOperatorName = telephonyManager.getSimOperatorName();
            };
        }
    }

    public String getSimSerialNumber() {
        TelephonyManager telephonyManager = (TelephonyManager) m_Context.getSystemService(Context.TELEPHONY_SERVICE);
        String m_szSim = telephonyManager.getSimSerialNumber();

        return m_szSim;
    }

    /**
     * Like getImsi, this falls back to the Android ID only when there is no TelephonyManager; a
     * null number is passed through.
     */
    public String getLine1Number() {
        TelephonyManager telephonyManager = (TelephonyManager) m_Context.getSystemService(Context.TELEPHONY_SERVICE);

        if (telephonyManager == null) {
            return getAndroidId();
        }

        String m_szLine1Number = telephonyManager.getLine1Number();

        return m_szLine1Number;
    }

    /**
     * Takes the first non-empty value in this order: MAC, device ID, IMSI, SIM serial, hall unique
     * ID. It then fits that value to DefaultHardID's length. Example: the 12-character MAC
     * AABBCCDDEEFF gets 19 zeros appended, making 31 characters.
     */
    public String getHardID() {

        String resultID = DefaultHardID;

        String tmpID = getMacAddess();

        if (tmpID != null && !tmpID.isEmpty()) {
            resultID = tmpID;
        } else {
            tmpID = getDeviceId();
            if (tmpID != null && !tmpID.isEmpty()) {
                resultID = tmpID;
            } else {
                tmpID = getImsi();
                if (tmpID != null && !tmpID.isEmpty()) {
                    resultID = tmpID;
                } else {
                    tmpID = getSimSerialNumber();
                    if (tmpID != null && !tmpID.isEmpty()) {
                        resultID = tmpID;
                    } else {
                        tmpID = getHallUniqueID();
                        if (tmpID != null && !tmpID.isEmpty()) {
                            resultID = tmpID;
                        }
                    }
                }
            }
        }

        // 按最后取到的ID长度截断或补零
        if (tmpID.length() > DefaultHardID.length()) {
            resultID = resultID.substring(0, DefaultHardID.length() - 1);
        } else if (tmpID.length() < DefaultHardID.length()) {
            // The number of zeros comes from tmpID, the last value tried; whenever a non-empty
            // value was found, it is the same string as resultID.
            for (int i = 0; i < (DefaultHardID.length() - tmpID.length()); i++) {
                resultID += "0";
            }
        }

        return resultID;
    }

    /**
     * Builds a 15-digit string: the prefix 35 followed by one digit for each of 13 Build fields,
     * each digit being that field's length mod 10. Example: a MODEL of length 12 adds the digit 2.
     */
    public String getPseudoId() {

        return "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10)
                + (Build.DEVICE.length() % 10) + (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10)
                + (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10)
                + (Build.PRODUCT.length() % 10) + (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10)
                + (Build.USER.length() % 10);
    }

    /**
     * Hex-encodes the digest as uppercase text, two characters per byte, adding a leading zero for
     * values up to 0xF. For example, byte 0x0A becomes 0A, so the 16-byte digest gives 32
     * characters.
     */
    private String md5(String strObj) {
        MessageDigest m = null;
        try {
            m = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        m.update(strObj.getBytes(), 0, strObj.length());

        byte[] b = m.digest();

        String s = new String();
        for (int i = 0; i < b.length; i++) {
            int value = b[i] & 0xFF;
            if (value <= 0xF) {
                s += "0";
            }
            s += Integer.toHexString(value);
        }

        return s.toUpperCase(Locale.getDefault());

    }

    /**
     * Not the same as getHardID: this hashes the device ID, pseudo ID, Android ID and MAC joined
     * without separators into a 32-character hex string.
     */
    public String getHardId() {
        // DEVICE ID + PESUDO ID+ ANDROID ID +MAC
        String strID = getDeviceId() + getPseudoId() + getAndroidId() + getMacAddess();

        return md5(strID);
    }

    /**
     * The MAC appears twice in the hashed text, once as the prefix and once at the end of strID.
     */
    public String getVolumeId() {
        // MAC+PESUDO ID+IMEI+ ANDROID ID +MAC
        String strID = getDeviceId() + getAndroidId() + getMacAddess();
        String superstrID = getMacAddess() + getPseudoId() + strID;

        return md5(superstrID);
    }

    /**
     * Java joins a null part as the text null, so a missing IMSI or line number still produces a
     * fixed, repeatable hash input.
     */
    public String getMachineId() {
        // SIM SERIAL+LINE1 NUMBER+IMEI+IMSI+ ANDROID ID +MAC
        String imsi = getImsi();
        String line1Number = getLine1Number();
        String superstrID = getSimSerialNumber() + line1Number + getDeviceId() + imsi + getAndroidId() + getMacAddess();

        return md5(superstrID);
    }

    public String getPhysAddr() {
        return getMacAddess();
    }

    /**
     * Reads the wlan0 address, uppercases it and cuts it to 17 characters, the length of
     * xx:xx:xx:xx:xx:xx. eth0 is tried only when that result is empty. If wlan0 cannot be read,
     * the exception skips eth0 as well, and an empty string is returned.
     */
    private String getMacFromFile() {
        String str = "";
        try {
            str = loadFileAsString("/sys/class/net/wlan0/address").toUpperCase().substring(0, 17);
            if (str == null || str.isEmpty()) {
                str = loadFileAsString("/sys/class/net/eth0/address").toUpperCase().substring(0, 17);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return str;
    }

    private static String loadFileAsString(String filePath) throws Exception {
        FileReader reader = new FileReader(filePath);
        String fileContents = loadReaderAsString(reader);
        reader.close();
        return fileContents;
    }

    /**
     * Appends 4096-character chunks until read returns -1, so it collects the whole stream no
     * matter how it is split into reads.
     */
    private static String loadReaderAsString(Reader reader) throws Exception {
        StringBuilder builder = new StringBuilder();
        char[] buffer = new char[4096];
        int readLength = reader.read(buffer);
        while (readLength >= 0) {
            builder.append(buffer, 0, readLength);
            readLength = reader.read(buffer);
        }
        return builder.toString();
    }
}
