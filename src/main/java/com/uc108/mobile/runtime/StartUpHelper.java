/*
 * Prepares an Android game activity's startup: it can restore the native library from a 7z
 * archive, and it shows either a branding video dialog or a plain full-screen splash meanwhile.
 * The constructor forwards a "log" bundle and calls init. In debuggable mode 1, when the library
 * is missing, init stores a Bundle of paths under the intent extra keyExtra. showBranding must run
 * before libCheck, because libCheck removes that extra and showBranding only shows the default
 * splash while it is present. libCheck either verifies the library's MD5 against manifest
 * meta-data or decompresses it on a worker thread, then reports on the UI thread. The mReady flag
 * gates when IBranding.onCompletion fires.
 */
package com.uc108.mobile.runtime;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.widget.VideoView;

import com.hu.andun7z.AndUn7z;
import com.uc108.mobile.ctstatistics.CtStatistics;
import com.uc108.mobile.libmcruntimebase.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.util.Date;
import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

import tcy.log.sdk.model.beans.InitInfo;

/**
 * 启动辅助工具
 *     1.库强制升级功能所需要的工具
 *     2.Branding动画功能所需要的功能
 */
public class StartUpHelper {

	private static final String TAG = "StartUpHelper";

	public interface IBranding {
        void onCompletion();
    }

    public interface ICocosLib {
    	/**
    	 * 库升级之后的完成回调
    	 */
    	void onReady();
    }

	/**
	 * Intent extra key under which isBrandingVideoExist stores the chosen video filename;
	 * showBranding removes it again after building the dialog.
	 */
	public static final String KEY_BRANDING = "BrandingMP4";
	public static final String DEFAULT_MP4  = "branding.mp4";//横屏
	public static final String PORTRAIT_MP4 = "branding_portrait.mp4";//竖屏

	/**
	 * Keys of the Bundle built in init and read back in libCheck and libDecompress.
	 */
	private static final String KEY_UPDATE_7Z = "_7z";
	private static final String KEY_FILENAME  = "_so";
	private static final String KEY_EXTRA     = "keyExtra";
	private static final String KEY_LIBDIR    = "libDir";
	private static final String KEY_LIBFILE   = "libFile";

	/**
	 * Both paths are appended to getFilesDir().
	 */
	private static final String LIB_DIR    = "/Update/lib/";
	private static final String UPDATE_DIR = "/Update/res/";

	private AppActivity mActivity;
	/**
	 * Set by ready(true) when branding is skipped, has no dialog, or completes once;
	 * onBradingCompletion fires the callback only when it is already true.
	 */
	private boolean mReady;
	/**
	 * Holds whichever dialog is showing, branding or default; dismissBranding nulls it so a second
	 * dismiss does nothing.
	 */
	private Dialog mDialog;
    private IBranding mBranding;


	StartUpHelper(AppActivity activity,int debuggable) {
		super();
		this.mActivity = activity;

		// LogUpload >>> DebugLog
		Intent intent = activity.getIntent();
		Bundle debug = intent.getBundleExtra("log");
		if(debug != null){
			activity.log(debug);
		}
		// LogUpload <<< DebugLog

        init(activity,debuggable);
    }

    private void log(String text) {
	    mActivity.log(TAG, text);
    }

    /**
     * 某一阶段失败
     */
    public void onFail(){
    	String appcode = getAppCode(mActivity);
		// Double-brace anonymous HashMap subclasses: the outer map is keyed by a statistics class
		// name and the inner map carries an InitInfo holding the app code.
		CtStatistics.init(mActivity, new HashMap<String, HashMap>() {{
			put("com.uc108.mobile.ctlogsdk.CtLogsdkStatistics", new HashMap() {{
				put("InitInfo", new InitInfo(){
					{
						setAppcode(appcode);
					}
				});
			}});
		}});
		CtStatistics.setWrapper("Cocos2d-x", "1.0");

		mActivity.logUpload();
	}

	public static void customEvent(String event,HashMap<String, String> eventMap){
		CtStatistics.customEvent(event,0L, eventMap);
	}

	/**
	 * Returns "" when AppConfig.json is missing or unparsable (assetsConfig gives null), or when
	 * it has no "abbr".
	 */
	public static String getAppCode(Activity activity){
		String abbr = "";
		try {
			JSONObject appJson = assetsConfig(activity,"AppConfig.json");
			if(appJson != null){
			    abbr = appJson.getString("abbr");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return abbr;
	}

	public static String getUpdateDirectory(Activity activity){
		// mkdir creates only the last level, and its result is ignored, so the path is returned
		// even if the directory could not be made.
		String path = activity.getFilesDir().getAbsolutePath() + UPDATE_DIR;
		File directory = new File(path);
		if(!directory.exists()){
			directory.mkdir();
		}
		return path;
	}

	private void ready(boolean flag){
		mReady = flag;
	}

	private boolean ready(){
		return mReady;
	}

	public void dismissBranding(){
		if(mDialog != null){
			mDialog.dismiss();
			mDialog = null;
			Log.d(TAG,"mDialog.dismiss()");
		}
	}

	private void showDefault() {
		Log.d(TAG,"showDefault()");
		// Full-screen splash with an empty onBackPressed, so the back key cannot close it.
		mDialog = new Dialog( mActivity, R.style.Fullscreen ){
			// 屏蔽返回键
			@Override
			public void onBackPressed(){
			}
		};
		mDialog.setContentView(R.layout.activity_main);
		mDialog.show();
	}

	public void init(AppActivity activity,int debuggable) {

		// For example, meta-data lib_name "game" gives libraryName "libgame" and libraryFilename
		// "libgame.so".
		String libraryName = "lib" + activity.getMetaData().getString("android.app.lib_name");
		String libraryFilename = libraryName + ".so";

		if(debuggable == 1){
			// The restore Bundle is built only when debuggable is 1 and the .so is absent from
			// <dataDir>/lib; otherwise libCheck finds no Bundle and reports ready at once.
			boolean existLibrary = existLibrary(libraryFilename);
			if(!existLibrary){
				Bundle extra = new Bundle();
				extra.putString(KEY_FILENAME,libraryFilename);
				extra.putString(KEY_UPDATE_7Z,getUpdateDirectory(activity) + libraryName + ".7z");//第二层保险目录
				extra.putString(KEY_LIBDIR, getLibraryDir());//第一层标准目录
				extra.putString(KEY_LIBFILE,libraryName);
				activity.getIntent().putExtra(KEY_EXTRA,extra);
			}
		}
	}

    public boolean isBrandingSupported(){
		// Requires both the manifest flag and a matching video; a missing flag reads as false.
		boolean hasBranding = mActivity.getMetaData().getBoolean("android.app.branding_supported");
		return hasBranding && isBrandingVideoExist();
	}

	/**
	 * 竖屏/横屏 是否存在 相对应的 Mp4文件
	 */
	private boolean isBrandingVideoExist() {
		Activity activity = mActivity;
		String filename = getFilename( isBrandingLandscape() /*横屏?*/);
		File file = new File(getUpdateDirectory(activity),filename);
		boolean exists = file.exists();
		if(!exists){
			// Without an updated file, the raw resource is looked up by the name before the dot,
			// e.g. "branding_portrait.mp4" → "branding_portrait".
			String[] res = filename.split("\\.");
			int res_id = activity.getResources().getIdentifier(res[0], "raw", activity.getPackageName());
			exists = res_id > 0;
		}
		// The video alone is not enough; BrandingDialog.exist() must also return true.
		exists = exists && BrandingDialog.exist();
		if(exists){
			activity.getIntent().putExtra(KEY_BRANDING,filename);
		}
		return exists;
	}

	private boolean isBrandingLandscape(){
		try {
			boolean result = false;
			JSONObject json = assetsConfig(mActivity,"config.json");
			if(json != null){
			    // Any missing file or key makes the result false, which selects the portrait
			    // video.
			    result = json.getJSONObject("init_cfg").getBoolean("isLandscape");
			}
			return result;
		} catch (JSONException e){
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 让Branding动画变得简单
	 */
    public void showBranding(IBranding branding) {
		this.mBranding = branding;

		// 判断没有闪屏的条件>begin
		if(!isBrandingSupported()){
			// The default splash only covers a pending library restore; without one, nothing is
			// shown.
			if(mActivity.getIntent().getBundleExtra(KEY_EXTRA) != null){
				showDefault();
			}
			// Marks ready immediately, so the first onBradingCompletion call invokes the callback.
			ready(true);
			return;
		}
		// 判断没有闪屏的条件>end
		showBranding();
    }

	private void showBranding() {

		final long prepare = new Date().getTime();

		// newBrandingDialog may return null, which is treated as "no branding" below.
		mDialog = BrandingDialog.newBrandingDialog(mActivity,new IBrandingShow(){

			@Override
			public void onMediaPrepared(VideoView view) {
				Log.d(TAG,"showBranding()#onMediaPrepared ==>time." + new Date().getTime());
			}

			@Override
			public void onBradingError(VideoView view) {
				log("onBrandingError");
				dismissBranding();
				// On error the default splash replaces the failed video unless completion already
				// happened.
				if(!ready()){
					showDefault();
				}
				onBradingCompletion(view);
			}

			@Override
			public void onBradingCompletion(VideoView view) {
				long current = new Date().getTime();
				Log.d(TAG,"showBranding()#onBradingCompletion ==>time." + current);
				// Long division happens before the widening to double, so 2500 ms logs as 2.0 s.
				double time = (current - prepare)/1000L;
				log("Branding.consume " + time + " s");

				StartUpHelper.this.onBradingCompletion();
			}
		});

        if(mDialog == null){
			ready(true);
		} else {
			mDialog.show();
		}

		mActivity.getIntent().removeExtra(KEY_BRANDING);
	}

	/**
	 * Two-step handshake: with mReady false, the first call only sets it and the second call fires
	 * mBranding. If showBranding returned early, the first call fires it.
	 */
	public void onBradingCompletion() {
		if(ready()){
			mBranding.onCompletion();
		}
		ready(true);
	}

	public void libCheck(ICocosLib cocos){
		Intent intent = mActivity.getIntent();
		Bundle bundle = intent.getBundleExtra(KEY_EXTRA);
		// Removing the extra makes the check run at most once per intent.
		intent.removeExtra(KEY_EXTRA);
		if(bundle == null){//不需要 库检测升级功能
			cocos.onReady();
		} else {//需要 库检测升级功能
			File file = new File(bundle.getString(KEY_LIBDIR),bundle.getString(KEY_FILENAME));
			String libPath = file.getAbsolutePath();
			boolean filecheck = false;
			log("libCheck");
			File libFile1 = new File(bundle.getString(KEY_UPDATE_7Z));
			// MD5 is checked only when no cached 7z exists and the .so already exists; a cached
			// archive always forces decompression.
			if( !libFile1.exists()/*有效的升级库(非缓存包)*/ && file.exists()/*存在,尝试进行md5校验*/ ){
			    String md5sum = md5sum(libPath);
			    filecheck = md5match(md5sum);
            }

            // libDecompress reads this extra back as its target path.
            intent.putExtra("DynamicLibraryPath",libPath);

			if( filecheck ){
				log("libDecompress not required");
				cocos.onReady();
			} else {
				log("libDecompress required");
				libDecompress(bundle,cocos);
			}
        }
    }

	private boolean md5match(String md5){
		String lib_md5 = mActivity.getMetaData().getString("android.app.lib_md5");
		// A missing lib_md5 meta-data entry or a null md5 (from a failed read) gives false.
		boolean match = lib_md5 != null && lib_md5.equalsIgnoreCase(md5);
		Log.d(TAG,"target(md5):" + md5);
		return match;
	}

    private void libDecompress(final Bundle bundle,final ICocosLib cocos) {

		// Local holder that carries the MD5 and elapsed seconds from the worker thread to the
		// UI-thread Runnable.
		abstract class DecompressDone implements Runnable {
			String md5;
			double consume;
			public void ready(String md5, double ms){
				this.md5 = md5;
				this.consume = ms;
			}
		}

        final Activity activity = mActivity;
		final String path = activity.getIntent().getStringExtra("DynamicLibraryPath");

		final DecompressDone done = new DecompressDone() {

			@Override
			public void run() {
                log("Decompressing.consume " + consume + " s");
				if(md5match(md5)){
					// 这个是顶级的回调,无需要做额外的异步操作
    			    cocos.onReady();
                } else {
                	// On mismatch the splash is removed, statistics and the log upload run, and an
                	// alert that ends the process is shown.
                	dismissBranding();
                    log("md5(" + md5 + ") not match");
                    onFail();
                    alertMessage();
                }
	        }
        };

        // Runs on a new Thread so extraction and file copying stay off the UI thread.
        Runnable runnable = new Runnable() {

			@Override
			public void run() {
				File file = null;
				long current = new Date().getTime();
				try {
					String lib_dir = bundle.getString(KEY_LIBDIR);
					String lib_file = bundle.getString(KEY_LIBFILE);
					file = new File(bundle.getString(KEY_UPDATE_7Z));
					// Without a cached archive, the raw resource named after the library is copied
					// to path + ".tmp" and extracted instead.
					if(!file.exists()){
						file = assetsCopy(lib_file,path);
					}

					// 7z库解压代码
					AndUn7z.extract7z(file.getAbsolutePath(), lib_dir);
					// The archive is deleted after extraction, whether it was the cached 7z or the
					// temp copy.
					file.delete();

					// 7z结果处理[改名]
					File libFile = new File(path);
					if(libFile.exists()){
						Log.d(TAG,"Decompress succeed! =>" + libFile.getAbsolutePath());
					} else {
						// If extraction did not produce the .so at path, the extracted file named
						// without ".so" (e.g. "libgame") is renamed to path.
						File originLibFile = new File(lib_dir,lib_file);
						if(!originLibFile.exists() || !originLibFile.renameTo(libFile)){
							throw new Exception("Decompress# rename failed! <<" + originLibFile.getAbsolutePath());
						} else {
							Log.d(TAG,"Decompress succeed! =>" + libFile.getAbsolutePath());
						}
					}

					Log.d(TAG,"libDecompress.over");
				} catch (Exception e) {
					e.printStackTrace();
				}
				current = new Date().getTime() - current;

				// 库md5
				String md5 = "";
				File dexFile = new File(path);
				if(dexFile.exists()){
					md5 = md5sum(path);
				}

				// 空为md5失败
				Log.d(TAG,"Decompressing.consume " + current + " ms");
				done.ready(md5,current/1000L);
				// done touches dialogs and callbacks, so it is posted to the UI thread.
				activity.runOnUiThread(done);
			}
		};

		Thread thread = new Thread(runnable);
        thread.start();
	}

	private void alertMessage() {
		Log.d(TAG,"alertMessage()");
		// Both cancelling and pressing OK call Cocos2dxHelper.terminateProcess().
		AlertDialog dialog = new AlertDialog.Builder(mActivity)
		    	.setMessage(R.string.libcheck_alert)
		    	.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						Cocos2dxHelper.terminateProcess();
					}
				})
		    	.setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Cocos2dxHelper.terminateProcess();
					}
				})
		    	.create();
		dialog.show();
	}

	private File assetsCopy(String lib_file,String path){
		Resources resources = mActivity.getResources();
		// Returns null when no raw resource has that name or when copying throws an IOException.
		int res_id = resources.getIdentifier(lib_file, "raw", mActivity.getPackageName());
		File file = null;
		if(res_id > 0){
			try {
				InputStream input = resources.openRawResource(res_id);
				file = StartUpHelper.fileCopy(path + ".tmp",input);
				input.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return file;
	}

	private static File fileCopy(String path, InputStream is) throws IOException {
		// Streams in 4 MB chunks until read returns -1, then flushes and closes.
		byte[] buffer = new byte[4 * 1024 * 1024];
		FileOutputStream fOut = new FileOutputStream(path);
		int bytesRead;
        while (true) {
			if (!((bytesRead = is.read(buffer)) != -1)) break;
			fOut.write(buffer, 0, bytesRead);
		}
		fOut.flush();
		fOut.close();
        return new File(path);
    }

	private String getLibraryDir() {
		String dataDir = mActivity.getFilesDir().getAbsolutePath();
		String libDir = dataDir + LIB_DIR;
		File dir = new File(libDir);
		// If neither mkdir nor mkdirs succeeds, the files directory itself is used.
		if(dir.exists() || dir.mkdir() || dir.mkdirs()){
	        return libDir;
	    }
	    return dataDir;
	}

	private boolean existLibrary(String libFile){
		// The parent of the files directory is the app data directory, so this checks
		// <dataDir>/lib/<libFile>.
		File dataDir = mActivity.getFilesDir().getParentFile();
		File libDir = new File(dataDir,"lib");
		File file = new File(libDir,libFile);
		return file.exists();
	}

	private static JSONObject assetsConfig(Activity activity, String file){

		try {
			InputStream input = activity.getAssets().open(file);
			// Reads the whole asset as UTF-8, joining lines with "\n"; returns null on an I/O or
			// JSON error.
			BufferedReader reader = new BufferedReader(new InputStreamReader(input, "utf-8"));
			StringBuffer sb = new StringBuffer();
			String line = "";
			while ((line = reader.readLine()) != null) {
				sb.append(line);
				sb.append("\n");
			}

			JSONObject json = null;
			json = new JSONObject(sb.toString());
			return json;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns a 32-character upper-case hex digest, or null on any exception.
	 */
	public static String md5sum(String path) {
		byte[] buffer = new byte[1024];
		try {
			InputStream fis = new FileInputStream(path);
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			int numRead = 0;
			while (true) {
				numRead = fis.read(buffer);
				if (numRead <= 0)
					break;
				md5.update(buffer, 0, numRead);
			}
			fis.close();
			byte[] sig = md5.digest();
			return toHexString(sig);
		} catch (Exception e) {
			System.out.println("error");
			return null;
		}
	}

	/**
	 * Converts a byte array into hex string
	 * @param data a byte array
	 * @return a converted string
	 */
	public static String toHexString(byte[] data) {
		char[] hexDigest = {
                '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

		StringBuilder sb = new StringBuilder(data.length * 2);
		for (int i = 0; i < data.length; i++) {
			// Masks make a negative byte index correctly, e.g. 0xA5 gives 'A' then '5'.
			sb.append(hexDigest[(data[i] & 0xf0) >>> 4]); // 取字节中高 4 位的数字转换
			sb.append(hexDigest[data[i] & 0x0f]); // 取字节中低 4 位的数字转换
		}

		return sb.toString();
	}

	private String getFilename(boolean landscape) {
		if (!landscape) {
			return PORTRAIT_MP4;
		} else {
			return DEFAULT_MP4;
		}
	}

}
