/*
 * Starts a file download through the system DownloadManager into a folder on external storage,
 * then opens the finished file with a VIEW intent whose MIME type comes from the file extension.
 * downloadFile registers a completion receiver and stores the target path in the static filePath.
 * The receiver reads that path back when the completion broadcast arrives, so only the most recent
 * download's path is remembered. unregisterReceiver removes the receiver stored by the latest
 * downloadFile call.
 */
package com.uc108.mobile.gamecenter.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.mobile.broadcast.BroadcastManager;

import java.io.File;
import java.net.URLDecoder;

public class DownloadUtil {
    /**
     * Full path of the latest download target, written by downloadFile and read by
     * DownloadCompleteReceiver.
     */
    static String filePath;
    static BroadcastReceiver receiver;

    private static String fileName;
    public static void downloadFile(Context context, String url, String downloadDir, String name){
        // Each call registers a fresh receiver and overwrites the static field.
        receiver = new DownloadCompleteReceiver();
        BroadcastManager.getInstance().registerGlobalReceiver(receiver, new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE"));
        String state= Environment.getExternalStorageState();
        // Without mounted external storage the method returns here and nothing is enqueued.
        if(!state.equals(Environment.MEDIA_MOUNTED)){
            return;
        }

        // This local variable shadows the static filePath, which is why the field is assigned with
        // the class prefix further down. downloadDir is appended as given, so the path joins
        // correctly when it starts with a separator, e.g. "/Download".
        String filePath=Environment.getExternalStorageDirectory().getPath()+downloadDir;
        File path=new File(filePath);
        if(!path.exists()){
            // mkdir creates only the last folder level, and its result is not checked.
            path.mkdir();
        }

        // The name is URL-decoded once and used for both the destination and the stored path, so
        // "a%20b.apk" becomes "a b.apk".
        fileName=URLDecoder.decode(name);

        DownloadManager downloadManager=(DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request=new DownloadManager.Request(Uri.parse(url));

        request.setShowRunningNotification(true);
        request.setVisibleInDownloadsUi(true);
        // The destination is the public external directory named by downloadDir, the same folder
        // built above.
        request.setDestinationInExternalPublicDir(downloadDir+"/",fileName);

        // With downloadDir "/Download" and fileName "a b.apk", the stored path is the external
        // storage root followed by "/Download/a b.apk".
        DownloadUtil.filePath=filePath+"/"+fileName;

        downloadManager.enqueue(request);
        Toast.makeText(context,"开始尝试下载",Toast.LENGTH_LONG).show();
    }

    /**
     * Unregisters only the receiver held in the static field, which is the one from the latest
     * downloadFile call.
     */
    public static void unregisterReceiver(Context context) {
       BroadcastManager.getInstance().unRegisterReceiver(receiver) ;
    }

    public static class DownloadCompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // On a completion broadcast it opens whatever file filePath names at that moment; the
            // broadcast's download id is not read.
            if(intent.getAction().equals("android.intent.action.DOWNLOAD_COMPLETE")){
                Toast.makeText(context,"文件下载成功",Toast.LENGTH_LONG).show();
                context.startActivity(getFileIntent(new File(DownloadUtil.filePath)));
            }
        }
    }

    public static Intent getFileIntent(File file) {
        Uri uri = Uri.fromFile(file);
        // The MIME type is chosen from the file name alone; the file contents are not inspected.
        String type = getMIMEType(file);
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        // From M onward the file is shared through a content URI from the app's ".fileprovider"
        // authority, with read permission granted. Older versions use a plain file URI. Both start a
        // new task.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Uri contentUri = FileProvider.getUriForFile(CtGlobalDataCenter.applicationContext, CtGlobalDataCenter.applicationContext.getPackageName() + ".fileprovider",
                    file);
            intent.setDataAndType(contentUri, type);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            intent.setDataAndType(uri, type);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
    private static String getMIMEType(File f) {
        String type = "";
        String fName = f.getName();
        /* 取得扩展名 */
        String end = fName
                .substring(fName.lastIndexOf(".") + 1, fName.length()).toLowerCase();
        /* 依扩展名的类型决定MimeType */
        if (end.equals("pdf")) {
            type = "application/pdf";
        } else if (end.equals("m4a") || end.equals("mp3") || end.equals("mid") ||
                end.equals("xmf") || end.equals("ogg") || end.equals("wav")) {
            type = "audio/*";
        } else if (end.equals("3gp") || end.equals("mp4")) {
            type = "video/*";
        } else if (end.equals("jpg") || end.equals("gif") || end.equals("png") ||
                end.equals("jpeg") || end.equals("bmp")) {
            type = "image/*";
        } else if (end.equals("apk")) {
            type = "application/vnd.android.package-archive";
            Log.e("cdh apk ", "getapk");

        }
        else {
            /* 如果无法直接打开，就跳出软件列表给用户选择 */
            type = "*/*";
        }
        return type;
    }
}
