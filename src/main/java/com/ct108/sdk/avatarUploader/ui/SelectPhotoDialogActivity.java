/*
 * Transparent dialog activity that lets the user take a photo, after a camera permission request,
 * or pick one from the gallery. It sends the image to the system crop action for a square 500x500
 * JPEG and hands the cropped file to AvatarUploader.uploadImg. The capture and crop paths come
 * from the launching intent's "bundle" extra or, after recreation, from saved state, and
 * credentials are saved through AvatarUploader's save methods. currentState records the pending
 * request, and onActivityResult moves camera or gallery results to cropping and crop results to
 * the upload.
 */
package com.ct108.sdk.avatarUploader.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.ct108.sdk.R;
import com.ct108.sdk.avatarUploader.AvatarUploader;
import com.uc108.mobile.ctpermission.PermissionCallbackAdapter;
import com.uc108.mobile.ctpermission.PermissionGroup;
import com.uc108.mobile.ctpermission.PermissionHelper;

import java.io.File;

/**
 * 开启::Camera request code
 * 选择::Gallery request code
 * 裁剪::CROP request code
 */
public class SelectPhotoDialogActivity extends Activity {

	/**
	 * Request codes; currentState holds one of them, or 0 before any request.
	 */
	private static final int PHOTO_REQUEST_TAKEPHOTO = 101;// 拍摄照片
	private static final int PHOTO_REQUEST_GALLERY = 102;// 从相册中选择
	private static final int PHOTO_REQUEST_CUT = 103;// 结果

	/**
	 * The File objects are built lazily from the path strings; only the strings are saved across
	 * recreation.
	 */
	File tempFile, finalFile;
	String tempFilePath = "", finalFilePath = "";
	Bundle bundle = null;
	private Intent intent;

	private PermissionHelper helper;
	/**
	 * Set before each startActivityForResult and advanced to PHOTO_REQUEST_CUT when a capture or
	 * pick comes back.
	 */
	private int currentState = 0;// 当前的请求码，用于保存现场

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("avatar_SelectPhotoActivity", "onCreate");

		// initFile reads this field, so it must be assigned first.
		bundle = savedInstanceState;
		initFile();
		if (bundle != null) {
			Log.d("avatar", "onRestoreInstanceState");
			// Runs onActivityResult with RESULT_OK and no data; which branch runs depends on
			// currentState at this moment.
			onActivityResult(currentState, RESULT_OK, null);
		}

		// Kept for onSaveInstanceState, which reads the credential extras from it.
		intent = getIntent();

		// 设置窗口属性
		Window window = getWindow();
		window.setBackgroundDrawableResource(android.R.color.transparent);

		setContentView(R.layout.au_select_photo_dialog_activity);

		// 取消
		findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SelectPhotoDialogActivity.this.finish();
			}
		});
		// 拍照
		findViewById(R.id.btn_camera).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The helper is built once and reused; requestPermissionsSuccess is the only path
				// to takePicture.
				if (helper == null) {
					helper = new PermissionHelper(SelectPhotoDialogActivity.this, new PermissionCallbackAdapter() {
						@Override
						public String[] getUnNecessaryPermissions() {
							return PermissionGroup.PERMISSION_CAMERA;
						}

						@Override
						public void requestUnNecessaryPermissionsFail(String[] permissions) {
							helper.showUnNecessaryFailDialog("相机");
						}

						@Override
						public void requestUnNecessaryPermissionRationale(String[] permissions) {
							helper.showUnNecessaryRationaleDialog("相机");
						}

						@Override
						public void requestPermissionsSuccess() {
							takePicture();
						}
					});
				}
				helper.requestPermissions();
			}
		});

		// 从相册中选
		findViewById(R.id.btn_photo).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Picking needs no permission request here; the chosen image's Uri comes back in
				// the result data.
				final Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				currentState = PHOTO_REQUEST_GALLERY;//保存现场
				startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
			}
		});

	}

	private void takePicture() {
		// The camera writes into tempFilePath. From Android N on it is given a FileProvider
		// content Uri with authority <package>.fileprovider; older versions get a file Uri.
		if (tempFile == null) {
			tempFile = new File(tempFilePath);
		}
		// 调用系统的拍照功能
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		//兼容7.0选择相机
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			Uri imageUri = FileProvider.getUriForFile(SelectPhotoDialogActivity.this,
					getApplication().getPackageName() + ".fileprovider", tempFile);
			//添加授权
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			//添加extra
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		} else {
			Uri imageUri = Uri.fromFile(tempFile);
			//添加extra
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		}
		currentState = PHOTO_REQUEST_TAKEPHOTO;
		startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("avatar", "onActivityResult");
		// Covers a cancel at the camera, gallery or crop screen: the activity closes without
		// calling the uploader, so no callback fires from here.
		if (resultCode != RESULT_OK) {
			// 未成功返回结果时直接关闭
			finish();
			return;
		}
		switch (requestCode) {
			case PHOTO_REQUEST_TAKEPHOTO://拍摄
			{
				// The crop reads the captured file through the same kind of Uri that takePicture
				// gave the camera.
				currentState = PHOTO_REQUEST_CUT;//保存现场
				Log.d("avatar", "PHOTO_REQUEST_TAKEPHOTO");
				if (tempFile == null) {
					tempFile = new File(tempFilePath);
				}
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					Uri imageUri = FileProvider.getUriForFile(SelectPhotoDialogActivity.this,
							getApplication().getPackageName() + ".fileprovider", tempFile);
					startPhotoZoom(imageUri, 500);
				} else {
					startPhotoZoom(Uri.fromFile(tempFile), 500);
				}
			}
			break;
			case PHOTO_REQUEST_GALLERY: {
				currentState = PHOTO_REQUEST_CUT;//保存现场
				// A pick that returns no data closes the activity.
				if (data != null) {
					// 得到所选图片的Uri
					startPhotoZoom(data.getData(), 500);
				} else {
					finish();
				}
			}
			break;
			case PHOTO_REQUEST_CUT: {
				if (finalFilePath != null) {
					// uploadImg finishes this activity once the upload or the portrait request
					// ends.
					AvatarUploader.uploadImg(SelectPhotoDialogActivity.this, finalFilePath, true);
				}
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Asks the system crop action for a square size x size JPEG, written to finalFilePath through
	 * a file Uri. With return-data false, the image arrives only as that file, which the
	 * PHOTO_REQUEST_CUT result then uploads.
	 */
	private void startPhotoZoom(Uri uri, int size) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop为true是设置在开启的intent中设置显示的view可以剪裁
		intent.putExtra("crop", "true");

		// aspectX aspectY 是宽高的比例，这里设置的是正方形（长宽比为1:1）
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		// outputX,outputY 是剪裁图片的宽高
		intent.putExtra("outputX", size);
		intent.putExtra("outputY", size);
		intent.putExtra("return-data", false);// 是否返回cropped image的data数据

		if (finalFile == null) {
			finalFile = new File(finalFilePath);
		}
		intent.putExtra("output", Uri.fromFile(finalFile));

		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

		Log.d("avatar", "startActivityForResult：PHOTO_REQUEST_CUT");
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	/**
	 * 初始化文件，优先使用savedInstance，如果没有，就用Intent的
	 */
	private void initFile() {
		// Saved state wins only when it holds a non-empty tempFilePath, and then the credentials
		// are also restored into AvatarUploader. Otherwise the launching intent must carry the
		// "bundle" extra.
		if (bundle != null && bundle.getString("tempFilePath") != null && !bundle.getString("tempFilePath").equals("")) {
			finalFilePath = bundle.getString("finalFilePath");
			tempFilePath = bundle.getString("tempFilePath");

			AvatarUploader.onRestoreInstanceState(bundle);
		} else {
			Intent intent = getIntent();
			Bundle bundle = intent.getBundleExtra("bundle");
			tempFilePath = bundle.getString("tempFilePath");
			finalFilePath = bundle.getString("finalFilePath");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		Log.d("avatar", "onSaveInstanceState");

		// 不序列化文件，改成序列化路径字符串
		outState.putString("tempFilePath", tempFilePath);
		outState.putString("finalFilePath", finalFilePath);

		// 用户信息交给AvatarUploader按照key保存
		if (intent == null) {
			// Reached only if onCreate has not yet stored the intent; saves the statics as they
			// are.
			AvatarUploader.onSaveInstanceState(outState);
		} else {
			// Copies the launch extras into AvatarUploader's statics and the bundle; missing
			// extras are saved as null, 0 and false.
			AvatarUploader.onSaveInstanceState(outState,
					intent.getStringExtra("appId"),
					intent.getIntExtra("userId", 0),
					intent.getStringExtra("accessToken"),
					intent.getBooleanExtra("debug", false));
		}

		Log.d("avatar", "onSaveInstanceStateOver");
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		Log.d("avatar", "onRestoreInstanceState");

		// 此处的改变和onSaveInstanceState内的改变一致
		if (tempFilePath == null || tempFilePath.equals("")) {
			// initFile usually filled the paths from this same bundle in onCreate, so this restore
			// runs only when tempFilePath is still empty.
			tempFilePath = savedInstanceState.getString("tempFilePath");
			finalFilePath = savedInstanceState.getString("finalFilePath");

			AvatarUploader.onRestoreInstanceState(savedInstanceState);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Forwarding lets the helper fire its grant or refusal callbacks, which is how takePicture
		// gets called.
		if (helper != null) {
			helper.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
}
