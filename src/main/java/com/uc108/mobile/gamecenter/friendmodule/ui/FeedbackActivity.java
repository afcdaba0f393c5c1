/*
 * Runs the feedback chat screen. It shows stored feedback messages, optionally under a header row
 * of canned questions that comes from memory, the cache or the server, and lets the user send text
 * or gallery images. Every message, whether sent, received or canned, goes into the shared
 * chatMessages list that the current FeedbackAdapter renders, and is written to storage by a
 * background task. Outgoing text and uploaded image URLs are posted to the feedback web service
 * using a per-user guest key and security code, and the reply sets the message status to SUCCESS
 * or FAIL. Incoming messages arrive through an SDK listener, are split into one message per image,
 * and are shown only while isGetImMsg is true.
 */
package com.uc108.mobile.gamecenter.friendmodule.ui;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ct108.sdk.usils.Ct108sdkSharedPreferencesHelper;
import com.ct108.tcysdk.TcysdkListener;
import com.ct108.tcysdk.TcysdkListenerWrapper;
import com.ct108.tcysdk.tools.Tools;
import com.beldaro.chat.BeldaRoConversation;
import com.beldaro.chat.BeldaRoManager;
import com.beldaro.chat.ctchatenum.Status;
import com.beldaro.chat.ctchatenum.Type;
import com.beldaro.chat.database.AdminConversationOperator;
import com.beldaro.chat.database.AdminMessageOperator;
import com.beldaro.chat.model.ChatImageMessageBody;
import com.beldaro.chat.model.ChatMessage;
import com.beldaro.chat.model.ChatMessageBody;
import com.beldaro.chat.model.ChatTextMessageBody;
import com.beldaro.chat.util.ImageUtils;
import com.beldaro.easemobchat.EaseMobAdminMessage;
import com.beldaro.file.FileListener;
import com.beldaro.file.FileUploader;
import com.beldaro.tools.LogIM;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cymevo.m.cthttp.listener.JsonListener;
import com.cymevo.m.cthttp.response.BaseResponse;
import com.cymevo.m.ctthread.TaskBase;
import com.cymevo.m.ctthread.ThreadManager;
import com.cymevo.m.widgets.recyclerview.SwipeRefreshRecyclerView;
import com.cymevo.m.widgets.recyclerview.viewholder.BaseViewHolder;
import com.uc108.gamecenter.commonutils.utils.AndroidInputBoard;
import com.uc108.gamecenter.commonutils.utils.CacheHelper;
import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.gamecenter.commonutils.utils.CommonUtils;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.gamecenter.commonutils.utils.ToastUtils;
import com.uc108.gamecenter.commonutils.utils.Utils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.constants.Constants;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.basecontent.utils.EventUtil;
import com.uc108.mobile.basecontent.widget.EmptyView;
import com.uc108.mobile.ctdatacenter.data.UserDataCenter;
import com.uc108.mobile.gamecenter.friendmodule.R;
import com.uc108.mobile.gamecenter.friendmodule.bean.FeedBackAnswerType;
import com.uc108.mobile.gamecenter.friendmodule.bean.FeedBackBanner;
import com.uc108.mobile.gamecenter.friendmodule.bean.FeedbackData;
import com.uc108.mobile.gamecenter.friendmodule.request.FriendRequestManager;
import com.uc108.mobile.gamecenter.friendmodule.ui.adapter.FeedbackAdapter;
import com.uc108.mobile.gamecenter.friendmodule.utils.FriendConfigUtils;
import com.uc108.mobile.gamecenter.friendmodule.utils.MsgUtils;
import com.uc108.mobile.tcy.userlibrary.UserInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    public static final int FEEDBACK_FROMGAME = 15;
    public static final int FEEDBACK_FROMAPP = 14;

    /**
     * Decides whether getSendMsgJsonobject attaches the recent-games list. It is cleared by the
     * first send response that reaches onSuccess, whatever its Status value.
     */
    private boolean isFirstSendMessage = true;//是否是第一次发送消息

    /**
     * Server-side ContentType values. Outgoing requests use 320 when an image URL is present and
     * 310 otherwise. dealChatMessage reads the same upper-case "ContentType" key on incoming
     * messages, which is a different key from the local lower-case contentType.
     */
    public final static int CODE_MESSAGE_TXT = 310;
    public final static int CODE_MESSAGE_TXTANDIMAGE = 320;

    /**
     * Attribute key that is true only on the synthetic header message built by addTopHeader; every
     * other message here stores false.
     */
    private final static String EXPAND = "isExpand";

    private EmptyView emptyView;
    private ImageButton plusBtn;
    private Button sendBtn;
    private View footView;
    private EditText inputET;
    private SwipeRefreshRecyclerView pullToRefreshListView;
    private FeedbackAdapter feedbackAdapter;
    private BeldaRoConversation conversation;
    /**
     * The one list that every FeedbackAdapter built in this class renders. When a header exists it
     * sits at index 0, older history is inserted right after it, and new messages are appended at
     * the end.
     */
    private List<ChatMessage> chatMessages = new ArrayList<>();

    /**
     * Values stored under MSG_TYPE. AUTO_SEND marks a canned question echoed for the user,
     * AUTO_GET marks the greeting and canned answers, SEND marks the user's own text and images,
     * and GET marks service messages after dealChatMessage. The header uses -1.
     */
    private final static int MSGTYPE_AUTO_SEND = 1;
    private final static int MSGTYPE_AUTO_GET = 2;
    public final static int MSGTYPE_SEND = 3;
    private final static int MSGTYPE_GET = 4;

    private final static String MSG_TYPE = "msgType";
    private final static String CONTENT_TYPE = "contentType";
    /**
     * topPullView is the pull-to-refresh tip row that becomes the adapter's header holder.
     * headerMessage is the canned-question row, which addHistrotyMessages uses as the anchor for
     * inserting older messages.
     */
    private View topPullView;
    private BaseViewHolder topHolder;
    private ChatMessage headerMessage;

    /**
     * REQUEST_CODE_NORMAL is passed to the profile screen and only triggers a list refresh on
     * return. REQUEST_CODE_GETPIC is used for the gallery pick that sends an image.
     */
    public final static int REQUEST_CODE_NORMAL = 100;         // 普通请求码
    public final static int REQUEST_CODE_GETPIC = 101;         // 来自本地图片时的请求码
    public final static int REQUEST_CODE_CAMERA = 102; // 来自照相机时的请求码

    /**
     * Values of the local contentType attribute. resendMessage and dealTextBodyToImage branch on
     * them.
     */
    public final static int TYPE_TXT = 1;
    public final static int TYPE_IMAGE = 2;

    public final static String FROM_ID = "fromid";

    /**
     * 反馈意见所有内容类型
     */
    public static ArrayList<FeedBackAnswerType> feedBackAnswerList;
    /**
     * Held statically together with feedBackAnswerList, so a later instance of this screen reuses
     * them. getData reads the cache or the network only while feedBackAnswerList is still null.
     */
    public static FeedBackBanner feedBackBanner;

    private File cameraFile;//拍照时图片上传文件

    /**
     * Persists the fetched question list and banner under the key "feedbackData". getData reads it
     * back before it goes to the network.
     */
    private CacheHelper<FeedbackData> feedbackDataCacheHelper = new CacheHelper<>();
    private FeedbackData feedbackData;
    /**
     * onCreate replaces this default with the FROM_ID extra, which becomes 0 when the extra is
     * absent.
     */
    private int fromId = 114;
    /**
     * Maps a message id to its uploaded image URL. A resend of an image whose upload already
     * succeeded then posts that URL again instead of uploading a second time.
     */
    private HashMap<String,String> imageList = new HashMap<>();

    /**
     * Cleared by the back button and by onBackPressed, so refreshUI stops appending SDK messages
     * while the screen is closing.
     */
    private boolean isGetImMsg = true;
    /**
     * Read from application meta-data in onCreate. Only when it is true does initView show and
     * wire the account-recovery text view.
     */
    private boolean findAccount = false;//是否显示“找回账号”按钮

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            // Rejects an edit whose end position would pass 500 characters. For example, pasting
            // 30 characters at position 480 gives 480 + 30 = 510, so the field is reset to s, the
            // content before the change, and a toast is shown. The check uses the insertion end,
            // not the total length.
            if (start + after > 500){
                inputET.setText(s);
                Toast.makeText(mContext, getString(R.string.toast_input_length_too_long), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Whitespace-only input counts as empty: the plus button stays visible and the send
            // button stays hidden until some non-blank character is typed.
            if(!Tools.isStringEmpty(inputET.getText().toString().trim())){
                plusBtn.setVisibility(View.INVISIBLE);
                sendBtn.setVisibility(View.VISIBLE);
                inputET.getText();
            }else{
                plusBtn.setVisibility(View.VISIBLE);
                sendBtn.setVisibility(View.INVISIBLE);
            }
        }
    };

    private TextView.OnEditorActionListener editorListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Any editor action closes the photo panel first. Only IME_ACTION_SEND sends, and
            // returning false in every branch lets the editor continue its default handling.
            hideFootExtraView();
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                String s = inputET.getText().toString();
                // Only an exact empty string is skipped here; the text is not trimmed before the
                // comparison.
                if (!s.equals("")) {
                    sendMsg();
                    plusBtn.setVisibility(View.VISIBLE);
                    sendBtn.setVisibility(View.GONE);
                } else {
                    return false;
                }
            }
            return false;
        }

    };

    private View.OnFocusChangeListener inputOnFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                hideFootExtraView();
            }
        }
    };

    private View.OnClickListener accountClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (CommonUtils.isFastDouleClick()) {
                return;
            }
            // Builds the account-recovery request from the stored logins of this device and sends
            // it as an ordinary user text message.
            StringBuffer callBack = new StringBuffer("我想找回我的账号。\n");

            ArrayList<UserInfo> userInfoList = ApiManager.getAccountApi().getUserInfoList();
            // Adds the last-logged-in user to the candidates. containsUserinfo removes a duplicate
            // when that user is already in the list.
            userInfoList.add(ApiManager.getAccountApi().getLastUserInfo());
            ArrayList<UserInfo> userinfos = new ArrayList<>();
            StringBuffer sb = new StringBuffer();
            int num = 0;
            for (UserInfo userinfo : userInfoList) {
                // Skips null entries and the account that is logged in now, comparing user ids.
                if (userinfo == null || userinfo.getUserId() == UserDataCenter.getInstance().getUserID()){
                    continue;
                }
                if (!containsUserinfo(userinfos, userinfo)){
                    userinfos.add(userinfo);
                    // The check comes after the add, so text is written for at most 8 accounts.
                    // With 10 distinct other accounts, 8 lines are appended, the ninth is added to
                    // userinfos before the break, and the event reports 9.
                    if (num == 8){
                        break;
                    }
                    num ++;
                    // Nicknames come from SDK shared preferences keyed by "nickname" plus the user
                    // id.
                    String nickname = Ct108sdkSharedPreferencesHelper.getInstance().getStringValue("nickname" + userinfo.getUserId());

                    sb.append("昵称： ").append(nickname).append(" 序号：").append(userinfo.getUserId()).append("\n");
                }
            }
            if (CollectionUtils.isEmpty(userinfos)) {
                callBack.append("除当前账号外，本手机未登录过其他同城游账号，或登录记录被清空。");
            }else {
                callBack.append("除当前账号外，本手机登录过的其他同城游账号有：\n");
                callBack.append(sb);
            }
            sendMsg(callBack.toString());

            HashMap<String, String> eventMap = new HashMap<>();
            // Reports how many distinct other accounts were collected, as a string, to the custom
            // analytics event.
            eventMap.put("accountnumber", Integer.toString(userinfos.size()));
            EventUtil.onEventCustom("click_accountback_return_accountnumber", eventMap);
        }
    };

    /**
     * Membership test by user id. An empty or null list answers false even for a null candidate; a
     * null candidate against a non-empty list answers true, so the loop above never adds it.
     */
    private boolean containsUserinfo(ArrayList<UserInfo> userinfos, UserInfo userinfo){
        if (CollectionUtils.isEmpty(userinfos)){
            return false;
        }
        if (userinfo == null){
            return true;
        }
        for (UserInfo ui: userinfos){
            if (ui.getUserId() == userinfo.getUserId()){
                return true;
            }
        }
        return false;
    }

    private View.OnClickListener inputEtOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            hideFootExtraView();
        }
    };

    /**
     * Called from list touches and adapter item clicks. It closes both the soft keyboard and the
     * photo panel so only the list remains in view.
     */
    public void onRootClicked() {

        hideSoftInput(inputET);
        hideFootExtraView();
    }

    /**
     * footView is the panel holding the photo button opened by the plus button. GONE also frees
     * its layout space.
     */
    public void hideFootExtraView() {
        footView.setVisibility(View.GONE);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initView has to run before getData, because getData and its callbacks use the list and
        // empty views that it looks up.
        setContentView(R.layout.activity_feedback);

        findAccount = Utils.getMetaInfoDataBoolean("findAccount");

        initView();
        fromId = getIntent().getIntExtra(FROM_ID, 0);
        // Registered before any data loads, so SDK messages that arrive during loading reach
        // refreshUI. onDestroy removes it.
        TcysdkListenerWrapper.addListener(tcysdkListener);
        getData();
        // Starts a background fetch of the feedback guest key when none is stored for this user,
        // so later sends can include it.
        checkGuestKey();
    }

    //获取反馈的消息数据，包括顶部，历史数据
    private void getData(){
        // Chooses one of three start-up paths. In aggregation mode the list has no header or
        // questions. When the static question list is already loaded, the header is built from
        // memory. Otherwise the cache is read: a hit shows cached questions and then refreshes
        // silently from the network, and a miss requests them with a loading view.
        conversation = MsgUtils.getFeedbackConversation();
        if (ApiManager.getGameAggregationApi().isOpenGameAggregation()) {
            feedbackAdapter = new FeedbackAdapter(conversation, this, chatMessages, null, null);
            pullToRefreshListView.setAdapter(feedbackAdapter);
            pullToRefreshListView.smoothScrollToPosition(feedbackAdapter.getItemCount());
            emptyView.setVisibility(View.INVISIBLE);
            initData();
        }else {
            if (feedBackAnswerList != null){
                addTopHeader();
                feedbackAdapter = new FeedbackAdapter(conversation, this, chatMessages, feedBackAnswerList, feedBackBanner);
                pullToRefreshListView.setAdapter(feedbackAdapter);
                pullToRefreshListView.smoothScrollToPosition(feedbackAdapter.getItemCount());
                initData();
            }else {
                feedbackDataCacheHelper.openObject("feedbackData", new CacheHelper.CacheListener<FeedbackData>() {
                    @Override
                    public void onRead(FeedbackData feedbackData) {
                        if (feedbackData == null){
                            // Cache miss: isFirst=true makes the request show the loading view and
                            // build the adapter when it finishes.
                            getDataByRequest(true);
                        }else {
                            feedBackAnswerList  = feedbackData.getFeedBackAnswerTypes();
                            feedBackBanner = feedbackData.getFeedBackBanner();
                            addTopHeader();
                            feedbackAdapter = new FeedbackAdapter(conversation, FeedbackActivity.this, chatMessages, feedBackAnswerList, feedBackBanner);
                            initData();
                            pullToRefreshListView.setAdapter(feedbackAdapter);
                            pullToRefreshListView.smoothScrollToPosition(feedbackAdapter.getItemCount());
                            // isFirst=false: the network result only refreshes the cache and does
                            // not rebuild the list already on screen.
                            getDataByRequest(false);
                        }
                    }
                });
            }
        }
    }

    /**
     * 网络请求顶部项数据,历史消息数据通过本地缓存读取
     */
    private void getDataByRequest(final boolean isFirst){
        // isFirst means nothing is displayed yet, so the loading view is shown and the callbacks
        // below must build the adapter whatever the outcome.
        if (isFirst) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setLoading(getString(R.string.loading));
        }
        FriendRequestManager.getFeedbackQuestion(new JsonListener() {
            @Override
            public void onSuccess(JSONObject object, BaseResponse response) {
                boolean status = object.optBoolean("Status");
                String msg = object.optString("Message");
                JSONObject data = object.optJSONObject("Data");
                // Expects Status, Message and a Data object holding CustomerBanner and the
                // QuestionAndAnswer array. Any parse exception goes to the single-argument
                // onError.
                if (status && data != null) {
                    FeedBackBanner feedBackBanner = null;
                    try {
                        JSONObject jsonBanner = data.optJSONObject("CustomerBanner");
                        JSONArray jsonArrayQuestions = data.optJSONArray("QuestionAndAnswer");
                        if (jsonBanner != null) {
                            feedBackBanner = new Gson().fromJson(jsonBanner.toString(), new TypeToken<FeedBackBanner>() {
                            }.getType());
                        }
                        ArrayList<FeedBackAnswerType> feedBackAnswerTypes = new Gson().fromJson(jsonArrayQuestions.toString(), new TypeToken<ArrayList<FeedBackAnswerType>>() {
                        }.getType());
                        onResult(status, feedBackAnswerTypes, feedBackBanner, msg);
                    } catch (Exception e) {
                        onError("数据解析错误");
                    }
                } else {
                    onResult(status, null, null, msg);
                }
            }

            @Override
            public void onError(int errorCode, Exception e, BaseResponse response) {
                // Forwards the numeric code as a string. The single-argument handler below uses it
                // only as a trigger and never displays it.
                onError("" + errorCode);
            }

            public void onResult(boolean status, ArrayList<FeedBackAnswerType> feedBackAnswerTypes, FeedBackBanner feedBackBanner, String msg) {
                // On success with a question list, both parts are cached for the next start. Only
                // the first load also publishes the list statically and inserts the header row.
                if (status) {
                    if (feedBackAnswerTypes != null) {
                        feedbackData = new FeedbackData();
                        feedbackData.setFeedBackAnswerTypes(feedBackAnswerTypes);
                        feedbackData.setFeedBackBanner(feedBackBanner);
                        feedbackDataCacheHelper.saveObject("feedbackData", feedbackData);
                        if (isFirst) {
                            FeedbackActivity.feedBackAnswerList = feedBackAnswerTypes;
                            addTopHeader();
                        }
                    }
                } else {
                    // Recorded so addHistrotyMessages computes its storage offset without
                    // subtracting a header row.
                    isGetTopError = true;
                }
                // On the first load the adapter is built even after a failed Status; the question
                // data it receives is then null.
                if (isFirst) {
                    feedbackAdapter = new FeedbackAdapter(conversation, FeedbackActivity.this, chatMessages, feedBackAnswerTypes, feedBackBanner);
                    initData();
                    pullToRefreshListView.setAdapter(feedbackAdapter);
                    pullToRefreshListView.smoothScrollToPosition(feedbackAdapter.getItemCount());
                }
                emptyView.setVisibility(View.INVISIBLE);
            }

            // Handles parse failures. Only a first load reacts, falling back to a plain chat with
            // no header and flagging isGetTopError for the history offset.
            public void onError(String msg) {
                if (isFirst) {
                    isGetTopError = true;
                    feedbackAdapter = new FeedbackAdapter(conversation, FeedbackActivity.this, chatMessages, null, null);
                    initData();
                    pullToRefreshListView.setAdapter(feedbackAdapter);
                    pullToRefreshListView.smoothScrollToPosition(feedbackAdapter.getItemCount());
                    emptyView.setVisibility(View.INVISIBLE);
                }
            }
        });

    }

    /**
     * Finishes setup after an adapter exists. It wires clicks and touches, seeds the list, and
     * attaches the pull tip as the adapter header.
     */
    private void initData(){
        feedbackAdapter.setOnItemClickListener(itemClickListener);
        pullToRefreshListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                onRootClicked();
                // Returning false leaves the touch unconsumed, so the list still scrolls after the
                // keyboard and panel are dismissed.
                return false;
            }
        });

        List<ChatMessage> chatMessageList;
        if (conversation != null) {
            if (conversation.getUnreadMsgCount() > 0) {
                // Requests the unread count plus two messages from storage. For example, 3 unread
                // gives 5 messages, and each one passes through dealChatMessage for normalisation
                // and image splitting.
                chatMessageList = conversation.loadMoreMsgFromDB(0, conversation.getUnreadMsgCount() + 2);
                addMessage(chatMessageList);
                // Rebuilds image bodies for the user's own image messages, which storage holds
                // with text bodies.
                dealTextBodyToImage();
            } else {
                // The greeting is only added to the list and never stored. The flag makes
                // addHistrotyMessages leave it out of the storage offset.
                isAddHelloMessage = true;
                addMessage("您好，请问有什么可以帮助您的呢？", false);
            }
        } else {
            isAddHelloMessage = true;
            addMessage("您好，请问有什么可以帮助您的呢？", false);
        }
        new BaseViewHolder(topPullView) {
            @Override
            public void onBindViewHolder(Object data) {
            }
        };
        // Kept in a field so addHistrotyMessages can reattach it to each new adapter or remove it
        // when history runs out.
        topHolder = new BaseViewHolder(topPullView) {
            @Override
            public void onBindViewHolder(Object data) {

            }
        };
        feedbackAdapter.addHeaderViewHolder(topHolder);
    }

    /**
     * Builds the synthetic canned-question row with MSG_TYPE -1 and EXPAND true and puts it at
     * index 0. It is never stored, which is why history offsets subtract one for it.
     */
    private void addTopHeader(){
        headerMessage = ChatMessage.getInstance(false, Type.TXT);
        headerMessage.from = "11";
        headerMessage.typeId = 1102;
        headerMessage.msgId = UUID.randomUUID().toString();
        JSONObject jsonObjectExpand = new JSONObject();
        try {
            jsonObjectExpand.put(MSG_TYPE, -1);
            jsonObjectExpand.put(EXPAND, true);
            jsonObjectExpand.put("questionCode", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        headerMessage.attributeJson = jsonObjectExpand;
        chatMessages.add(0, headerMessage);

    }

    private void initView() {
        emptyView = (EmptyView) findViewById(R.id.empty_view);
        plusBtn = (ImageButton) findViewById(R.id.plusBtn);
        sendBtn = (Button) findViewById(R.id.sendBtn);
        footView = findViewById(R.id.footextra);
        inputET = (EditText) findViewById(R.id.inputEt);
        pullToRefreshListView = (SwipeRefreshRecyclerView) findViewById(R.id.ptrLv);
        // Inflated against the list for layout parameters but not attached; the adapter adds it as
        // a header view.
        topPullView = LayoutInflater.from(this).inflate(R.layout.layout_feedback_tip_pulltorefresh, pullToRefreshListView, false);

        plusBtn.setOnClickListener(this);
        sendBtn.setOnClickListener(this);
        inputET.addTextChangedListener(textWatcher);
        inputET.setOnFocusChangeListener(inputOnFocusChangeListener);
        inputET.setOnClickListener(inputEtOnClickListener);
        inputET.setOnEditorActionListener(editorListener);
        pullToRefreshListView.setRefreshEnabled(true);
        pullToRefreshListView.setOnRefreshListener(mOnRefreshListener);
        // Both back targets share the listener that stops incoming-message handling before
        // finishing.
        findViewById(R.id.ll_back).setOnClickListener(backListenr);
        findViewById(R.id.ibtn_back).setOnClickListener(backListenr);
        if (findAccount){
            findViewById(R.id.tv_account).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_account).setOnClickListener(accountClickListener);
        }
    }

    /**
     * Main-thread handler for delayed UI steps; onDestroy drops its pending callbacks.
     */
    private Handler mHandler = new Handler();

    /**
     * Back from the title bar. Unlike onBackPressed, it does not close the photo panel first.
     */
    View.OnClickListener backListenr = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            isGetImMsg = false;
            finish();
        }
    };


    private FeedbackAdapter.OnItemClickListener itemClickListener = new FeedbackAdapter.OnItemClickListener() {
        @Override
        public void onItemClick() {
            onRootClicked();
        }
    };

    /**
     * Pulling down loads older stored messages into the list.
     */
    SwipeRefreshRecyclerView.OnRefreshListener mOnRefreshListener = new SwipeRefreshRecyclerView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            addHistrotyMessages();
        }
    };

    /**
     * Second main-thread handler, used for SDK callbacks, history loading and post-send refreshes.
     */
    private Handler handler = new Handler();

    /**
     * Every message is normalised, stored and appended through dealChatMessage.
     */
    private void addMessage(final List<ChatMessage> chatMessageList) {
        for (ChatMessage msg : chatMessageList) {
            dealChatMessage(msg);
        }
    }

    /**
     * Expands one message into one image message per URL in jsonArray. A fresh copy of the
     * attributes is made for each, through a toString round trip, so the copies share no JSON
     * objects.
     */
    private void dealToMessages(JSONArray jsonArray, ChatMessage chatMessage, List<ChatMessage> toMesages) {
        for (int i = 0; i < jsonArray.length(); i++) {
            ChatMessage toMessage = ChatMessage.getInstance(false, Type.TXT);
            try {
                JSONObject attributeJson = new JSONObject(chatMessage.attributeJson.toString());
                JSONObject jsonObject = attributeJson.getJSONObject("MessageContent");
                JSONArray jsonArrayToMessage = new JSONArray();
                jsonArrayToMessage.put(0, jsonArray.get(i));
                jsonObject.put("ImageUrl", jsonArrayToMessage);
                attributeJson.put(MSG_TYPE, MSGTYPE_GET);
                attributeJson.put(EXPAND, false);
                attributeJson.put("questionCode", "");
                attributeJson.put(CONTENT_TYPE, TYPE_IMAGE);
                attributeJson.put("isSpilt", true);
                toMessage.attributeJson = attributeJson;
                toMessage.typeId = 1102;
                // Adding the index keeps the split parts in order: a base time T gives T, T+1, T+2
                // and so on.
                toMessage.msgTime = chatMessage.msgTime + i;
                toMessage.from = "11";
                toMessage.read = false;
                toMessage.msgId = UUID.randomUUID().toString();
                toMessage.chatMessageBody = new ChatTextMessageBody();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Added even when a JSONException cut the setup short, leaving that message only
            // partly filled.
            toMesages.add(toMessage);
        }
    }

    /**
     * Runs on the main thread through handler. When the screen is closing, the incoming message is
     * dropped before it is stored or shown.
     */
    private void refreshUI(final ChatMessage chatMessage) {
        if (!isGetImMsg){
            return;
        }
        dealChatMessage( chatMessage);
        feedbackAdapter.notifyDataSetChanged();
    }

    private TcysdkListener tcysdkListener = new TcysdkListener() {

        @Override
        public void onCallback(int what, String message,
                               HashMap<String, Object> extraData) {
            // Only callback code 6 carrying a ChatMessage under "NewMessage" is handled, and only
            // when MsgUtils recognises it as a feedback message.
            switch (what) {
                case 6:
                    if (extraData != null && extraData.get("NewMessage") instanceof ChatMessage) {
                        final ChatMessage chatMessage = (ChatMessage) extraData.get("NewMessage");
                        if (MsgUtils.isFeedbackMsg(chatMessage)) {
                            // Posted because refreshUI changes the list and notifies the adapter,
                            // which has to happen on the main thread.
                            handler.post(new Runnable() {

                                @Override
                                public void run() {
                                    refreshUI(chatMessage);
                                }
                            });
                        }
                        return;
                    }
            }
        }

    };


    /**
     * Set when the question list could not be loaded, which means no header row sits in
     * chatMessages.
     */
    private boolean isGetTopError = false;
    private boolean isAddHelloMessage = false;//历史消息取完后判断是否有欢迎语句消息

    //加载更多历史消息
    private void addHistrotyMessages() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (conversation == null) {
                    pullToRefreshListView.refreshComplete();
                    ToastUtils.showToast(getString(R.string.toast_no_more_data), Toast.LENGTH_SHORT);
                    pullToRefreshListView.setRefreshEnabled(false);
                    if (topHolder != null){
                        feedbackAdapter.removeHeaderViewHolder(topHolder);
                        feedbackAdapter.notifyDataSetChanged();
                    }
                    return;
                }
                List<ChatMessage> newMsgs;
                if (ApiManager.getGameAggregationApi().isOpenGameAggregation() || isGetTopError) {
                    // No header in this branch. A greeting plus 5 stored messages gives 6 - 1 = 5.
                    newMsgs = conversation.loadMoreMsgFromDB(isAddHelloMessage ? chatMessages.size() -1 : chatMessages.size());
                } else {
                    // Header branch. A header, a greeting and 5 stored messages give 7 - 2 = 5.
                    newMsgs = conversation.loadMoreMsgFromDB(isAddHelloMessage ? chatMessages.size() -2 : chatMessages.size() -1);
                }
                // No more history: the refresh stops, pulling is disabled and the pull tip header
                // is removed.
                if (newMsgs == null || newMsgs.isEmpty()) {
                    pullToRefreshListView.refreshComplete();
                    ToastUtils.showToast(getString(R.string.toast_no_more_data), Toast.LENGTH_SHORT);
                    pullToRefreshListView.setRefreshEnabled(false);
                    if (topHolder != null){
                        feedbackAdapter.removeHeaderViewHolder(topHolder);
                        feedbackAdapter.notifyDataSetChanged();
                    }
                    return;
                }

                // Older messages go right after the header. When headerMessage is not in the list,
                // indexOf gives -1, so the index is 0 and they go to the front.
                chatMessages.addAll(chatMessages.indexOf(headerMessage) + 1, newMsgs);
                pullToRefreshListView.refreshComplete();
                // The newly loaded page can contain the user's image messages, which are stored
                // with text bodies.
                dealTextBodyToImage();

                // A new adapter is built instead of notifying the old one, so the item click
                // listener and pull tip header have to be attached again.
                feedbackAdapter = new FeedbackAdapter(conversation, FeedbackActivity.this, chatMessages, feedBackAnswerList, feedBackBanner);
                feedbackAdapter.setOnItemClickListener(itemClickListener);
                if (topHolder != null) {
                    feedbackAdapter.addHeaderViewHolder(topHolder);
                }
                pullToRefreshListView.setAdapter(feedbackAdapter);
                pullToRefreshListView.smoothScrollToPosition(feedbackAdapter.getItemCount() -1);
            }
        });

    }


    /*
      把自己发送的图片消息的消息体还原为图片消息体
     */
    private void dealTextBodyToImage() {
        for (ChatMessage msg : chatMessages) {

            JSONObject attributeJson = msg.attributeJson;
            int msgTypeTmp = attributeJson.optInt(MSG_TYPE);
            int imMessageType = attributeJson.optInt(CONTENT_TYPE);
            String localUrl = attributeJson.optString("localUrl");
            if (msgTypeTmp == MSGTYPE_SEND && imMessageType == TYPE_IMAGE) {
                ChatImageMessageBody chatImageMessageBody = new ChatImageMessageBody();
                chatImageMessageBody.setLocalUrl(localUrl);
                msg.chatMessageBody = chatImageMessageBody;
            }
        }
    }

    @Override
    public void onClick(View v) {
        int buttonId = v.getId();
        if (buttonId == R.id.plusBtn) {
            onBtnPlusClicked();
        } else if (buttonId == R.id.sendBtn) {
            sendMsg();
        }
    }

    /**
     * Shared factory for locally created messages. Each gets the same fixed sender and type id, a
     * random id, the read flag, the CREATE status and the current time.
     */
    private ChatMessage getChatMessage(JSONObject attributeJson, ChatMessageBody messageBody) {
        ChatMessage chatMessage = new EaseMobAdminMessage();
        chatMessage.from = "11";
        chatMessage.msgId = UUID.randomUUID().toString();
        chatMessage.typeId = 1102;
        chatMessage.read = true;
        chatMessage.attributeJson = attributeJson;
        chatMessage.chatMessageBody = messageBody;
        chatMessage.status = Status.CREATE;
        chatMessage.msgTime = System.currentTimeMillis();
        return chatMessage;
    }

    /**
     * Same sequence as the no-argument sendMsg, but with text supplied by the caller; it is used
     * by account recovery.
     */
    private void sendMsg(final String text) {
        try {
            // Appends to the list, registers with the conversation and stores the message before
            // the network call, so it shows right away with the CREATE status.
            final ChatMessage newMessage = addMessage(text, true);
            BeldaRoManager.addNewMessagetoAdminConversation(newMessage, new int[]{1102});
            saveAdminChatMessage(newMessage);
            // Covers a send made before any load path has built an adapter.
            if (feedbackAdapter == null) {
                feedbackAdapter = new FeedbackAdapter(conversation, FeedbackActivity.this, chatMessages, null, null);
                pullToRefreshListView.setAdapter(feedbackAdapter);
                pullToRefreshListView.smoothScrollToPosition(feedbackAdapter.getItemCount());
            }
            feedbackAdapter.notifyDataSetChanged();

            // The web request and the clearing of the input run 100 ms later on the main handler,
            // so the input is cleared even though this text did not come from it.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendMsgToWebService(text, "", newMessage);
                    inputET.setText("");
                }
            }, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the typed text. The text is read once up front, so the delayed clear of the input does
     * not affect what is posted.
     */
    private void sendMsg() {
        try {
            final String text = inputET.getText().toString();

            final ChatMessage newMessage = addMessage(text, true);
            BeldaRoManager.addNewMessagetoAdminConversation(newMessage, new int[]{1102});
            saveAdminChatMessage(newMessage);
            if (feedbackAdapter == null) {
                feedbackAdapter = new FeedbackAdapter(conversation, FeedbackActivity.this, chatMessages, null, null);
                pullToRefreshListView.setAdapter(feedbackAdapter);
                pullToRefreshListView.smoothScrollToPosition(feedbackAdapter.getItemCount());

            }
            feedbackAdapter.notifyDataSetChanged();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendMsgToWebService(text, "", newMessage);
                    inputET.setText("");
                }
            }, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Builds a local text message and appends it to the list. isSend=false marks it as an
     * automatic reply; this is the greeting path. It is not stored here, so callers persist it
     * when needed.
     */
    private ChatMessage addMessage(String text, boolean isSend) {
        JSONObject attributeJson = new JSONObject();
        try {
            if (isSend) {
                attributeJson.put(MSG_TYPE, MSGTYPE_SEND);
            } else {
                attributeJson.put(MSG_TYPE, MSGTYPE_AUTO_GET);
            }
            attributeJson.put(EXPAND, false);
            attributeJson.put("questionCode", "");
            attributeJson.put("contentType", TYPE_TXT);
            attributeJson.put("MessageContent", text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ChatTextMessageBody chatMessageBody = new ChatTextMessageBody();
        chatMessageBody.setMessage(text);

        ChatMessage chatMessage = getChatMessage(attributeJson, chatMessageBody);
        chatMessage.status = Status.CREATE;
        chatMessages.add(chatMessage);

        return chatMessage;
    }

    /**
     * Posts text or an uploaded image URL for chatMessage. checkGuestKey only starts an
     * asynchronous key fetch and does not delay this request. Every outcome ends in
     * saveToHardForImg, which stores the message and refreshes the list.
     */
    private void sendMsgToWebService(final String text, String imageUrl, final ChatMessage chatMessage) {
        checkGuestKey();
        FriendRequestManager.sendFeedbackMessage(getSendMsgJsonobject(text, imageUrl), new JsonListener() {
            @Override
            public void onSuccess(JSONObject object, BaseResponse response) {
                isFirstSendMessage = false;
                boolean status = object.optBoolean("Status");
                String msg = object.optString("Message");
                String guestKeyId = object.optString("Data");
                // Data carries a value named as a guest key id; onResult receives it but does not
                // store it.
                onResult(status, guestKeyId, msg);
            }

            @Override
            public void onError(int errorCode, Exception e, BaseResponse response) {
                onError();
            }

            //反馈消息发送结果
            public void onResult(boolean status, String guestKeyId, String msg) {
                // Runs before the status is set, so it sees the previous status. Only a message
                // that had already failed, as on a resend, is moved to the end of the list; a
                // first send in CREATE stays in place.
                doOnSendFromFail(chatMessage);
                if (status) {
                    chatMessage.status = Status.SUCCESS;
                } else {
                    chatMessage.status = Status.FAIL;
                    ToastUtils.showToast(msg, Toast.LENGTH_SHORT);
                }
                // Both success and server-side failure restamp the message with the response time
                // before it is saved.
                chatMessage.msgTime = System.currentTimeMillis();
                saveToHardForImg(chatMessage);

            }

            //反馈消息发送失败
            public void onError() {

                // Transport failure shows a network toast and follows the same move, fail and save
                // steps as a refused send.
                ToastUtils.showToast(getString(R.string.net_disconnect), Toast.LENGTH_SHORT);
                doOnSendFromFail(chatMessage);
                chatMessage.status = Status.FAIL;
                saveToHardForImg(chatMessage);
            }
        });
    }

    //把发送出错的消息置于列表最后
    private void doOnSendFromFail(ChatMessage chatMsg) {
        if (chatMsg.status != Status.FAIL) {
            return;
        }
        if (conversation == null) {
            return;
        }
        conversation.deleteMessage(chatMsg.msgId);
        chatMessages.remove(chatMsg);
        chatMsg.msgTime = System.currentTimeMillis();
        chatMessages.add(chatMsg);

    }

    /**
     * 保存消息，图片消息以文本消息体入库后再还原图片消息体
     */

    public void saveToHardForImg(ChatMessage chatMsg) {
        ChatImageMessageBody chatImageMessageBody = null;
        if (chatMsg.chatMessageBody instanceof ChatImageMessageBody){
            chatImageMessageBody = (ChatImageMessageBody)chatMsg.chatMessageBody;
            chatMsg.chatMessageBody = new ChatTextMessageBody();
        }

        saveAdminChatMessage(chatMsg);
        if (chatImageMessageBody != null){
            chatMsg.chatMessageBody = chatImageMessageBody;
        }

        // The list refresh goes through the main handler, so it runs on the main thread whichever
        // thread called this method.
        handler.post(new Runnable() {
            @Override
            public void run() {
                feedbackAdapter.notifyDataSetChanged();
                pullToRefreshListView.smoothScrollToPosition(feedbackAdapter.getItemCount() -1);
            }
        });
    }


    /**
     * Creates an empty AUTO_SEND text message marked SUCCESS and appends it without storing it.
     */
    private void addHelloTextMessage() {
        JSONObject jsonObjectTxt = new JSONObject();
        try {
            jsonObjectTxt.put(MSG_TYPE, MSGTYPE_AUTO_SEND);
            jsonObjectTxt.put(EXPAND, false);
            jsonObjectTxt.put("questionCode", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ChatTextMessageBody txtMessageBody = new ChatTextMessageBody();
        txtMessageBody.setMessage("");
        ChatMessage chatMessage = getChatMessage(jsonObjectTxt, txtMessageBody);
        chatMessage.status = Status.SUCCESS;
        chatMessages.add(chatMessage);
    }

    /**
     * Handles a tapped canned question. The question is echoed as an AUTO_SEND message and shown
     * right away. After 100 ms the list scrolls, the echo is stored, and the matching answer is
     * added.
     */
    public void sendMsg(final FeedBackAnswerType.QuestionAndAnswerListBean questionAndAnswerListBean) {
        JSONObject jsonObjectTxt = new JSONObject();
        try {
            jsonObjectTxt.put(MSG_TYPE, MSGTYPE_AUTO_SEND);
            jsonObjectTxt.put(EXPAND, false);
            jsonObjectTxt.put("questionCode", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ChatTextMessageBody txtMessageBody = new ChatTextMessageBody();
        txtMessageBody.setMessage(questionAndAnswerListBean.getQuestion());
        final ChatMessage chatMessage = getChatMessage(jsonObjectTxt, txtMessageBody);
        chatMessage.status = Status.SUCCESS;
        chatMessages.add(chatMessage);
        BeldaRoManager.addNewMessagetoAdminConversation(chatMessage, new int[]{1102});
        feedbackAdapter.notifyDataSetChanged();

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pullToRefreshListView.smoothScrollToPosition(feedbackAdapter.getItemCount());

                saveAdminChatMessage(chatMessage);
                answerQuestion(questionAndAnswerListBean);
            }
        }, 100);


    }

    /**
     * Adds the canned answer locally as an AUTO_GET message carrying the question code. Nothing
     * goes to the web service, and the answer is stored 100 ms later.
     */
    private void answerQuestion(FeedBackAnswerType.QuestionAndAnswerListBean questionAndAnswerListBean) {

        JSONObject jsonObjectTxt = new JSONObject();
        try {
            jsonObjectTxt.put(MSG_TYPE, MSGTYPE_AUTO_GET);
            jsonObjectTxt.put(EXPAND, false);
            jsonObjectTxt.put("questionCode", questionAndAnswerListBean.getQuestionCode());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ChatTextMessageBody txtMessageBody = new ChatTextMessageBody();
        txtMessageBody.setMessage(questionAndAnswerListBean.getAnswer());
        final ChatMessage chatMessage = getChatMessage( jsonObjectTxt, txtMessageBody);
        chatMessage.status = Status.SUCCESS;
        chatMessages.add(chatMessage);
        BeldaRoManager.addNewMessagetoAdminConversation(chatMessage, new int[]{1102});
        feedbackAdapter.notifyDataSetChanged();

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                saveAdminChatMessage(chatMessage);
            }
        }, 100);
    }


    /**
     * 点击加号按钮后在编辑框下方显示拍照和选择照片两个按钮，再次点击加号按使这两个按钮消失
     */
    public void onBtnPlusClicked() {
        // 当点击加号按钮时要先关闭软键盘

        if (footView.getVisibility() == View.VISIBLE) {
            // A second press closes the panel and brings back the soft keyboard.
            footView.setVisibility(View.GONE);
            popSoftInput(inputET);

        } else {
            // The keyboard is hidden first and the panel appears 300 ms later, so the two do not
            // show at once while the keyboard closes.
            hideSoftInput(inputET);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    footView.setVisibility(View.VISIBLE);
                }
            }, 300);
        }

    }

    /**
     * 弹出软键盘
     */
    private void popSoftInput(EditText editText) {

        AndroidInputBoard.showInputMethod(editText);
    }

    /**
     * 隐藏软键盘
     */
    private void hideSoftInput(EditText editText) {

        AndroidInputBoard.dismissInputMethod(editText);
    }

    /**
     * 消息加号即选择照片按钮
     */
    public void onViewClick(View v) {
        // Handles the gallery button and taps on the list view by id. After starting the picker it
        // hides the keyboard and keeps the panel showing with the same 300 ms delay.
        if(v.getId() ==R.id.localIBtn){
            selectPicFromLocal();
            hideSoftInput(inputET);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    footView.setVisibility(View.VISIBLE);
                }
            }, 300);
        }
        if (v.getId() == R.id.ptrLv){
            onRootClicked();
        }
    }

    /**
     * Writes on a worker thread. The message record is replaced by id, then the conversation is
     * fetched again and its last-message status, attributes, time and body are updated from this
     * message. The worker also reassigns the conversation field.
     */
    private void saveAdminChatMessage(final ChatMessage newMessage) {
        ThreadManager.getInstance().addTask(new TaskBase() {
            @Override
            public void run() {
                AdminMessageOperator.replace(newMessage);
                conversation = MsgUtils.getFeedbackConversation();
                if (conversation != null) {
                    conversation.lastMessageStatus = newMessage.status;
                    conversation.lastMessageAttributeJson = newMessage.attributeJson;
                    conversation.setLastMessageTime(newMessage.msgTime);
                    conversation.setLastMessageBody(newMessage.chatMessageBody);
                    AdminConversationOperator.addAdminConversation(conversation);
                }
            }
        });
    }

    private void saveMsgOnlyToHard(ChatMessage newMessage) {
        saveAdminChatMessage(newMessage);
    }

    /**
     * Image send order: register with the conversation, attach an image body for the local path,
     * store, append to the list, then start the upload. The list refresh is posted to the main
     * thread.
     */
    public void saveMsgForImage(ChatMessage chatMessage, String localPath) {
        BeldaRoManager.addNewMessagetoAdminConversation(chatMessage, new int[]{1102});
        ChatImageMessageBody chatImageMessageBody = new ChatImageMessageBody();
        chatImageMessageBody.setLocalUrl(localPath);
        chatMessage.chatMessageBody = chatImageMessageBody;
        saveAdminChatMessage(chatMessage);
        chatMessages.add(chatMessage);
        upLoadImage(chatMessage);
        handler.post(new Runnable() {
            @Override
            public void run() {
                feedbackAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Removing the SDK listener stops callbacks into a destroyed screen. Only mHandler's pending
     * callbacks, such as delayed answers and panel toggles, are cleared.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
        }
        TcysdkListenerWrapper.removeListener(tcysdkListener);

    }

    /**
     * Below KitKat the generic GET_CONTENT picker is used with an image MIME type; newer versions
     * pick directly from external media images.
     */
    private void selectPicFromLocal() {
        Intent intent = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, REQUEST_CODE_GETPIC);
    }

    /**
     * Cancelled picks are ignored. A returned gallery URI is sent as an image, and a return from
     * the profile screen only refreshes the list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_GETPIC) {
                if (data != null && data.getData() != null) {
                    sendPicByUri(data.getData());
                }
            }else if (requestCode == REQUEST_CODE_NORMAL) {
                if (data != null) {
                    feedbackAdapter.notifyDataSetChanged();
                }
            }
        }
    }


    /**
     * 根据图库图片uri发送图片
     */
    private void sendPicByUri(Uri uri) {
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
        String filePath = null;
        if (cursor != null) {
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            if (cursor.moveToFirst() && columnIndex >= 0) {
                filePath = cursor.getString(columnIndex);
            }
            cursor.close();
            if (filePath == null || filePath.equals("null")) {
                return;
            }
            sendImageMsg(filePath);
        } else {
            // With no cursor, the URI path is taken as a file path directly, and nothing is sent
            // when that file does not exist.
            File file = new File(uri.getPath());
            if (!file.exists()) {
                return;
            }
            sendImageMsg(file.getAbsolutePath());
        }
    }

    /**
     * 发送图片消息
     */
    private void sendImageMsg(String imagePath) {
        JSONObject attributeJson = new JSONObject();
        try {
            attributeJson.put(MSG_TYPE, MSGTYPE_SEND);
            attributeJson.put(EXPAND, false);
            attributeJson.put("questionCode", "");
            attributeJson.put(CONTENT_TYPE, 2);
            attributeJson.put("localUrl", imagePath);
            attributeJson.put("imageUrl", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ChatMessage chatMessage = getChatMessage(attributeJson, new ChatTextMessageBody());
        chatMessage.status = Status.CREATE;

        saveMsgForImage(chatMessage, imagePath);
    }


    /**
     * Normalises an incoming service message into list form, then marks it SUCCESS, stores it and
     * appends it. A text-and-image message not yet flagged isSpilt is split into one image message
     * per URL plus an optional text message.
     */
    private void dealChatMessage(final ChatMessage chatMessage) {
        JSONObject attributeJson;
        // The isSpilt flag is saved with the message, so reloading the same record from storage
        // does not split it a second time.
        if (chatMessage.attributeJson.optInt("ContentType") == CODE_MESSAGE_TXTANDIMAGE && !chatMessage.attributeJson.optBoolean("isSpilt")) {

            JSONObject jsonObject = chatMessage.attributeJson.optJSONObject("MessageContent");
            if (jsonObject == null) {
                return;
            }
            JSONArray imagelist = jsonObject.optJSONArray("ImageUrl");
            String txtMessage = jsonObject.optString("Text");
            // 每张图片拆成一条单独的消息
            for (int i = 0; i < imagelist.length(); i++) {
                ChatMessage toMessage = null;
                try {
                    JSONObject attributeJsonImg = new JSONObject(chatMessage.attributeJson.toString());
                    JSONObject jsonObjectImg = attributeJsonImg.getJSONObject("MessageContent");
                    JSONArray jsonArrayToMessage = new JSONArray();
                    jsonArrayToMessage.put(0, imagelist.get(i));
                    jsonObjectImg.put("ImageUrl", jsonArrayToMessage);
                    attributeJsonImg.put(MSG_TYPE, MSGTYPE_GET);
                    attributeJsonImg.put(EXPAND, false);
                    attributeJsonImg.put("questionCode", "");
                    attributeJsonImg.put(CONTENT_TYPE, TYPE_IMAGE);
                    attributeJsonImg.put("isSpilt", true);
                    toMessage = getChatMessage(attributeJsonImg, new ChatTextMessageBody());
                    toMessage.msgTime = chatMessage.msgTime + i;
                    toMessage.status = Status.SUCCESS;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                BeldaRoManager.addNewMessagetoAdminConversation(toMessage, new int[]{1102});
                saveAdminChatMessage(toMessage);
                chatMessages.add(toMessage);
            }

            // An images-only message has its original record deleted from the conversation and is
            // not added itself; only the split image messages remain.
            if (TextUtils.isEmpty(txtMessage) || "null".equals(txtMessage)){
                conversation.deleteMessage(chatMessage.msgId);
                return ;
            }
            attributeJson = chatMessage.attributeJson;

            try {
                attributeJson.put(MSG_TYPE, MSGTYPE_GET);
                attributeJson.put(EXPAND, false);
                attributeJson.put("questionCode", "");
                attributeJson.put(CONTENT_TYPE, 1);
                attributeJson.put("isSpilt", true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            chatMessage.attributeJson = attributeJson;

        } else {
            // Plain text from the service is tagged as GET with the local text contentType.
            // Messages with other ContentType values keep their attributes as received.
            if (chatMessage.attributeJson.optInt("ContentType") == CODE_MESSAGE_TXT) {
                attributeJson = chatMessage.attributeJson;

                try {
                    attributeJson.put(MSG_TYPE, MSGTYPE_GET);
                    attributeJson.put(EXPAND, false);
                    attributeJson.put("questionCode", "");
                    attributeJson.put(CONTENT_TYPE, 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                chatMessage.attributeJson = attributeJson;
            }
        }
        chatMessage.status = Status.SUCCESS;
        saveMsgOnlyToHard(chatMessage);

        chatMessages.add(chatMessage);
    }

    /**
     * Sets the received-text attributes on the message's own JSON object in place and returns that
     * same object.
     */
    private JSONObject getMsgObject(ChatMessage chatMessage) {
        JSONObject attributeJson = chatMessage.attributeJson;
        try {
            attributeJson.put(MSG_TYPE, MSGTYPE_GET);
            attributeJson.put(EXPAND, false);
            attributeJson.put("questionCode", "");
            attributeJson.put(CONTENT_TYPE, 1);
            attributeJson.put("isSpilt", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return attributeJson;
    }

    /**
     * Builds the request body. HeaderFile holds platform id, key, the stored security code and
     * user id. ParameterContent holds guest key, dialog id, ContentType (320 with an image URL,
     * 310 without), send time, sender, optional recent games, and MessageContent with the Text and
     * an ImageUrl array only when a URL is given.
     */
    public JSONObject getSendMsgJsonobject(String text, String imageUrl) {
        JSONArray jsonArrayGame = getRecentGames();
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObjectHeaderFile = new JSONObject();
        JSONObject jsonObjectParameterContent = new JSONObject();
        try {
            //header部分
            jsonObjectHeaderFile.put("PlatformId", Constants.getAppId());
            jsonObjectHeaderFile.put("Key", "YOUR_FEEDBACK_KEY");
            jsonObjectHeaderFile.put("SecurityCode", getSecurityCode());
            jsonObjectHeaderFile.put("UserId", ApiManager.getHallApi().getUserId());
            jsonObject.put("HeaderFile", jsonObjectHeaderFile);

            //ParameterContent部分
            jsonObjectParameterContent.put("GuestKeyId", getGuestKey());
            jsonObjectParameterContent.put("DialogId", "0");
            int conentType = CODE_MESSAGE_TXTANDIMAGE;
            if (TextUtils.isEmpty(imageUrl)){
                conentType = CODE_MESSAGE_TXT;
            }
            jsonObjectParameterContent.put("ContentType", conentType);
            jsonObjectParameterContent.put("SentTime", System.currentTimeMillis());
            jsonObjectParameterContent.put("Sender", "10");
            if (isFirstSendMessage) {
                jsonObjectParameterContent.put("RecentGames", jsonArrayGame);//玩过的游戏列表只在第一次发送消息时上传
            }else {
                // Putting null into an org.json object removes the key, so later messages carry no
                // RecentGames field.
                jsonObjectParameterContent.put("RecentGames", null);
            }

            //MessageContent部分
            JSONObject jsonObjectMessageContent = new JSONObject();
            jsonObjectMessageContent.put("Text", text);
            JSONArray jsonArrayImage = new JSONArray();
            jsonArrayImage.put(imageUrl);
            if (!TextUtils.isEmpty(imageUrl)) {
                jsonObjectMessageContent.put("ImageUrl", jsonArrayImage);
            }
            jsonObjectParameterContent.put("MessageContent", jsonObjectMessageContent);
            jsonObject.put("ParameterContent", jsonObjectParameterContent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Reads the cached game list synchronously and copies five fields of each game into JSON. A
     * missing or empty cache gives an empty array, and a JSON error keeps the entries built up to
     * that point.
     */
    private JSONArray getRecentGames() {
        JSONArray jsonArray = new JSONArray();
        List<AppBean> appBeans = (List<AppBean>) new CacheHelper<>().openObjectSync("cache_helper_open_game");
        if (CollectionUtils.isEmpty(appBeans)) {
            return jsonArray;
        }

        try {
            for (AppBean appBean: appBeans) {
                JSONObject jsonObjectGame = new JSONObject();
                jsonObjectGame.put("appId", appBean.appId);
                jsonObjectGame.put("gameAbbreviation", appBean.gameAbbreviation);
                jsonObjectGame.put("gameName", appBean.gameName);
                jsonObjectGame.put("gameVersion", appBean.gameVersion);
                jsonObjectGame.put("gamePackageName", appBean.gamePackageName);
                jsonArray.put(jsonObjectGame);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return jsonArray;
    }

    /**
     * Per-user values stored by getGuestKeyByService; checkGuestKey treats -1 and an empty code as
     * not yet obtained.
     */
    public String getSecurityCode() {
        return FriendConfigUtils.getInstance().getKeyFeedbackSecurityCode(ApiManager.getHallApi().getUserId()+"");
    }

    public long getGuestKey() {
        return FriendConfigUtils.getInstance().getKeyFeedbackGuestKey(ApiManager.getHallApi().getUserId()+"");
    }

    /**
     * Compresses the local image to its thumbnail path and uploads that file. On success the URL
     * is posted to the web service and remembered for resends; on failure the message goes through
     * the same fail and save steps as a refused send.
     */
    private void upLoadImage(final ChatMessage chatMessage) {
        compressFile(chatMessage);
        String compressPath = ImageUtils.getThumbnailImagePath("11", ((ChatImageMessageBody)(chatMessage.chatMessageBody)).getLocalUrl());
        FileUploader fileUpload = new FileUploader();
        fileUpload.uploadFile(compressPath, "IMDATA/images",  new FileListener() {
            @Override
            public void onProgress(int progress, int total) {
                LogUtil.e("feedback upload onprogress");
            }

            @Override
            public void onSucceed(String url) {
                LogUtil.e("feedback upload success");
                sendMsgToWebService("", url, chatMessage);
                imageList.put(chatMessage.msgId, url);
            }

            @Override
            public void onFailed(String message) {
                LogUtil.e("feedback upload failed");
                doOnSendFromFail(chatMessage);
                chatMessage.status = Status.FAIL;
                saveToHardForImg(chatMessage);
            }
        });
    }

    /**
     * Writes the compressed copy once per source image. When the target already exists, as on a
     * resend, it is reused and no new dimensions are recorded. Otherwise parent folders and the
     * file are created, filled, and the body's width and height are set from the decoded bitmap.
     */
    private void compressFile(ChatMessage imageMessage){
        if(!(imageMessage.chatMessageBody instanceof ChatImageMessageBody)){
            return ;
        }
        ChatImageMessageBody chatImageMessageBody = (ChatImageMessageBody)imageMessage.chatMessageBody;
        String filePath = ImageUtils.getThumbnailImagePath("11", chatImageMessageBody.getLocalUrl());
        File file = new File(filePath);
        if(file.exists()){
            LogIM.logD("大图存在");
            return ;
        }
        File parentFile = file.getParentFile();
        if(!parentFile.exists()){
            parentFile.mkdirs();
        }
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap bitmap = ImageUtils.saveCompressFile(chatImageMessageBody.getLocalUrl(),file);
        if (bitmap != null) {
            chatImageMessageBody.setWidth(bitmap.getWidth());
            chatImageMessageBody.setHeight(bitmap.getHeight());
        }
    }

    /**
     * Resends by local contentType. Text is posted again from its body. An image reuses its
     * uploaded URL when one exists and uploads again otherwise. A missing contentType becomes -1
     * and sends nothing.
     */
    public void resendMessage(ChatMessage chatMessage) {
        int contentType;
        try {
            contentType = chatMessage.attributeJson.getInt(CONTENT_TYPE);
        } catch (JSONException e) {//获取contentType会抛出异常
            e.printStackTrace();
            contentType = -1;
        }
        if (contentType == TYPE_TXT) {
            ChatTextMessageBody chatTextMessageBody = (ChatTextMessageBody) chatMessage.chatMessageBody;
            String content = chatTextMessageBody.getMessage();
            sendMsgToWebService(content, "", chatMessage);

        } else if (contentType == TYPE_IMAGE) {
            if (imageList.containsKey(chatMessage.msgId)){
                sendMsgToWebService("", imageList.get(chatMessage.msgId), chatMessage);
            }else {
                upLoadImage(chatMessage);
            }
        }
    }


    /**
     * The result for REQUEST_CODE_NORMAL only refreshes the list in onActivityResult.
     */
    public void openMyuserinfo() {
        ApiManager.getProfileApi().showMyUserinfoActivity(mContext,REQUEST_CODE_NORMAL);
    }

    /**
     * A first back press with the photo panel open only closes the panel; the next one stops
     * incoming-message handling and leaves.
     */
    @Override
    public void onBackPressed() {
        if (footView.getVisibility() == View.VISIBLE){
            hideFootExtraView();
            return;
        }
        isGetImMsg = false;
        super.onBackPressed();
    }

    /**
     * Marking everything read on pause makes the unread count that initView uses on the next open
     * cover only messages received after this visit.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (conversation != null) {
            conversation.markAllMessagesAsRead();
        }
    }

    /**
     * Static, so it can run without a screen. A fetch starts only when the stored guest key is -1
     * or the stored security code is empty, and a failed fetch is simply retried on the next call.
     */
    public static void checkGuestKey(){
        if (FriendConfigUtils.getInstance().getKeyFeedbackGuestKey(ApiManager.getHallApi().getUserId()+"") == -1 || FriendConfigUtils.getInstance().getKeyFeedbackSecurityCode(ApiManager.getHallApi().getUserId()+"").equals("")){
            getGuestKeyByService();
        }
    }

    public static void getGuestKeyByService(){
        // The literal "14" matches the value of FEEDBACK_FROMAPP.
        FriendRequestManager.getFeedBackKey("14", new JsonListener() {
            @Override
            public void onSuccess(JSONObject object, BaseResponse response) {
                boolean status = object.optBoolean("Status");
                String msg = object.optString("Message");
                JSONObject jsonObject = object.optJSONObject("Data");
                if (status && jsonObject != null) {
                    try {
                        long guestKeyId = jsonObject.getLong("GuestKeyId");
                        String securityCode = jsonObject.getString("SecurityCode");
                        onResult(status, guestKeyId, securityCode, msg);
                    } catch (Exception e) {
                        onError("");
                    }
                } else {
                    // A failed Status is passed on as guest key -1, which onResult does not store.
                    onResult(status, -1, "", msg);
                }
            }

            @Override
            public void onError(int errorCode, Exception e, BaseResponse response) {
                super.onError(errorCode, e, response);
            }

            public void onResult(boolean status, long guestKey, String securityCode, String msg) {
                // Both values are stored under the current user id, and only when a real guest key
                // came back.
                if (status && guestKey != -1) {
                    FriendConfigUtils.getInstance().setKeyFeedbackGuestKey(ApiManager.getHallApi().getUserId() + "", guestKey);
                    FriendConfigUtils.getInstance().setKeyFeedbackSecurityCode(ApiManager.getHallApi().getUserId() + "", securityCode);
                }
            }

            public void onError(String msg) {
            }
        });
    }
}
