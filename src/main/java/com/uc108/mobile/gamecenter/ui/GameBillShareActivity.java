/*
 * Share screen that loads a bill image from the file path in the gamebill extra, shows it scaled
 * to 250 dp wide, and after a short delay snapshots the whole scroll view into the bitmap that
 * gets shared. A share-button click passes double-click and network checks, logs two events and
 * calls shareWeChat. shareWeChat sends the snapshot through CtShareSDK and finishes at once, and
 * the SDK callbacks later toast and broadcast the outcome. The bitmap field is shared by initData,
 * the delayed snapshot and shareWeChat; if the file cannot be decoded it stays null and blocks any
 * share.
 */
package com.uc108.mobile.gamecenter.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.uc108.gamecenter.commonutils.utils.BitmapUtils;
import com.uc108.gamecenter.commonutils.utils.CommonUtils;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.gamecenter.commonutils.utils.NetUtils;
import com.uc108.gamecenter.commonutils.utils.PxUtils;
import com.uc108.gamecenter.commonutils.utils.ToastUtils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.basecontent.utils.EventUtil;
import com.uc108.mobile.ctsharesdk.CtShareSDK;
import com.uc108.mobile.ctsharesdk.listener.CtShareListener;
import com.uc108.mobile.ctsharesdk.tools.Utils;
import com.uc108.mobile.gamecenter.R;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.HashMap;

/**
 * 带界面的分享
 */
public class GameBillShareActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Internal button types; returnShareType maps them to the index that CtShareSDK.share
	 * receives.
	 */
	private static final int TYPE_WEIXINFRIEND = 0;
	private static final int TYPE_WEIXINTIMELINE = 1;
	private static final int TYPE_QQFRIEND = 2;
	private ImageView weixinFriendIgv,weixinLineIgv,qqIgv; //微信好友   微信朋友圈   QQ分享按钮
	private LinearLayout gameLL;
	private ScrollView scrollView;
	private ImageView gamebillIgv,resultIgvb;
	private ImageView qrcodeIgv;//二维码
	private String qrString = "http://m.gamecenter.example/download.html";
	/**
	 * bitmap first holds the decoded file and is then replaced by the scroll-view snapshot;
	 * finishBitmap is the scaled copy shown on screen.
	 */
	private Bitmap finishBitmap,bitmap;
	private LinearLayout relativelayout;
	
	private String filePath;
	private ImageView ivClose;
	private Handler mHandler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gamebillshareactivity);
		
		getWindow().setBackgroundDrawableResource(R.color.color_transparent);
		// initUi must run first, because initData writes into gamebillIgv and the delayed snapshot
		// reads scrollView.
		initUi();
		initData();
		CtShareSDK.init(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mHandler!=null){
			// Removing the callbacks keeps the pending snapshot runnable from running after the
			// screen is destroyed.
			mHandler.removeCallbacksAndMessages(null);
		}
	}
	
	// 截屏
	private void initData() {
		filePath = getIntent().getStringExtra("gamebill");
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(filePath);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		bitmap = BitmapFactory.decodeStream(fis);
		// If the file is missing or cannot be decoded, bitmap stays null, nothing is shown, and
		// later share attempts return early.
		if (bitmap == null) {
			return;
		}
		finishBitmap = zoomImg(bitmap, PxUtils.dip2px(250));
		gamebillIgv.setImageBitmap(finishBitmap);
		
		// The snapshot sums the heights of all scroll-view children so that the full scrollable
		// content is captured, not just the visible part; if that total is still zero after the
		// 100 ms delay, the screen closes instead.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				int h = 0;
				for(int i=0;i<scrollView.getChildCount();i++){
					h+=scrollView.getChildAt(i).getHeight();
				}
				if(h<=0){
					finish();
					return;
				}
				// The snapshot replaces the decoded file in bitmap, so shares send the rendered
				// scroll-view content rather than the raw file.
				bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.ARGB_8888);
				final Canvas canvas = new Canvas(bitmap);
				scrollView.draw(canvas);
			}
		}, 100);
	}
	
//	对图片大小进行修改
	public static Bitmap zoomImg(Bitmap bm, int newWidth) {
		// 获得图片的宽高
		int width = bm.getWidth();
		int height = bm.getHeight();
		// 计算缩放比例
		float scaleWidth = ((float) newWidth) / width;
		// 取得想要缩放的matrix参数
		Matrix matrix = new Matrix();
		// One factor on both axes keeps the aspect ratio: a 500 x 800 image with newWidth 250 gets
		// a factor of 0.5 and becomes 250 x 400.
		matrix.postScale(scaleWidth, scaleWidth);
		// 得到新的图片
		return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
	}
	
	private void initUi() {
		qrcodeIgv = (ImageView) findViewById(R.id.igv_qrcode);
		// The QR bitmap comes from the profile API for the fixed qrString.
		qrcodeIgv.setImageBitmap(getRealQrcode());

		weixinFriendIgv = (ImageView) findViewById(R.id.igv_weixinfriend);
		weixinFriendIgv.setOnClickListener(this);
		
		weixinLineIgv = (ImageView) findViewById(R.id.igv_weixinline);
		weixinLineIgv.setOnClickListener(this);
		
		qqIgv = (ImageView) findViewById(R.id.igv_qqfriend);
		qqIgv.setOnClickListener(this);
		
		scrollView = (ScrollView) findViewById(R.id.scv_screenshot);
		gameLL = (LinearLayout) findViewById(R.id.ll_gamebill);
		resultIgvb = (ImageView) findViewById(R.id.igv_result);
		gamebillIgv = (ImageView) findViewById(R.id.igv_gamebill);
		
		ivClose = (ImageView) findViewById(R.id.iv_close);
		ivClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GameBillShareActivity.this.finish();
			}
		});
	}
	
	/**
	 * 分享截图
	 */
	private void shareWeChat(int type){
		// A null bitmap means the image was never decoded, so nothing is shared.
		if(bitmap == null){
			return;
		}
		LogUtil.e("cdh image byte " + bitmap.getRowBytes() * bitmap.getHeight() + "");
		
		HashMap<Object,Object> shareInfo = new HashMap<Object,Object>();
		shareInfo.put("Activity", this);
		shareInfo.put(0, 1);
		shareInfo.put(6, BitmapUtils.compressBitmap(bitmap, 200, 2500));
		
		// The same method serves all three buttons, and returnShareType chooses the SDK target
		// index.
		CtShareSDK.share(returnShareType(type), false, shareInfo,new CtShareListener() {
			
			@Override
			public void onError(int what, String error) {
				
				// Toasts go through runOnUiThread; each callback also broadcasts a result code: 2
				// for an error, 1 for success and 3 for a cancel.
				mContext.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						Toast.makeText(getApplicationContext(), getString(R.string.share_fail), Toast.LENGTH_LONG).show();
					}
				});
				sendResultBroadcast(2);
				
			}
			
			@Override
			public void onComplete(int action, HashMap<String, Object> map) {
				mContext.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						Toast.makeText(getApplicationContext(), getString(R.string.share_success), Toast.LENGTH_LONG).show();
						
					}
				});
				sendResultBroadcast(1);
			}
			
			@Override
			public void onCancel() {
				sendResultBroadcast(3);
			}
		});
		// finish runs right after the share starts, without waiting for a callback, so the outcome
		// reaches other components only through the COM_SHARETO_WX broadcast.
		finish();
	}
	
	private void sendResultBroadcast(int result){
		// Receivers read the outcome from the result extra: 1 means success, 2 an error and 3 a
		// cancel.
		Intent intent = new Intent("COM_SHARETO_WX");
		intent.putExtra("result", result);
		this.sendBroadcast(intent);
	}
	
	@Override
	public void onClick(View v) {
		final int id = v.getId();
		// Repeated fast taps are dropped before the network check, and no event is logged for
		// them.
		if (CommonUtils.isFastDouleClick()) {
			return;
		}
		
		//网络差或者无网
		if (!NetUtils.hasNetWork()) {
			ToastUtils.showToastNoRepeat(R.string.net_disconnect);
			return ;
		}
		
		if (id == R.id.igv_weixinfriend) {
			EventUtil.onEvent("playtogether.myrecord.share.click");
			EventUtil.onEvent("playtogether.myrecord.share.wechat.click");
			shareWeChat(TYPE_WEIXINFRIEND);
		}else if (id == R.id.igv_weixinline) {
			EventUtil.onEvent("playtogether.myrecord.share.click");
			EventUtil.onEvent("playtogether.myrecord.share.moment.click");
			shareWeChat(TYPE_WEIXINTIMELINE);
		}else if (id == R.id.igv_qqfriend) {
			EventUtil.onEvent("playtogether.myrecord.share.click");
			EventUtil.onEvent("playtogether.myrecord.share.qq.click");
			// The QQ path needs the QQ client installed; if it is missing, a toast is shown
			// instead of sharing.
			if (Utils.isQQClientAvailable(this)) {
				shareWeChat(TYPE_QQFRIEND);
			} else {
				ToastUtils.showToast(getString(R.string.toast_tips_uninstasll_qq), Toast.LENGTH_SHORT);
			}
		}
	}
	
	/**
	 * 生成二维码
	 */
	public Bitmap getRealQrcode() {
		return ApiManager.getProfileApi().getQrBitmap(qrString);
	}

	private int returnShareType(int type){
		// Maps 0 to 0, 1 to 1 and 2 to 3; any other value falls back to 0.
		int index = 0;
		switch (type) {
		case TYPE_WEIXINFRIEND:
			index = 0;
			break;
		case TYPE_WEIXINTIMELINE:
			index = 1;
			break;
		case TYPE_QQFRIEND:
			index = 3;
			break;
		default:
			index = 0;
			break;
		}
		return index;
	}

}
