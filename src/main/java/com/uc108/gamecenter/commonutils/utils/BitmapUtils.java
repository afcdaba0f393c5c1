package com.uc108.gamecenter.commonutils.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩、保存与旋转角度读取
 */
public class BitmapUtils {

    /**
     * 等比缩放到长边不超过 maxSide 像素，再以 JPEG 逐步降低质量直到不超过 maxKb
     */
    public static Bitmap compressBitmap(Bitmap bitmap, float maxSide, int maxKb) {
        if (bitmap == null) {
            return null;
        }
        Bitmap scaled = bitmap;
        int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longSide > maxSide) {
            // Example: 4000x3000 with maxSide 1280 gives ratio 0.32 and 1280x960.
            float ratio = maxSide / longSide;
            // At least 1 pixel, so a very thin image never scales to zero width.
            int width = Math.max(1, Math.round(bitmap.getWidth() * ratio));
            int height = Math.max(1, Math.round(bitmap.getHeight() * ratio));
            scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        // When no scaling was needed, scaled is the input bitmap itself.
        scaled.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Integer KB, so up to 1023 bytes over still passes. Quality stops at 10, so the result
        // may stay above maxKb.
        while (out.size() / 1024 > maxKb && quality > 10) {
            out.reset();
            quality -= 10;
            scaled.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        byte[] data = out.toByteArray();
        // Decoding gives the bitmap at the chosen quality; if decoding fails the scaled bitmap is
        // returned.
        Bitmap result = BitmapFactory.decodeByteArray(data, 0, data.length);
        return result == null ? scaled : result;
    }

    /**
     * 把图片按扩展名（png 或 jpg）保存到指定路径，目录不存在时先创建
     */
    public static boolean saveImageToSD(String path, Bitmap bitmap, int quality) {
        if (path == null || bitmap == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // If mkdirs fails, opening the stream throws and false is returned.
            parent.mkdirs();
        }
        // Any path not ending in .png, case-insensitive, is written as JPEG; PNG ignores quality.
        Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            boolean ok = bitmap.compress(format, quality, fos);
            fos.flush();
            return ok;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Closed on every path, including failure.
            FileUtils.closeQuietly(fos);
        }
    }

    /**
     * 读取图片 exif 中的旋转角度（0、90、180、270）
     */
    public static int readPictureDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            // A missing tag reads as normal and gives 0.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Mirrored and transposed orientations fall to default and give 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
