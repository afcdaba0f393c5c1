/*
 * Shows one Message passed in the launching Intent as a detail page with a title, a time and a
 * body. onCreate reads the message and the hasWebView flag from the extras. initView then shows
 * either the WebView or the plain TextView for the body, and initData fills the title, the time
 * and the body to match. The extras must be read before initView, and initView must run before
 * initData, because each step uses what the one before it set.
 */
package com.uc108.mobile.gamecenter.ui;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.uc108.mobile.api.friend.bean.Message;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.gamecenter.R;

/**
 * 消息详情界面
 */
public class MessageDetailActivity extends BaseActivity {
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
	/**
	 * 是否带有WebView
	 */
	private boolean hasWebView = false;

	private ImageButton mBackIBtn;
	private Message message;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_detail);

		// getExtras() must return a Bundle here, so the caller has to supply at least one extra;
		// "message" must hold a Message.
		message = (Message) getIntent().getExtras().getSerializable("message");
		// A missing "hasWebView" extra reads as false, which selects the plain-text layout.
		hasWebView = getIntent().getExtras().getBoolean("hasWebView");
		initView();
		initData();
	}

	private void initView() {
		messageDetailSV = (ScrollView) findViewById(R.id.message_detail_sv);

		mBackIBtn = (ImageButton) findViewById(R.id.ibtn_back);
		mBackIBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.activity_stay, R.anim.activity_finsh);
			}
		});

		messageTitleTV = (TextView) findViewById(R.id.message_title_tv);
		messageTimeTV = (TextView) findViewById(R.id.message_time_tv);
		messageContentTV = (TextView) findViewById(R.id.message_content_tv);
		contentWV = (WebView) findViewById(R.id.message_content_wv);
		// Returning false leaves the touch unconsumed, so the WebView still scrolls and follows
		// links as usual.
		contentWV.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		if (hasWebView) { // 带有WebView
			contentWV.setVisibility(View.VISIBLE);
			messageContentTV.setVisibility(View.GONE);
		} else { // 纯文字
			contentWV.setVisibility(View.GONE);
			messageContentTV.setVisibility(View.VISIBLE);
		}
	}

	private void initData() {
		messageTitleTV.setText(message.getTitle());
		// A time is formatted only when showTime is non-empty and not "0". For example, showTime
		// "0" falls through to the raw createTime text. Any other showTime must parse as a long,
		// or Long.valueOf throws.
		if (!TextUtils.isEmpty(message.getShowTime()) && !message.getShowTime().equals("0")) {
			messageTimeTV.setText(CommonUtils.getShowDate(Long.valueOf(message.getShowTime())));
		} else {
			messageTimeTV.setText(message.getCreateTime());
		}
		if (!hasWebView) {
			messageContentTV.setText(message.getContent());
		} else {
			// The HTML branch mirrors the visibility chosen in initView: the body goes into the
			// WebView at a default font size of 15.
			WebSettings settings = contentWV.getSettings();
			settings.setDefaultFontSize(15);
			// The content string is loaded as HTML under a base URL, which is what relative links
			// in it resolve against.
			contentWV.loadDataWithBaseURL("fake://not/needed", message.getContent(), "text/html", "utf-8", "");
			contentWV.setWebViewClient(new WebViewClient() {
				// Returning true after loadUrl keeps tapped links inside this WebView instead of
				// handing them to another app.
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url);
					return true;
				}

				@Override
				public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
					// Load failures only show a short toast with the WebView's description; the
					// page is left as it is.
					Toast.makeText(MessageDetailActivity.this, "Oh no! " + description, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
}
