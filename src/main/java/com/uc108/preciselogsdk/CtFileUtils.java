/*
 * Keeps precise log records as Java-serialized files on internal storage and appends plain-text
 * diagnostics on external storage. writeUpLoadFile stores one PreciseDataBean per file at
 * filesDir/<class string without spaces>/<callerType>/<millis>.dat and returns the bare timestamp
 * name. readUpLoadFile reads such a file back, and deleteFile removes it once uploaded. copyFile
 * uses the returned name to duplicate a file into an errordata branch of the same class directory.
 * writeLog appends timestamped lines to a per-day, per-tag text file.
 */
package com.uc108.preciselogsdk;

import android.os.Environment;
import android.util.Log;

import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.gamecenter.commonutils.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 文件操作类
 */
public class CtFileUtils {

    /**
     * 写日志到数据文件中
     * @param dataBean
     */
    static String writeUpLoadFile(PreciseDataBean dataBean) throws IOException{
        if (null == dataBean) {
            throw new IOException();
        }
        Log.i("dev_ctprecise","event:"+dataBean.event);
        Log.i("dev_ctprecise",dataBean.data.getExtDataJsonString());
        StringBuffer pathName = new StringBuffer();
        pathName.append(CtGlobalDataCenter.applicationContext.getFilesDir().getAbsolutePath());
        pathName.append("/");
        // Class.toString() gives "class " plus the full name, so removing spaces yields a
        // directory named classcom.uc108.preciselogsdk.PreciseDataBean. The upload task rebuilds
        // the same name from PreciseDataBean.class.
        pathName.append(dataBean.getClass().toString().replace(" ", ""));
        pathName.append("/" + dataBean.callerType + "/");
        // Two beans written in the same millisecond with the same callerType resolve to one path,
        // and the second write replaces the first.
        String fileName = "" + System.currentTimeMillis();
        pathName.append(fileName);
        pathName.append(".dat");
        File cfile = new File(pathName.toString());
        if (!cfile.exists()) {
            // The class and callerType directories must exist before the stream is opened, since
            // FileOutputStream does not create parent directories.
            cfile.getParentFile().mkdirs();
            cfile.createNewFile();
        }
        FileOutputStream out = new FileOutputStream(cfile.getAbsolutePath());
        ObjectOutputStream oos = new ObjectOutputStream(out);
        oos.writeObject(dataBean);
        oos.flush();
        oos.close();
        // The returned name lacks the .dat suffix; copyFile appends it when rebuilding the path.
        return fileName;
    }

    /**
     * 读取数据文件
     */
    static PreciseDataBean readUpLoadFile(String path) throws IOException {
        FileInputStream fis = new FileInputStream(path);
        Object obj = null;
        // A ClassNotFoundException leaves obj null, so null is returned. Other stream failures
        // propagate as IOException after the finally block closes the file.
        try {
            ObjectInputStream ois = new ObjectInputStream(fis);
            obj = ois.readObject();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            fis.close();
        }
        // Any object that is not a PreciseDataBean also yields null, which the upload task deletes
        // as unreadable.
        if (obj instanceof PreciseDataBean) {
            return (PreciseDataBean) obj;
        } else {
            return null;
        }

    }

    /**
     * 删除文件
     * @param filePath
     */
    public static void deleteFile(String filePath) {
        if (null == filePath) {
            return;
        }
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 保存错误收集到的数据文件
     * @param fileName
     * @param dataBean
     */
    static void copyFile(String fileName,PreciseDataBean dataBean){
        if (null == dataBean) {
            return;
        }
        StringBuffer destPathName = new StringBuffer();
        StringBuffer srcPathName = new StringBuffer();
        srcPathName.append(CtGlobalDataCenter.applicationContext.getFilesDir().getAbsolutePath());
        srcPathName.append("/");
        srcPathName.append(dataBean.getClass().toString().replace(" ",""));
        srcPathName.append("/" + dataBean.callerType + "/");
        // The source path has a callerType segment, matching the callerType subdirectory that
        // writeUpLoadFile stores files under. Both paths are built from the same class-name directory.
        srcPathName.append(fileName).append(".dat");

        destPathName.append(CtGlobalDataCenter.applicationContext.getFilesDir().getAbsolutePath());
        destPathName.append("/");
        destPathName.append(dataBean.getClass().toString().replace(" ",""));
        destPathName.append("/errordata/" + dataBean.callerType + "/");
        destPathName.append(fileName).append(".dat");

        File src = new File(srcPathName.toString());
        // Nothing is copied when the source file is missing, for example after a successful upload
        // has deleted it.
        if (src.exists()) {
            File dest = new File(destPathName.toString());
            FileUtils.copyFile(src, dest);
        }
    }


	public static void writeLog(String content, String TAG) {
		RandomAccessFile raf = null;  
		try  
		{  
			String path = Environment.getExternalStorageDirectory() + "/";
			StringBuilder logPath = new StringBuilder(path);
			logPath.append("tcy/logfile/");
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			// Each calendar day gets its own yyyy-MM-dd directory, holding one <TAG>_log.txt per
			// tag.
			logPath.append(sdf.format(new Date()));

			File logFileDir = new File(logPath.toString());
			if(!logFileDir.exists()){
				logFileDir.mkdirs();
			}
			
			logPath.append("/");
			logPath.append(TAG);
			logPath.append("_log.txt");
			File file = new File(logPath.toString());
			if (!file.exists()) {
				if (!file.getParentFile().exists()) {
					file.getParentFile().mkdirs();
				}
				file.createNewFile();
			}
			raf = new RandomAccessFile(logPath.toString(), "rw");  
	        // Seeking to the current length makes each call append rather than overwrite.
	        // writeBytes keeps only the low byte of each char, and the entry text uses the
	        // platform default charset.
	        raf.seek(raf.length());  
	        raf.writeBytes("\n\r");
			SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss:SSS");
			raf.write((sdf1.format(System.currentTimeMillis()) + ":" + content).getBytes());  
		}
		catch(Exception e)  
		{
			// Any exception is only printed, so writeLog never throws to its caller.
			e.printStackTrace();  
	   }
		finally
		{  
			if(raf != null)
			{
				try { raf.close();   } catch (IOException e) {}    
			}     
		}
	}

   
}
