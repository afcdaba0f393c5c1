package com.ct108.sdk.identity.tools;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;

/**
 * 把对话框截图保存到相册（一键注册后保存账号密码）
 */
public class ScreenShot {

    /**
     * @param name 截图的标题，用注册的登录名
     * @return 保存后的图片地址，失败时为null
     */
    public static String doScreenShotAndSave(Context context, Dialog dialog, String name) {
        Window window = dialog.getWindow();
        if (window == null) {
            return null;
        }
        View view = window.getDecorView();
        // Before layout the size is 0, and createBitmap throws on a zero width or height.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try {
            // The name serves as both title and description. insertImage returns null when the
            // insert fails.
            return MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, name, name);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Recycled in finally because the bitmap is not needed after the insert, whether it
            // succeeded or failed.
            bitmap.recycle();
        }
    }
}
