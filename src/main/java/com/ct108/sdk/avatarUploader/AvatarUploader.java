/*
 * Runs the picture-upload flow as process-wide static state. startUpload and
 * uploadImageForFeedback copy the app ID, user ID, access token and debug flag from the data
 * centers into static fields, store the result Callback, and open an activity with generated file
 * paths. That activity later calls uploadImg, which shows a progress dialog and uploads the file
 * through CTCloudFds into "Portrait/". It then either posts the key to the portrait service or
 * just builds the image URL. Outcomes go out as a broadcast with AvatarReceiver.Action and through
 * the Callback, which is cleared after one delivery, while the save/restore methods carry the
 * credentials across activity recreation.
 */
package com.ct108.sdk.avatarUploader;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Window;

import com.ct108.ctfile.CTCloudFds;
import com.ct108.ctfile.CTCloudFdsFactory;
import com.ct108.ctfile.CTUploadProcess;
import com.ct108.sdk.R;
import com.ct108.sdk.avatarUploader.ui.SelectPhotoDialogActivity;
import com.ct108.sdk.avatarUploader.ui.UploadImageForFeedbackActivity;
import com.cymevo.m.cthttp.RequestManager;
import com.cymevo.m.cthttp.listener.BaseListener;
import com.cymevo.m.cthttp.listener.JsonListener;
import com.cymevo.m.cthttp.request.StringRequest;
import com.cymevo.m.cthttp.response.BaseResponse;
import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.mobile.ctdatacenter.data.AppDataCenter;
import com.uc108.mobile.ctdatacenter.data.UserDataCenter;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class AvatarUploader {

	/**
	 * Set to false by onRestoreInstanceState. While false, showProgressDialog builds the dialog
	 * but does not show it, and nothing in this class sets it back to true.
	 */
	private static boolean isDialogNeedShow = true;

	/**
	 * Holds the dialog from the latest uploadImg; every completion path dismisses it if it is
	 * still showing.
	 */
	private static Dialog progressDialog = null;

	private static String appId;
	private static int userId;
	private static String accessToken;
	private static boolean debug;
	/**
	 * Localized fallback text used as the user-facing failure message; it is set only by the two
	 * entry methods.
	 */
	private static String failureMsg;

	/**
	 * Receives one result per flow: both send methods null it right after calling it, so a later
	 * result for the same flow reaches only the broadcast.
	 */
	private static Callback mCallBack;

	/**
	 * Values passed as the "type" extra to the feedback activity.
	 */
	public static final int TYPE_CAMERA = 0x00;
	public static final int TYPE_PHOTO = 0x01;

	/**
	 * 开始上传头像流程
	 *
	 * @param context
	 */
	@Deprecated
	public static void startUpload(Context context, Callback callback) {
		// A null context ends the call with no callback invoked and no state changed.
		if (context == null)
			return;

		// Only this entry sets the receiver's callback; onFailed in uploadImg checks it alongside
		// mCallBack.
		AvatarReceiver.callback = callback;

		mCallBack = callback;

		// 从当前游戏环境中获取基本信息
		appId = AppDataCenter.getInstance().getAppID();
		userId = UserDataCenter.getInstance().getUserID();
		accessToken = UserDataCenter.getInstance().getAccessToken();
		debug = AppDataCenter.getInstance().isDebug();
		failureMsg = CtGlobalDataCenter.applicationContext.getResources().getString(R.string.uploadFailure);

		// The activity reads the file paths from the "bundle" extra and keeps the credential
		// extras for its own onSaveInstanceState.
		Intent intent = new Intent(context, SelectPhotoDialogActivity.class);
		// 传递关键信息
		intent.putExtra("bundle", getBundle());
		intent.putExtra("appId", appId);
		intent.putExtra("userId", userId);
		intent.putExtra("accessToken", accessToken);
		intent.putExtra("debug", debug);
		context.startActivity(intent);
	}

	/**
	 * @des 上传图片用作反馈
	 */
	public static void uploadImageForFeedback(Context context, Callback callback, int type) {
		if (context == null)
			return;

		mCallBack = callback;

		// 从当前游戏环境中获取基本信息
		appId = AppDataCenter.getInstance().getAppID();
		userId = UserDataCenter.getInstance().getUserID();
		accessToken = UserDataCenter.getInstance().getAccessToken();
		debug = AppDataCenter.getInstance().isDebug();
		failureMsg = CtGlobalDataCenter.applicationContext.getResources().getString(R.string.uploadFailure);

		// Unlike startUpload, only the paths and the type are passed; the credentials reach the
		// upload through the static fields.
		Intent intent = new Intent(context, UploadImageForFeedbackActivity.class);
		// 传递关键信息
		intent.putExtra("bundle", getBundle());
		intent.putExtra("type", type);
		context.startActivity(intent);
	}

	/**
	 * Writes the current static credentials under the same keys that onRestoreInstanceState reads
	 * back.
	 */
	public static void onSaveInstanceState(Bundle outState) {
		outState.putString("appId", appId);
		outState.putInt("userId", userId);
		outState.putString("accessToken", accessToken);
		outState.putBoolean("debug", debug);
	}

	/**
	 * dialog调用时使用，用自己的intent
	 *
	 * @param outState
	 */
	public static void onSaveInstanceState(Bundle outState,
	                                       String appid,
	                                       int userid,
	                                       String accessToken,
	                                       boolean debug) {
		// The statics are overwritten before saving, so values taken from the caller's intent
		// replace anything set earlier in this process.
		appId = appid;
		userId = userid;
		AvatarUploader.accessToken = accessToken;
		AvatarUploader.debug = debug;

		outState.putString("appId", appId);
		outState.putInt("userId", userId);
		outState.putString("accessToken", accessToken);
		outState.putBoolean("debug", debug);

	}

	public static void onRestoreInstanceState(Bundle savedInstanceState) {
		appId = savedInstanceState.getString("appId");
		userId = savedInstanceState.getInt("userId");
		accessToken = savedInstanceState.getString("accessToken");
		debug = savedInstanceState.getBoolean("debug");

		// Suppresses display of later progress dialogs; see isDialogNeedShow.
		isDialogNeedShow = false;
	}

	public static void uploadImg(final Activity activity, final String finalFile, final boolean isUploadAvatar) {

		// The no-argument Handler binds to the calling thread's Looper, so the error posted from
		// onFailed runs on that thread.
		final Handler handler = new Handler();
		progressDialog = showProgressDialog(activity);

		CTCloudFds cloudFds = CTCloudFdsFactory.getCTCloudFdsInstance();

		// When appId was never set or restored, fresh credentials are read from the data centers
		// before the upload is configured.
		if (appId == null) {
			appId = AppDataCenter.getInstance().getAppID();
			userId = UserDataCenter.getInstance().getUserID();
			accessToken = UserDataCenter.getInstance().getAccessToken();
			debug = AppDataCenter.getInstance().isDebug();
		}

		cloudFds.setAppId(appId);
		cloudFds.setUserId(userId);
		cloudFds.setUserToken(accessToken);
		cloudFds.setIsDebug(debug);
		// Progress updates are ignored; the outcome comes only from onSuccessed or onFailed.
		cloudFds.asyncUpload(finalFile, "Portrait/", new CTUploadProcess() {
			@Override
			public void onUploading(String fileKey, int sequence, int totalSize) {

			}

			@Override
			public void onSuccessed(String fileKey) {
				// true registers the key with the portrait service before reporting; false reports
				// the image URL straight away.
				if (isUploadAvatar) {
					doUploadRequest(fileKey, activity, finalFile);
				} else {// 只需要返回图片地址
					doImageUpload(fileKey, activity, finalFile);
				}
			}

			@Override
			public void onFailed(String uploadkey, String message) {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// The error, broadcast included, is sent only when at least one callback is
				// registered; the activity is finished either way.
				if (AvatarReceiver.callback != null || mCallBack != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							sendUPloadErrorRecevicer(activity, failureMsg, message);
						}
					});
				}
				if (activity != null) {
					activity.finish();
				}
			}
		});
	}

	/**
	 * Broadcasts "error1" (user-facing text) and "error2" (internal detail, possibly null), then
	 * calls and clears mCallBack.
	 */
	public static void sendUPloadErrorRecevicer(Context context, String msg, String msgInternal) {
		if (context == null) {
			return;
		}

		Intent intent = new Intent();
		intent.setAction(AvatarReceiver.Action);
		intent.putExtra("error1", msg);
		intent.putExtra("error2", msgInternal);

		context.sendBroadcast(intent);

		if (mCallBack != null) {
			mCallBack.onFailure(msg, msgInternal);
			mCallBack = null;
		}
	}

	/**
	 * Success counterpart of the error sender: it uses the same broadcast action, and only the
	 * extras differ.
	 */
	private static void sendUPloadSuccessRecevicer(Context context, String url, String localPath) {
		if (context == null) {
			return;
		}

		Intent intent = new Intent();
		intent.setAction(AvatarReceiver.Action);
		intent.putExtra("url", url);
		intent.putExtra("localPath", localPath);
		context.sendBroadcast(intent);

		if (mCallBack != null) {
			mCallBack.onSuccess(url, localPath);
			mCallBack = null;
		}
	}

	/**
	 * The URL is the debug or release image host followed by the raw file key. For example, key k
	 * gives the image host plus k, with no encoding.
	 */
	private static void doImageUpload(String fileKey, final Activity activity, final String finalFile) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		String uri;
		if (debug) {
			uri = "http://img-test.example/" + fileKey;
		} else {
			uri = "http://img.example/" + fileKey;
		}
		sendUPloadSuccessRecevicer(activity, uri, finalFile);
		if (activity != null) {
			activity.finish();
		}
	}

	/**
	 * Builds paths inside <package>/avatar, under external storage when it is mounted and
	 * otherwise under <data dir>/data. The directory is created here, but the files are not. Each
	 * name takes its own System.currentTimeMillis() reading, so the two numbers can differ, for
	 * example avatar_<t>.jpg and IMG_<t+1>.jpg.
	 */
	private static Bundle getBundle() {
		Bundle bundle = new Bundle();
		String path = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + CtGlobalDataCenter.applicationContext.getPackageName() + File.separator + "avatar";
		} else {
			path = Environment.getDataDirectory().getAbsolutePath() + File.separator + "data" + File.separator + CtGlobalDataCenter.applicationContext.getPackageName() + File.separator + "avatar";
		}
		File pathFile = new File(path);
		pathFile.mkdirs();
		path = path + File.separator + "avatar_" + System.currentTimeMillis() + ".jpg";
		// pathFile's string form is the directory path, so both files land in the same folder.
		String tempFilePath = pathFile + File.separator + "IMG_" + System.currentTimeMillis() + ".jpg";
		bundle.putString("finalFilePath", path);
		bundle.putString("tempFilePath", tempFilePath);
		return bundle;
	}

	/**
	 * 显示上传进度对话框
	 */
	private static Dialog showProgressDialog(Context context) {
		// Not cancelable, so the back key cannot dismiss the dialog while an upload is running.
		Dialog dialog = new Dialog(context, R.style.CustomDialog);
		Window window = dialog.getWindow();
		if (window != null) {
			window.setBackgroundDrawableResource(android.R.color.transparent);
		}
		dialog.setContentView(R.layout.au_progress_dialog);
		dialog.setCancelable(false);
		if (isDialogNeedShow) {
			dialog.show();
		}
		return dialog;
	}

	/**
	 * Posts the uploaded key to the update-portrait endpoint, using the test host when debug is
	 * set. The form body is PortraitKey=<URL-encoded key>&FromAppID=<appId>; for example,
	 * "Portrait/a b.jpg" encodes to Portrait%2Fa+b.jpg. If encoding throws, the body becomes
	 * "PortraitKey=&FromAppID=...".
	 */
	private static void doUploadRequest(final String fileKey, final Activity activity, final String finalFile) {
		String uri;
		if (debug) {
			uri = "http://portrait-test.example:1505/portrait/updateportrait";
		} else {
			uri = "http://portrait.example/portrait/updateportrait";
		}
		StringBuilder sb = new StringBuilder();
		sb.append("PortraitKey=");
		try {
			sb.append(URLEncoder.encode(fileKey, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sb.append("&FromAppID=").append(appId);
		String requestData = sb.toString();

		StringRequest request = new StringRequest<JSONObject>(uri, new JsonListener(new BaseListener.Listener<JSONObject>() {
			@Override
			public void onSuccess(JSONObject data, BaseResponse baseResponse) {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// A missing StatusCode reads as -1 and counts as failure. Only 0 is success, which
				// then reports the image URL built the same way as in doImageUpload.
				int statusCode = data.optInt("StatusCode", -1);
				if (statusCode == 0) {
					String uri;
					if (debug) {
						uri = "http://img-test.example/" + fileKey;
					} else {
						uri = "http://img.example/" + fileKey;
					}

					sendUPloadSuccessRecevicer(activity, uri, finalFile);
				} else {
					// The server's Message is preferred; when it is empty or absent, failureMsg is
					// used instead, and no internal detail is passed.
					String message = data.optString("Message");
					if (TextUtils.isEmpty(message)) {
						message = failureMsg;
					}
					sendUPloadErrorRecevicer(activity, message, null);
				}
				if (activity != null) {
					activity.finish();
				}
			}

			@Override
			public void onError(int resultCode, Exception error, BaseResponse baseResponse) {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// Any request error reports only the generic failure text and then closes the
				// activity.
				sendUPloadErrorRecevicer(activity, failureMsg, null);
				if (activity != null) {
					activity.finish();
				}
			}
		}));
		request.setRequestData(requestData);
		// The header carries the user ID, app ID and token in a query-like string, separate from
		// the form body.
		request.addRequestHeader("Authorization", "CtUserAuth UserID=" + userId + "&AppID=" + appId + "&AccessToken=" + accessToken);
		request.setRequestMethod("POST");
		request.setContentType("application/x-www-form-urlencoded");
		RequestManager.getInstance().sendAsyncRequest(request);
	}

	/**
	 * onSuccess gets the remote URL and the local cropped file path; onFailure gets the user text
	 * and an internal message, which may be null.
	 */
	public interface Callback {
		void onSuccess(String url, String localPath);

		void onFailure(String failure, String internalFailure);
	}
}
