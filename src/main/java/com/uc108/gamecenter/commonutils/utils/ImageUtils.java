/*
 * Saves an image into a fixed folder under external storage, registers it with the system image
 * store, and then shows a toast on the main thread. A remote image is first loaded through the
 * image loader, and its completion callback passes the bitmap to the Bitmap overload. A local file
 * path is copied into the folder instead. Both routes name the file after the current time in
 * milliseconds plus ".jpg", and both finish in insertImage.
 */
package com.uc108.gamecenter.commonutils.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.cymevo.m.ctthread.ThreadManager;
import com.uc108.ctimageloader.HallImageLoader;
import com.uc108.ctimageloader.listener.CtImageLoadingListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {
	
	public static void saveImageToGallery(final Context context, String imageUrlOrFilePath, boolean isFilePath) {
		// When isFilePath is false the string is treated as an image URL, and saving happens only
		// inside the loader's completion callback.
		if (!isFilePath) {
			HallImageLoader.getInstance().loadImage(
					imageUrlOrFilePath, 
					new CtImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}
						
						@Override
						public void onLoadingComplete(int responseCode, String imageUri,
								View view, Bitmap loadedImage,
								String localImagePath) {
							// The Bitmap overload re-encodes the image as JPEG and shows its own
							// toast.
							saveImageToGallery(context, loadedImage);
						}
					});
		} else {
			File appDir = new File(Environment.getExternalStorageDirectory(), "游戏大厅");
	        if (!appDir.exists()) {
	            appDir.mkdir();
	        }
	        // Names come from the current millisecond count, so each save normally creates a new
	        // file rather than replacing an older one.
	        String fileName = System.currentTimeMillis() + ".jpg";
	        File file = new File(appDir, fileName);  
	        // If the copy reports failure, nothing is registered with the media store and no toast
	        // appears.
	        if (!FileUtils.copyFile(new File(imageUrlOrFilePath), file)) {
	            return;
	        }
	        insertImage(context, file);
	        // Posting to the main-thread handler lets this method be called from any thread and
	        // still show the toast.
	        ThreadManager.getInstance().getMainThreadHandler().post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, "已保存到相册", 0).show();
				}
			});
		}
	}
	
    public static void saveImageToGallery(final Context context, Bitmap bmp) {
        // 首先保存图片
        File appDir = new File(Environment.getExternalStorageDirectory(), "游戏大厅");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting, and the output is always JPEG whatever the
            // source image format was.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // Runs only when writing succeeded, because the handlers above return.
        insertImage(context, file);

        ThreadManager.getInstance().getMainThreadHandler().post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, "已保存到相册", 0).show();
			}
		});
    }
    
    /**
     * 其次把文件插入到系统图库
     *
     * @param file 图片路径
     */
    private static void insertImage(Context context, File file) {
        try {
            // Copies the file into the media store with its file name as the title and no
            // description. A missing file is only logged, and the scan broadcast below still runs.
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    file.getAbsolutePath(), file.getName(), null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // 最后通知图库更新
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.parse("file://"
                        + file.getAbsolutePath())));
    }
}
