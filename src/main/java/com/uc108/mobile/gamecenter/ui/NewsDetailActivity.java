/*
 * Shows one news article in a WebView and lists its comments below it, with an input bar for
 * posting. The article sits in a header view above the comment list, so the page and the comments
 * scroll together. onCreate reads the News from the intent and builds the views. It then requests
 * the default comment text and the first comment page, wires the listeners and starts loading the
 * article with request headers. Loading more comments is driven by pageIndex. Posting goes from
 * the send button through sendComment, whose callback clears the input and inserts the new comment
 * locally instead of reloading the list.
 */
package com.uc108.mobile.gamecenter.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ct108.sdk.profile.ProfileManager;
import com.cymevo.m.widgets.ctpulltorefresh.PullToRefreshBase;
import com.cymevo.m.widgets.recyclerview.SwipeRefreshRecyclerView;
import com.cymevo.m.widgets.recyclerview.viewholder.BaseViewHolder;
import com.uc108.ctimageloader.data.ImageData;
import com.uc108.ctimageloader.database.PortraitImageDataOperator;
import com.uc108.gamecenter.commonutils.utils.AndroidInputBoard;
import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.gamecenter.commonutils.utils.CommonUtils;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.gamecenter.commonutils.utils.NetUtils;
import com.uc108.gamecenter.commonutils.utils.ToastUtils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.hall.bean.News;
import com.uc108.mobile.basecontent.widget.EmptyView;
import com.uc108.mobile.gamecenter.R;
import com.uc108.mobile.gamecenter.bean.Comment;
import com.uc108.mobile.gamecenter.request.HallRequestManager;
import com.uc108.mobile.gamecenter.request.RequestHeaderUtils;
import com.uc108.mobile.gamecenter.ui.adapter.CommentAdapter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class NewsDetailActivity extends BaseGameActivity implements SwipeRefreshRecyclerView.OnRefreshListener2{
	private News news;
	private ImageButton mBackIBtn;// 返回按钮
	private EmptyView mEmptyView;// 空白视图
	private TextView toolBarTV;
	private WebView contentWV;
	private SwipeRefreshRecyclerView mPullToRefreshLV;
	private List<Comment> commentList = new ArrayList<Comment>();
	private CommentAdapter commentAdapter;
	private View headerView;
	/**
	 * Next comment page to request, starting at 1. It advances only when a page returns items, so
	 * after an empty page the next load-more asks for the same page again.
	 */
	private int pageIndex = 1;
	private EditText commentET;
	private Button commentBtn;
	/**
	 * Chooses send type 3 (a reply to replyComment at replyPostion) over type 2 (a comment on the
	 * news item) in the send handler; resetComment and any touch on the list clear it.
	 */
	private boolean isReply = false;
	private Comment replyComment;
	private int replyPostion;
	/**
	 * Text fetched from the server. While it is non-empty, pressing send with an empty input posts
	 * this text, and the usual empty-input checks are skipped.
	 */
	private String defaultComment = "";
	private String newsTypeName;// 新闻父类型名称--用于toolbar上展示
	private String shareContent;// 新闻标题
	/**
	 * Set by onReceivedError and read and cleared when progress reaches 100, so a failed load
	 * keeps the empty view showing its reload button.
	 */
	private boolean isError = false;
	private String lastInputString = "";
	private View rootView;
	private String newsId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_detail);
		// If the extra is absent, newsId, newsTypeName and shareContent stay null, and the null
		// newsId is still passed to the URL builder and the comment request.
		news = (News) this.getIntent().getSerializableExtra("news");
		if (news != null) {
			newsId = news.getId() + "";
			newsTypeName = news.getClassName();
			shareContent = news.getTitle() + "";
		}
		// initView must run first because the callbacks started by the next calls use commentET,
		// commentBtn, commentAdapter and mPullToRefreshLV.
		initView();
		getDefaultComment();
		initCommentNetData(newsId);
		initListener();
		initNetData();
	}

	private void initNetData() {
		// The loading state covers the page until the progress callback hides it at 100% without
		// an error.
		mEmptyView.setLoading(R.string.loading);
		WebSettings settings = contentWV.getSettings();
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		contentWV.getSettings().setDefaultFontSize(15);
		String gameNewsDetailUrl = HallRequestManager
				.getGameNewsDetailUrl(newsId);
		contentWV.loadUrl(gameNewsDetailUrl, RequestHeaderUtils.getHeaderMap());
		contentWV.getSettings().setJavaScriptEnabled(true);
		contentWV.setWebChromeClient(new WebChromeClient());
		contentWV.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			// 在shouldOverrideUrlLoading中拦截url，带上请求头自行加载
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link followed inside the page is reloaded here with the same header map,
				// so later pages carry the headers too; returning true stops the WebView from also
				// loading the link itself.
				view.loadUrl(url,RequestHeaderUtils.getHeaderMap());
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
										String description, String failingUrl) {
				isError = true;
				mEmptyView.setVisibility(View.VISIBLE);
				// The reload button rebuilds the article URL from newsId and loads it again with
				// headers; a clean finish of that load then hides the empty view.
				mEmptyView.setReload(R.string.load_fail, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String gameNewsDetailUrl = HallRequestManager
								.getGameNewsDetailUrl(newsId);
						view.loadUrl(gameNewsDetailUrl, RequestHeaderUtils.getHeaderMap());
					}
				});
			}
		});
		// This client replaces the plain WebChromeClient set above, so only this one receives
		// progress events.
		contentWV.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				LogUtil.d("cdh + webview progress : " + newProgress);
				if (view == null) {
					return;
				}
				// At 100% the view is hidden only if no error came in during the load and the
				// network is available. isError is then reset, so a later successful reload can
				// hide it.
				if (newProgress == 100) {
					if (!isError) {
						if (NetUtils.hasNetWork()) {
							mEmptyView.setVisibility(View.GONE);
						}
					}
					isError = false;
				}
				super.onProgressChanged(view, newProgress);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		try {
			// Calls the WebView's own onPause by name. Any reflection failure is only printed, and
			// the activity's lifecycle carries on.
			Method method = contentWV.getClass().getMethod("onPause");
			method.invoke(contentWV);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		try {
			Method method = contentWV.getClass().getMethod("onResume");
			method.invoke(contentWV);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		super.onResume();
	}

	private void initView() {
		mEmptyView = (EmptyView) this.findViewById(R.id.empty_view);

		// The WebView is found in a separately inflated header layout, which is later added to the
		// adapter as a header holder with no binding work.
		headerView = View.inflate(mContext, R.layout.news_detail_header, null);
		contentWV = (WebView) headerView.findViewById(R.id.news_detail_wv);

		mPullToRefreshLV = (SwipeRefreshRecyclerView) this.findViewById(R.id.listview);
		mPullToRefreshLV.setOnRefreshListener(this);
		commentAdapter = new CommentAdapter(this,commentList, CommentAdapter.CommentLayoutType.COMMENT_IN_NEWS);
		mPullToRefreshLV.setAdapter(commentAdapter);
		// Only the pull-from-end gesture is enabled, so onLoadMore is the only refresh callback
		// that does anything.
		mPullToRefreshLV.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		commentAdapter.addHeaderViewHolder(new BaseViewHolder(headerView) {
			@Override
			public void onBindViewHolder(Object item) {

			}
		});
		toolBarTV = (TextView) this.findViewById(R.id.toolbar_tv);
		toolBarTV.setText(newsTypeName);
		mBackIBtn = (ImageButton) this.findViewById(R.id.ibtn_back);
		mBackIBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.activity_stay,
						R.anim.activity_finsh);
			}
		});
		commentET = (EditText) this.findViewById(R.id.comment_et);
		commentBtn = (Button) this.findViewById(R.id.comment_btn);
	}

	private void initListener() {
		commentBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 去除快速点击
				if (CommonUtils.isFastDouleClick()) {
					return;
				}
				// The empty and blank checks apply only when there is no default comment; with a
				// default present, an empty input is allowed because the default text is sent
				// instead.
				if (TextUtils.isEmpty(defaultComment)) {
					if (TextUtils.isEmpty(commentET.getText().toString())) {
						ToastUtils.showToastNoRepeat(R.string.please_input_content);
						return;
					}
					if (commentET.getText().toString().trim().isEmpty()) {
						ToastUtils.showToastNoRepeat(R.string.not_all_empty);
						return;
					}
				}
				if (isReply) {
					sendComment(3, commentET.getText().toString().trim(),
							replyComment.getId());
				} else {
					// Example: default "Nice" with an empty input sends "Nice" as type 2 to
					// newsId. A default with input "   " reaches the else branch, and the blank
					// check there rejects it.
					if (!TextUtils.isEmpty(defaultComment)
							&& TextUtils.isEmpty(commentET.getText().toString())) {
						sendComment(2, defaultComment, newsId);
					} else {
						if (commentET.getText().toString().trim().isEmpty()) {
							ToastUtils.showToastNoRepeat(R.string.not_all_empty);
							return;
						}
						sendComment(2, commentET.getText().toString().trim(),
								newsId);
					}
				}
			}
		});
		commentET.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The button background follows the input: gray while empty, green once text is
				// present.
				if (TextUtils.isEmpty(s.toString())) {
					commentBtn.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.ic_comment_send_gray));
				} else {
					commentBtn.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.ic_btn_green_fill));
				}
			}
		});
		mPullToRefreshLV.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// Any touch on the list leaves reply mode and hides the keyboard. Returning false
				// lets the list still scroll and handle the touch.
				if (isReply) {
					isReply = false;
				}
				resetComment();
				return false;
			}
		});
	}

	private void getDefaultComment() {
		HallRequestManager.getInstance().getDefaultComment(
				new HallRequestManager.DefaultCommentListListener() {
					@Override
					public void onResult(String content) {
						defaultComment = content;
						// An empty result leaves the standard hint and the button appearance
						// unchanged.
						if (!TextUtils.isEmpty(defaultComment)) {
							commentET.setHint(defaultComment);
							commentBtn.setBackgroundDrawable(getResources()
									.getDrawable(R.drawable.ic_btn_green_fill));
						}
					}

					@Override
					public void onError(String result) {
					}
				}, getRequestTag());
	}

	private void sendComment(final int sendType, final String contentString,
							 String targetId) {
		// The length check runs on the trimmed text, so "ab" is rejected with a toast before any
		// login check or request.
		if (contentString.length() < 3) {
			ToastUtils.showToastNoRepeat("请再写几个字吧");
			return;
		}
		// Without a login, the login screen opens and the typed text stays in the input.
		if (!ApiManager.getAccountApi().isLogined()) {
			UIHelper.showLoginActivity(mContext);
			return;
		}
		showProgressDialog(R.string.sending);
		HallRequestManager.getInstance().sendCommentData(
				new HallRequestManager.SendCommentListener() {
					@Override
					public void onResult(int result, String area, Long time,
										 String commentId) {
						// Input state is reset before the result is checked, so a refused post
						// (codes 2, 4, 10) also clears the text and drops the default comment.
						dismissProgressDialog();
						isReply = false;
						commentET.setText("");
						resetComment();
						commentET.setHint(getResources().getString(
								R.string.comment_hint));
						defaultComment = "";
						// Codes 2, 4 and 10 return without adding anything. Codes 1, 3 and any
						// code not listed fall through and insert the comment locally.
						switch (result) {
							case 1:
								Toast.makeText(getApplicationContext(), "发送成功",
										Toast.LENGTH_SHORT).show();
								break;
							case 2:
								Toast.makeText(getApplicationContext(), "您已经被禁言",
										Toast.LENGTH_SHORT).show();
								return;
							case 3:
								Toast.makeText(getApplicationContext(), "发送成功",
										Toast.LENGTH_SHORT).show();
								break;
							case 4:
								ToastUtils.showToastNoRepeat("评论频繁，稍后再试");
								return;
							case 10:
								ToastUtils.showToastNoRepeat("评论失败");
								return;
						}
						// The local comment takes the avatar from the portrait cache, or "" if
						// none is cached, and the nickname from the current profile. Its time,
						// area and id come from the server reply.
						ImageData imageData = PortraitImageDataOperator
								.getUserAvatar(ProfileManager.getInstance()
										.getUserProfile().getUserId() + "");
						Comment comment = new Comment();
						comment.setHeadImg(imageData != null ? imageData.url : "");
						comment.setTime(time);
						comment.setArea(area);
						comment.setId(commentId);
						comment.setUserName(ProfileManager.getInstance()
								.getUserProfile().getNickName());
						comment.setContent(contentString);
						// A reply is appended to the reply list of the comment at replyPostion,
						// and that list is created when it is empty.
						if (sendType == 3) {
							if (CollectionUtils.isNotEmpty(commentList.get(
									replyPostion).getListReply())) {
								commentList.get(replyPostion).getListReply()
										.add(comment);
							} else {
								List<Comment> replyComments = new ArrayList<Comment>();
								replyComments.add(comment);
								commentList.get(replyPostion).setListReply(
										replyComments);
							}
						} else {
							// The placeholder with id "0" is removed before the new comment is put
							// at the top, so it never sits beside real comments.
							if (CollectionUtils.isNotEmpty(commentList)
									&& commentList.get(0).getId().equals("0")) {
								commentList.remove(0);
							}
							commentList.add(0, comment);
						}
						commentAdapter.notifyDataSetChanged();
					}

					@Override
					public void onError(String result) {
						dismissProgressDialog();
						Toast.makeText(getApplicationContext(), "网络异常，请稍后再试。", Toast.LENGTH_SHORT).show();
					}
				}, sendType, targetId, contentString, getRequestTag());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps through the WebView's history and leaves the activity only when there
		// is none.
		if (keyCode == KeyEvent.KEYCODE_BACK && contentWV.canGoBack()) {
			contentWV.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initCommentNetData(String id) {
		HallRequestManager.getInstance().getCommentListData(
				new HallRequestManager.CommentListListener() {
					@Override
					public void onResult(List<Comment> comments, int commentNumber) {
						// First page: the server list is reduced to items not already present and
						// then appended. If more than one item results, a leading placeholder is
						// dropped; an empty list gets a placeholder. Example: page 1 returns
						// nothing, so the list becomes [placeholder] and pageIndex stays 1. A
						// later load-more returning c1, c2 gives [placeholder, c1, c2], and the
						// placeholder is removed.
						if (pageIndex == 1) {
							if (CollectionUtils.isNotEmpty(comments)) {
								pageIndex++;
							}
							List<Comment> newCommentsList = new ArrayList<Comment>();
							newCommentsList = getDeDuplicateCommentList(
									commentList, comments);
							commentList.addAll(newCommentsList);
							if (commentList.size() > 1) {
								if (commentList.get(0).getId().equals("0")) {
									commentList.remove(0);
								}
							} else if (commentList.size() == 0) {
								// 无评论时放入一个id为"0"的占位项
								Comment emptyComment = new Comment();
								emptyComment.setId("0");
								commentList.add(emptyComment);
							}
							commentAdapter.setComment(commentList);
							mPullToRefreshLV.requestLayout();
						} else {
							if (CollectionUtils.isNotEmpty(comments)) {
								pageIndex++;
							}
							List<Comment> newCommentsList = new ArrayList<Comment>();
							newCommentsList = getDeDuplicateCommentList(
									commentList, comments);
							// Later pages are handed to the adapter after the same removal of
							// already-listed comments.
							commentAdapter.addComment(newCommentsList);
							mPullToRefreshLV.requestLayout();
						}
						// refreshComplete runs on both success and error, so the load-more
						// indicator always stops.
						mPullToRefreshLV.refreshComplete();
					}

					@Override
					public void onError(String result) {
						mPullToRefreshLV.refreshComplete();
						ToastUtils.showToastNoRepeat(R.string.network_error);
					}
				}, 2, id, 10, pageIndex, getRequestTag());
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		initCommentNetData(newsId);
	}

	private static List<Comment> getDeDuplicateCommentList(
			List<Comment> commentList, List<Comment> comments) {
		// Duplicates are judged by Comment.equals. The server list itself is changed and returned,
		// and commentList is left untouched.
		comments.removeAll(commentList);
		return comments;
	}

	public void resetComment() {
		// 防止mContext.getSystemService()时出现null异常
		InputMethodManager imm = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			AndroidInputBoard.dismissInputMethod(commentET);
		}
		// Reply mode is left, and the hint and button text are restored, only when the input is
		// empty. The standard hint is set only if there is no default comment, so a
		// default-comment hint stays in place.
		if (TextUtils.isEmpty(commentET.getText().toString())) {
			if (TextUtils.isEmpty(defaultComment)) {
				commentET.setHint(getResources().getString(R.string.comment_hint));
			}
			commentBtn.setText("评论");
			isReply = false;
		}
	}
}
