/*
 * Gets an image for upload from the camera or the gallery, chosen by the launch intent's int extra
 * "type" (0 camera, 1 gallery), and passes its file path to AvatarUploader.uploadImg. Each launch
 * stores its request code in currentState before startActivityForResult, and onActivityResult
 * turns the matching result into an upload or finishes the activity. The temp and final paths come
 * from the intent or from saved state through initFile, and are saved again, with AvatarUploader's
 * own state, in onSaveInstanceState.
 */
package com.ct108.sdk.avatarUploader.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.ct108.sdk.avatarUploader.AvatarUploader;
import com.uc108.mobile.ctpermission.PermissionCallbackAdapter;
import com.uc108.mobile.ctpermission.PermissionGroup;
import com.uc108.mobile.ctpermission.PermissionHelper;

import java.io.File;

public class UploadImageForFeedbackActivity extends Activity {
	/**
	 * Request codes for startActivityForResult; PHOTO_REQUEST_CUT is also the state moved to once
	 * a gallery or camera result has been handled.
	 */
	private static final int PHOTO_REQUEST_CUT   = 103 ;
	private static final int PHOTO_REQUEST_GALLERY = 102;//相册
	private static final int PHOTO_REQUEST_TAKEPHOTO = 101;//拍照
	
	
	File tempFile,finalFile;
	/**
	 * tempFilePath is where the camera writes its photo and finalFilePath is the crop output;
	 * tempFile and finalFile are built from them only when first needed.
	 */
	String tempFilePath="",finalFilePath="";
	Bundle bundle=null;
	/**
	 * Request code of the last launched activity, matched against the cases in onActivityResult;
	 * the initial 0 matches none of them.
	 */
	private int currentState = 0;//当前状态

	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("uploader","onCreate");
		bundle = savedInstanceState;

		initFile();
		// On recreation it goes straight to onActivityResult with currentState and RESULT_OK, and
		// returns so that no second camera or gallery activity is started.
		if(bundle != null)
		{
			//恢复保存的状态
			Log.d("uploader","onRestoreInstanceState");
			onActivityResult(currentState, Activity.RESULT_OK, null);
			return;
		}
		
		// Camera is listed as an optional permission, and only the success callback goes on to
		// takePicture; a denial or a rationale request reports an error through AvatarUploader and
		// finishes.
		if(getIntent().getIntExtra("type", -1) == 0){		// 拍照
			if(helper == null)
				helper = new PermissionHelper(this, new PermissionCallbackAdapter() {
					@Override
					public String[] getUnNecessaryPermissions() {//把选填权限写到这里
						return PermissionGroup.PERMISSION_CAMERA;
					}
					@Override
					public void requestUnNecessaryPermissionsFail(String[] permissions) {
						AvatarUploader.sendUPloadErrorRecevicer(UploadImageForFeedbackActivity.this, "没有相机权限", "没有相机权限");
						finish();
					}
					@Override
					public void requestUnNecessaryPermissionRationale(String[] permissions) {
						AvatarUploader.sendUPloadErrorRecevicer(UploadImageForFeedbackActivity.this, "没有相机权限", "没有相机权限");
						finish();
						
					}
					
			        @Override
			        public void requestPermissionsSuccess() {
			        	takePicture();
			        }
				});
			helper.requestPermissions();
		}
		// Gallery path: an ACTION_PICK over external images. A "type" other than 0 or 1 starts
		// nothing.
		if(getIntent().getIntExtra("type", -1) == 1){		// 图库
			Intent intentFromGallery = new Intent(Intent.ACTION_PICK,null);
			intentFromGallery.setDataAndType
			(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"); // 设置文件类型
			currentState = PHOTO_REQUEST_GALLERY;
	        startActivityForResult(intentFromGallery,PHOTO_REQUEST_GALLERY);
		}
	}
	
	
	
	
	
	private PermissionHelper helper;
	/**
	 * The camera is given tempFilePath as EXTRA_OUTPUT, so the full-size photo lands in that file,
	 * and the PHOTO_REQUEST_TAKEPHOTO result then uploads it.
	 */
	private void takePicture(){
		
		if(tempFile==null){
			tempFile=new File(tempFilePath);
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);// "android.media.action.IMAGE_CAPTURE"
		//根据版本号使用不同的Uri构造方式
	    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) {//适配Android 7.0文件权限，使用FileProvider
	    	intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this,getApplication().getPackageName()+".fileprovider",tempFile));
	    	intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
	    } else {
	    	intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
	    }
	    currentState = PHOTO_REQUEST_TAKEPHOTO;
        startActivityForResult(intent,PHOTO_REQUEST_TAKEPHOTO);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("uploader","onActivityResult");
		
		// A cancel or failure on any request ends the activity without uploading.
		if(resultCode != RESULT_OK){
			finish();
			return;
		}
        
		switch (requestCode) {
		case PHOTO_REQUEST_GALLERY:// 图库
			currentState = PHOTO_REQUEST_CUT;
			if(data == null){
				finish();
				break;
			}
			// 点击了确认,从图库选择图片的回调
			Uri uri = data.getData();// 选中图片的Uri	
			
			// 解析uri，获得文件路径
			String[] proj = { MediaStore.Images.Media.DATA };
			// 获取游标
			Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
			String path = null;
			// Resolves the picked content Uri to a file path through the MediaStore DATA column; a
			// null cursor, a missing column or an empty result leaves path null.
			if(cursor != null){
				int columnIndex = cursor.getColumnIndex(proj[0]);
				// 移动到第一行
				if(columnIndex >= 0 && cursor.moveToFirst()){
					// 最后根据索引值获取图片路径
					path = cursor.getString(columnIndex);
				}
				cursor.close();
			}
			// With no file path there is nothing to upload, so an error is reported and the
			// activity closes.
			if(path == null){
				AvatarUploader.sendUPloadErrorRecevicer(this, "获取图片失败", "获取图片失败");
				finish();
				break;
			}
			AvatarUploader.uploadImg(this,path, false);
			break;

		case PHOTO_REQUEST_TAKEPHOTO:// 拍照
			currentState = PHOTO_REQUEST_CUT;
			// The camera wrote straight to tempFilePath through EXTRA_OUTPUT, so the returned data
			// is not read here.
			Log.d("uploader","PHOTO_REQUEST_TAKEPHOTO");
			// 当选择拍照时的回调
			AvatarUploader.uploadImg(this,tempFilePath, false);
			break;
			
		case PHOTO_REQUEST_CUT:// 这个是裁剪
			if(finalFilePath != null){
				AvatarUploader.uploadImg(this,finalFilePath, false);
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 裁剪图片方法实现
	 * @param uri
	 */
	private void startPhotoZoom(Uri uri, int type){
		// Runs the system crop action on uri and has it write a JPEG to finalFilePath instead of
		// returning bitmap data; its result arrives as PHOTO_REQUEST_CUT.
		Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("return-data", false);// 这里改成了false，如果为true，返回的是有数据可以做缩略图

		if(finalFile == null){
			finalFile = new File(finalFilePath);
		}
		
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(finalFile));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        
        intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        
        // start the activity - we handle returning in onActivityResult
        Log.d("uploader","startActivityForResult：PHOTO_REQUEST_CUT");
        startActivityForResult(intent, PHOTO_REQUEST_CUT );
	}
	
	private void initFile() {
		// Saved state is used only when it holds a non-empty tempFilePath. Otherwise both paths
		// come from the Bundle extra named "bundle", which the launch intent is expected to carry.
		if (bundle != null && bundle.getString("tempFilePath") != null
				&& !bundle.getString("tempFilePath").equals("")) {
			finalFilePath = bundle.getString("finalFilePath");
			tempFilePath = bundle.getString("tempFilePath");
			AvatarUploader.onRestoreInstanceState(bundle);
		}
		else {
			Bundle extraBundle = getIntent().getBundleExtra("bundle");
			tempFilePath =  extraBundle.getString("tempFilePath");
			finalFilePath = extraBundle.getString("finalFilePath");
		}
	}
	
	
	/**************android情况下重起时相关数据才去方法****************/;
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.d("uploader","onSaveInstanceState");
		outState.putString("tempFilePath", tempFilePath);
		outState.putString("finalFilePath", finalFilePath);
		AvatarUploader.onSaveInstanceState(outState);
		Log.d("uploader","onSaveInstanceStateOver");
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		Log.d("uploader","onRestoreInstanceState");
		// Skipped when initFile already restored the paths in onCreate, so
		// AvatarUploader.onRestoreInstanceState runs only once.
		if(tempFilePath == null || tempFilePath.equals("")){
			tempFilePath = savedInstanceState.getString("tempFilePath");
			finalFilePath = savedInstanceState.getString("finalFilePath");
			AvatarUploader.onRestoreInstanceState(savedInstanceState);
		}
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Forwards the system result so that PermissionHelper can fire the callbacks set up in
		// onCreate.
		if(helper != null)
			helper.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
