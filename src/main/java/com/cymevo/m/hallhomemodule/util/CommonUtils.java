package com.cymevo.m.hallhomemodule.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.uc108.ctimageloader.HallImageLoader;
import com.uc108.ctimageloader.view.CtSimpleDraweView;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Home module helpers: image loading that skips a picture already shown, and the home type
 * written into the apk's META-INF.
 */
public class CommonUtils {
    // /META-INF/hometype_2 : the home type is the part after the underscore
    private static final String HOME_TYPE_FLAG = "META-INF/hometype_";

    /**
     * Loads url into the view unless the picture last set on it (its uri path) is already part of
     * that url, so a rebind does not reload or restart the same image.
     */
    public static void loadImage(String url, String lastSetPicture, CtSimpleDraweView draweView) {
        if (TextUtils.isEmpty(url) || draweView == null) {
            return;
        }
        if (!TextUtils.isEmpty(lastSetPicture) && url.contains(lastSetPicture)) {
            return;
        }
        HallImageLoader.getInstance().loadImage(draweView, Uri.parse(url), true, null);
    }

    /**
     * Reads the home type from an empty entry named META-INF/hometype_N in the installed apk.
     * Returns null when the apk has no such entry or cannot be read.
     */
    public static String readHomeTypeFromApkMetaInfo(Context context) {
        String sourceDir = context.getApplicationInfo().sourceDir;
        if (TextUtils.isEmpty(sourceDir)) {
            return null;
        }
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<? extends ZipEntry> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                String entryName = entries.nextElement().getName();
                if (entryName.startsWith(HOME_TYPE_FLAG)) {
                    return entryName.substring(HOME_TYPE_FLAG.length());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
