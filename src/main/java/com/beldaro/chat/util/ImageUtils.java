/*
 * Prepares picked images for chat. It derives a thumbnail path from the original file name. It
 * also shrinks an image: it decodes it subsampled toward 640×960, rotates it by the degree
 * BitmapUtils reads from the file, then re-encodes it as JPEG at falling quality until it fits
 * about 100 KB and writes it to the target file. saveCompressFile drives this chain and returns
 * the bitmap it wrote.
 */
package com.beldaro.chat.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.beldaro.tools.IMPathUtils;
import com.uc108.gamecenter.commonutils.utils.BitmapUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {
    private static final int SCALE_IMAGE_WIDTH = 640;
    private static final int SCALE_IMAGE_HEIGHT = 960;

    /**
     * Keeps the text after the last '/' of originPath and appends it to the thumbnail folder for
     * conName. For "/a/b/c.jpg" the name is "c.jpg"; a path without '/' is used whole.
     */
    public static String getThumbnailImagePath(String conName, String originPath) {
        String fileName = originPath.substring(originPath.lastIndexOf("/") + 1, originPath.length());
        return IMPathUtils.getThumImagePath(conName) + fileName;
    }

    /**
     * 根据path解压缩后的符合屏高宽显示大小的位图
     *
     * @param path
     * @param reqWidth
     * @param reqHeight
     */
    private static Bitmap decodeScaleImage(String path, int reqWidth, int reqHeight) {
        try {
            // The first pass fills only outWidth and outHeight, so the sample size is chosen
            // before any pixels are allocated.
            BitmapFactory.Options options = getBitmapOptions(path);
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            Bitmap captureBitmap = BitmapFactory.decodeFile(path, options);
            int degree = BitmapUtils.readPictureDegree(path);
            // A nonzero degree produces a rotated copy, and the unrotated bitmap is recycled.
            if (captureBitmap != null && degree != 0) {
                Bitmap bitmap = rotaingImageView(degree, captureBitmap);
                captureBitmap.recycle();
                if (bitmap != null) {
                    captureBitmap = bitmap;
                }
            }
            return captureBitmap;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * @param imagePath 原图
     * @param file      保存路径
     */
    public static Bitmap saveCompressFile(String imagePath, File file) {
        Bitmap bitmap = decodeScaleImage(imagePath);
        if (bitmap == null) {
            // If the scaled decode fails, the full-size original is returned and nothing is
            // written to file.
            return BitmapFactory.decodeFile(imagePath);
        }
        return compressBmpToFile(bitmap, file);
    }

    private static Bitmap decodeScaleImage(String path) {
        return decodeScaleImage(path, SCALE_IMAGE_WIDTH, SCALE_IMAGE_HEIGHT);
    }

    /**
     * Returns the bitmap it was given; a failed write is only printed, so the caller cannot tell
     * whether the file was written.
     */
    private static Bitmap compressBmpToFile(Bitmap bmp, File file) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 80;
        bmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Size is counted in whole kilobytes by integer division, so output up to 103423 bytes
        // counts as 100 and ends the loop.
        int size = baos.toByteArray().length / 1024;
        // Lowers JPEG quality in steps of 10 from 80 until the output is at most 100 KB or
        // quality reaches 0.
        while (size > 100 && quality > 0) {
            // Clearing the stream makes each pass measure only the new encoding. For example,
            // output of 250 KB at quality 80 leads to tries at 70, 60 and so on, stopping at the
            // first result of 100 KB or less, or at quality 0.
            baos.reset();
            quality -= 10;
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            size = baos.toByteArray().length / 1024;
        }
        //写入文件
        FileOutputStream fs = null;
        try {
            fs = new FileOutputStream(file);
            fs.write(baos.toByteArray());
            fs.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fs != null) fs.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bmp;
    }

    /**
     * 计算BitmapFactory.Options的InSampleSize
     *
     * @param options
     * @param reqWidth
     * @param reqHeight
     */
    private static int calculateInSampleSize(BitmapFactory.Options options,
                                             int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // Only when a side exceeds its target is the larger of the two truncated ratios used. A
        // 4000-high, 3000-wide image gives 4000/960=4 and 3000/640=4, so 4. An 800-high, 1280-wide
        // image gives 0 and 2, so 2. Images within both bounds keep 1.
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = height / reqHeight;
            final int widthRatio = width / reqWidth;
            inSampleSize = heightRatio > widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    static private Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        // 旋转图片 动作
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // Applies the rotation to the whole bitmap with filtering turned on, returning a new
        // bitmap.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private static BitmapFactory.Options getBitmapOptions(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }

}
