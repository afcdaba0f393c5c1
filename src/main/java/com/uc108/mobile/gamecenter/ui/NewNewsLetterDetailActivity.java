/*
 * Shows one NewNewsLetter from the Intent extras as a detail page and always renders its body as
 * HTML in the WebView. Tapped links go to UIHelper.startEventActivity instead of loading in place.
 * When isFromDialog is set, both the back button in the layout and the system back key reopen the
 * newsletter center after this screen closes.
 */
package com.uc108.mobile.gamecenter.ui;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.uc108.gamecenter.commonutils.utils.CommonUtils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.hall.bean.NewNewsLetter;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.gamecenter.R;

/**
 * 消息详情界面
 */
public class NewNewsLetterDetailActivity extends BaseActivity {
	private NewNewsLetter newNewsLetter;


	/**
	 * 标题
	 */
	private TextView messageTitleTV;
	/**
	 * Looked up in initView but not read anywhere else in this class.
	 */
	private ScrollView messageDetailSV;
	/**
	 * 时间
	 */
	private TextView messageTimeTV;
	/**
	 * 正文内容,只有纯文本的情况才显示此组件
	 */
	private TextView messageContentTV;
	/**
	 * 带有WebView的正文,显示那种带图片、粗细文字的消息
	 */
	private WebView contentWV;

	private ImageButton mBackIBtn;

	/**
	 * Defaults to false when the "isFromDialog" extra is missing, so leaving the screen just
	 * finishes it.
	 */
	boolean isFromDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_detail);

		// As with getExtras() elsewhere, the caller must supply a Bundle whose "newNewsLetter"
		// entry holds a NewNewsLetter.
		newNewsLetter = (NewNewsLetter) getIntent().getExtras().getSerializable("newNewsLetter");
		isFromDialog = getIntent().getBooleanExtra("isFromDialog",false);
		initView();
		initData();
	}

	private void initView() {
		messageDetailSV = (ScrollView) findViewById(R.id.message_detail_sv);

		mBackIBtn = (ImageButton) findViewById(R.id.ibtn_back);
		mBackIBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(isFromDialog){
					// The center is started before finish(), so closing a detail screen that was
					// opened from a dialog leads on to the full list.
					ApiManager.getHallApi().openNewNewsLetterCenterActivity(mContext);
				}
				finish();
				overridePendingTransition(R.anim.activity_stay, R.anim.activity_finsh);
			}
		});

		messageTitleTV = (TextView) findViewById(R.id.message_title_tv);
		messageTimeTV = (TextView) findViewById(R.id.message_time_tv);
		messageContentTV = (TextView) findViewById(R.id.message_content_tv);
		contentWV = (WebView) findViewById(R.id.message_content_wv);
		contentWV.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		// Unlike the message detail screen, there is no plain-text case: the WebView is always
		// visible and the TextView always hidden.
		contentWV.setVisibility(View.VISIBLE);
		messageContentTV.setVisibility(View.GONE);

	}

	private void initData() {
		messageTitleTV.setText(newNewsLetter.newsTitle);
		// No empty check is made here, unlike the message screen: time must always parse as a
		// long, or Long.valueOf throws.
		messageTimeTV.setText(CommonUtils.getShowDate(Long.valueOf(newNewsLetter.time)));

		WebSettings settings = contentWV.getSettings();
		settings.setDefaultFontSize(15);
		// The body comes from newsContetnList and is loaded as HTML under the same base URL the
		// message screen uses.
		contentWV.loadDataWithBaseURL("fake://not/needed", newNewsLetter.newsContetnList, "text/html", "utf-8", "");
		contentWV.setWebViewClient(new WebViewClient() {
			// Returning true stops the WebView from navigating; the URL goes to
			// UIHelper.startEventActivity with an empty third argument.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				UIHelper.startEventActivity(mContext,url,"");
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				Toast.makeText(NewNewsLetterDetailActivity.this, "Oh no! " + description, Toast.LENGTH_SHORT).show();
			}
		});

	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed() finishes the activity first; then the center is opened, the same
		// as the back-button path.
		super.onBackPressed();
		if(isFromDialog){
			ApiManager.getHallApi().openNewNewsLetterCenterActivity(mContext);
		}
	}
}
