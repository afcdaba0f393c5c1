package com.uc108.gamecenter.commonutils.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.uc108.gamecenter.commondata.CtGlobalDataCenter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 本应用及其他应用的包信息、资源按名查找、assets 读取
 */
public class PackageUtilsInCommon {
    private static final String ASSET_FILE_DIR = "assets_file";

    private static Context getContext() {
        return CtGlobalDataCenter.applicationContext;
    }

    /**
     * 在 context 所属包中按类型和名称查找资源 id，没有时返回 0
     */
    public static int getIdByName(Context context, String resType, String resName) {
        // getIdentifier returns 0 when nothing matches; 0 is never a valid resource id.
        return context.getResources().getIdentifier(resName, resType, context.getPackageName());
    }

    /**
     * 按名称取本应用的字符串资源，没有时返回空串
     */
    public static String findStringByName(String name) {
        int id = getIdByName(getContext(), "string", name);
        if (id == 0) {
            return "";
        }
        return getContext().getString(id);
    }

    /**
     * 已安装应用的包信息，未安装返回 null
     */
    public static PackageInfo getPackageInfo(String packageName) {
        // A null or empty name is treated as not installed without asking PackageManager.
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        try {
            return getContext().getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isApkInstalled(String packageName) {
        return getPackageInfo(packageName) != null;
    }

    private static PackageInfo getSelfPackageInfo() {
        return getPackageInfo(getContext().getPackageName());
    }

    /**
     * 大厅版本名：manifest 中配置了 tcyapp_versionName 时取它，否则取本包的 versionName
     */
    public static String getVersionName() {
        String tcyVersionName = getMetaDataString("tcyapp_versionName");
        if (!TextUtils.isEmpty(tcyVersionName)) {
            return tcyVersionName;
        }
        return getGameVersionName();
    }

    public static int getVersionCode() {
        return getGameVersionCode();
    }

    /**
     * 本安装包的 versionName
     */
    public static String getGameVersionName() {
        PackageInfo info = getSelfPackageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getGameVersionCode() {
        PackageInfo info = getSelfPackageInfo();
        return info == null ? 0 : info.versionCode;
    }

    /**
     * 本应用首次安装的时间（毫秒）
     */
    public static long getInstalledTime() {
        PackageInfo info = getSelfPackageInfo();
        return info == null ? 0 : info.firstInstallTime;
    }

    /**
     * 老版本包在 manifest 中配置的推荐人 id（Self_RecommenderID），没有时返回 null
     */
    public static String getOldVerRecommenerId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info.metaData == null || !info.metaData.containsKey("Self_RecommenderID")) {
                return null;
            }
            // String.valueOf is used instead of getString because numeric-looking manifest values
            // are stored as Integer or Float, and getString would return null for them.
            return String.valueOf(info.metaData.get("Self_RecommenderID"));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String getMetaDataString(String key) {
        try {
            ApplicationInfo info = getContext().getPackageManager().getApplicationInfo(getContext().getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info.metaData == null || info.metaData.get(key) == null) {
                return null;
            }
            return String.valueOf(info.metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 打开系统安装界面安装 apk（7.0 起通过本应用的 fileprovider 传递文件）
     */
    public static void installApk(String path) {
        Context context = getContext();
        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed because the activity is started from the application context, not from an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            // Lets the installer read the content Uri without holding a storage permission.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * 打开系统卸载界面
     */
    public static void uninstallApk(String packageName) {
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
        // Also needed here, for the same reason: the activity is started from the application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    /**
     * 以 UTF-8 读出 assets 中的文本文件，文件不存在时返回 null
     */
    public static String getAssetsString(String fileName) {
        try {
            return StreamUtil.inputStream2String(getContext().getAssets().open(fileName));
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * 把 assets 中的文件复制到应用目录下并返回该文件；overwrite 为 false 且已复制过时直接返回；
     * assets 中没有该文件或复制失败时返回 null
     */
    public static File getAssetFile(String fileName, boolean overwrite) {
        File dir = new File(getContext().getFilesDir(), ASSET_FILE_DIR);
        File file = new File(dir, fileName);
        // A copy from an earlier call is reused only when overwrite is false; it is never compared
        // with the asset.
        if (file.exists() && !overwrite) {
            return file;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = getContext().getAssets().open(fileName);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            out = new FileOutputStream(file);
            copy(in, out);
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            // Deletes the partial copy, and with overwrite also any earlier good copy, so a later
            // call never finds a truncated file.
            file.delete();
            return null;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * 解压 assets 中的 zip 到 unzipPath（用 ZipUtil.unZipFilesV2 按流解压）；
     * overwrite 为 true 时先清空目标目录
     */
    public static void getAssetFileV2(String fileName, String unzipPath, boolean overwrite) throws IOException {
        // The copied zip is removed in finally whether the unzip succeeds or throws.
        File zipFile = copyAssetForUnzip(fileName, unzipPath, overwrite);
        try {
            ZipUtil.unZipFilesV2(zipFile, unzipPath);
        } finally {
            zipFile.delete();
        }
    }

    /**
     * 解压 assets 中的 zip 到 unzipPath（用 ZipUtil.unZipFiles 按 ZipFile 解压，用于 4.4 以下）；
     * overwrite 为 true 时先清空目标目录
     */
    public static void getAssetFileV4(String fileName, String unzipPath, boolean overwrite) throws IOException {
        File zipFile = copyAssetForUnzip(fileName, unzipPath, overwrite);
        try {
            ZipUtil.unZipFiles(zipFile, unzipPath);
        } finally {
            zipFile.delete();
        }
    }

    private static File copyAssetForUnzip(String fileName, String unzipPath, boolean overwrite) throws IOException {
        // Always recopies the asset, so a stale copy is never unzipped.
        File zipFile = getAssetFile(fileName, true);
        if (zipFile == null) {
            throw new IOException("asset not found: " + fileName);
        }
        // The target is cleared only after the copy succeeds, so a missing asset leaves the old
        // files in place.
        if (overwrite) {
            FileUtils.deleteDir(new File(unzipPath));
        }
        return zipFile;
    }

    /**
     * Flushes but does not close; the caller closes both streams.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        out.flush();
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
