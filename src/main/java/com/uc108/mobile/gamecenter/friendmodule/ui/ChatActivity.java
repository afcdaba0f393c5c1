/*
 * Runs a one-to-one chat screen with one friend. It loads the friend record and the SDK
 * conversation into chatMessageList, which chatMsgAdapter shares, and shows it in a
 * pull-to-refresh list. Older pages load on a ThreadManager worker and are prepended on the main
 * thread. Text, emoji, held-button voice, picture and flower messages are built through
 * FriendUtils and appended at the end. SDK callbacks are posted to the main thread, where they
 * append incoming messages, update send status or refresh friendData. onCreate wires the views
 * first and then loads data, and messages are marked read only in onPause.
 */
package com.uc108.mobile.gamecenter.friendmodule.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore.Images;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ct108.tcysdk.Tcysdk;
import com.ct108.tcysdk.TcysdkListener;
import com.ct108.tcysdk.TcysdkListenerWrapper;
import com.ct108.tcysdk.data.GlobalData;
import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.sns.SnsBase;
import com.ct108.tcysdk.tools.Tools;
import com.ct108.tcysdk.tools.VoiceHelper;
import com.beldaro.chat.BeldaRoConversation;
import com.beldaro.chat.ctchatenum.Status;
import com.beldaro.chat.ctchatenum.Type;
import com.beldaro.chat.model.ChatMessage;
import com.beldaro.chat.model.ChatTextMessageBody;
import com.beldaro.chat.util.CtSnsVoiceRecorder;
import com.cymevo.m.ctthread.TaskBase;
import com.cymevo.m.ctthread.ThreadManager;
import com.cymevo.m.widgets.recyclerview.SwipeRefreshRecyclerView;
import com.cymevo.m.widgets.recyclerview.layoutmanager.CtLinearLayoutManager;
import com.cymevo.m.widgets.recyclerview.section.Section;
import com.uc108.gamecenter.commonutils.utils.AndroidInputBoard;
import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.gamecenter.commonutils.utils.CommonUtils;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.hall.widget.flowerview.GiveGoodsCallback;
import com.uc108.mobile.api.hall.widget.flowerview.SendFlowerView;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.gamecenter.friendmodule.R;
import com.uc108.mobile.gamecenter.friendmodule.ui.adapter.ChatMsgAdapter;
import com.uc108.mobile.gamecenter.friendmodule.ui.view.ChatFootBar;
import com.uc108.mobile.gamecenter.friendmodule.ui.view.RecordVoiceView;
import com.uc108.mobile.gamecenter.friendmodule.utils.FriendUtils;
import com.uc108.mobile.gamecenter.friendmodule.utils.MsgUtils;
import com.uc108.mobile.gamecenter.friendmodule.widget.FlowerAnimatorView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatActivity extends BaseActivity implements SwipeRefreshRecyclerView.OnRefreshListener {
    /**
     * Request codes that onActivityResult matches to tell a gallery pick from a camera shot; any
     * other code is ignored there.
     */
    public static final int REQUEST_CODE_GETPIC = 101;
    public static final int REQUEST_CODE_CAMERA = 102;
    /**
     * Prefix of msgId for local not-friend notices; notFriendMsgCount is appended to it, giving
     * the prefix followed by 0, then 1, and so on.
     */
    private static final String NOT_FRIEND_ID_PREFIX = "notfriendmessagecount";
    /**
     * Values of keyboardState: voiceChagetoKey sets STATE_VOICE while the text input is visible,
     * and keyChagetoVoice sets STATE_KEYBOARD while the hold-to-record button is visible.
     */
    private static final int STATE_VOICE = 0;
    private static final int STATE_KEYBOARD = 1;
    public static final String FRIEND_DATA_KEY = "friendData";
    /**
     * Page size for history: initDatas enables pull-to-refresh only when at least this many
     * messages are shown, and a loaded page smaller than this disables it.
     */
    private static final int LOAD_MESSAGE_COUNTS = 20;
    /**
     * Scale applied to the level in micImageHandler messages; e.g. msg.what 7 gives (int)(7 ×
     * 0.42857143) = 3.
     */
    private static final float LONDNESS_SCALE = 0.42857143f;
    /**
     * Voice length value that onActionUp treats as its own failure case, with a separate toast.
     */
    private static final int RECORD_ERROR = -1011;
    /**
     * Minimum voice file size in bytes; a recorded file of 10 bytes or less is not sent.
     */
    private static final int RECORD_MIN_LENGTH = 10;

    private EditText inputEt;
    private ChatFootBar chatFootBar;

    private SwipeRefreshRecyclerView ptrLv;
    private CtLinearLayoutManager ctLinearLayoutManager;

    private Button recordBtn;
    private TextView nameTv;
    private TextView onlineTv;

    private ImageButton  plusBtn;
    private ImageButton  emotionIBtn;
    private ImageButton  keyboardIBtn;
    private Button   sendBtn;

    private RecordVoiceView recordVoiceView;
    private CtSnsVoiceRecorder voiceRecorder;

    private int keyboardState = STATE_VOICE;
    private RelativeLayout rootRl;

    private SendFlowerView sendFlowerView;

    private FlowerAnimatorView flowerAnimatorView;

    /**
     * Displayed messages, oldest first; the same list is handed to chatMsgAdapter, so every add,
     * prepend or remove here must be followed by the matching adapter notify call.
     */
    private List<ChatMessage> chatMessageList;
    private ChatMsgAdapter chatMsgAdapter;
    /**
     * Null when the SDK has no conversation for this friend; the list then starts empty.
     */
    private BeldaRoConversation conversation;
    /** Counter used to build unique ids for the local "not a friend" notices */
    private int notFriendMsgCount = 0;
    /**
     * Read from the intent, then replaced by findFriendData with the matching entry of
     * GlobalData.friendlist, so name, state and portrait stay current.
     */
    private FriendData friendData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run before initDatas, which sets the adapter on ptrLv and writes to
        // nameTv and onlineTv. The SDK listener registered here is removed in onDestroy.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        friendData = (FriendData) getIntent().getSerializableExtra(FRIEND_DATA_KEY);
        TcysdkListenerWrapper.addListener(tcysdkListener);
        initViews();
        initDatas();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending delayed runnables (panel openings, scrolls, flower animation starts), so
        // none of them run after the activity is destroyed.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        TcysdkListenerWrapper.removeListener(tcysdkListener);
        if (flowerAnimatorView != null) {
            flowerAnimatorView.removeAnimatorListerer();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance switches to the friend in the new intent; initDatas then rebuilds the
        // conversation, adapter, title and recorder target. A null intent keeps the current
        // friend.
        if (intent != null) {
            friendData = (FriendData) intent.getSerializableExtra(FRIEND_DATA_KEY);
        }
        initDatas();
    }

    @Override
    protected void onStop() {
        super.onStop();
        VoiceHelper.getInstance().stopPlayVoice();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // On return to the screen, the own avatar and the friend record are refreshed. The chat
        // closes if friendData is missing or the peer is no longer a friend.
        chatMsgAdapter.checkOwnAvatar();
        findFriendData();
        if (friendData != null && isFriend()) {
            // When the input already has focus on return, the extra, emotion and flower panels are
            // all closed.
            if (inputEt.hasFocus()) {
                chatFootBar.hideFootExtraView();
                chatFootBar.hideEmotionExtraView();
                sendFlowerView.setVisibility(View.GONE);
            }
        } else {
            finish();
        }
    }

    private boolean isFriend() {
        boolean isFriend= false;
        try {
            // Any failure, such as a FriendId that is not a number, yields false, and onRestart
            // then finishes the activity.
            isFriend = Tcysdk.getInstance().isFriend(Integer.parseInt(friendData.FriendId));
        } catch (Exception e) {
        }
        return isFriend;
    }

    private void initViews() {
        LogUtil.d("cdh initViews before");
        ptrLv = findViewById(R.id.ptrLv);
        ptrLv.setOnRefreshListener(this);
        ptrLv.addOnScrollListener(onScrollListener);
        ptrLv.addOnLayoutChangeListener(ptrLvLayoutChangelistener);
        ptrLv.setOnRefreshListener(this);
        // A change duration of zero makes status updates from ctNotifyItemChanged redraw in place
        // without the default cross-fade.
        ptrLv.getItemAnimator().setChangeDuration(0);
        // The layout set on ptrLv must be a CtLinearLayoutManager, or this cast throws.
        ctLinearLayoutManager = (CtLinearLayoutManager) ptrLv.getLayoutManager();

        plusBtn = findViewById(R.id.plusBtn);
        emotionIBtn = findViewById(R.id.emotionIBtn);
        keyboardIBtn = findViewById(R.id.keyboardIBtn);
        nameTv = findViewById(R.id.nameTv);
        onlineTv = findViewById(R.id.onlineTv);
        inputEt = findViewById(R.id.inputEt);
        inputEt.setOnEditorActionListener(editorListener);
        inputEt.setOnClickListener(inputEtOnClickListener);
        inputEt.setOnFocusChangeListener(inputOnFocusChangeListener);
        inputEt.addTextChangedListener(textWatcher);
        recordBtn = findViewById(R.id.recordBtn);
        recordBtn.setOnTouchListener(voiceBtnOnTouchListener);
        // ChatFootBar manages the extra and emotion panels, and also the camera file that
        // onActivityResult reads.
        chatFootBar = new ChatFootBar(this);
        rootRl = findViewById(R.id.rootRl);
        sendBtn = findViewById(R.id.sendBtn);
        sendFlowerView = findViewById(R.id.send_flower_view);
        // The flower panel reports the chosen count, which goes to doSendflower.
        sendFlowerView.setSendFlowerListener(new SendFlowerView.SendFlowerListener() {
            @Override
            public void sendFlower(int number) {
                doSendflower(number);
            }
        });
        flowerAnimatorView = findViewById(R.id.flower_animator_view);
        // Layout change listeners need API 11; below that, rootLayoutChangeListener is not
        // attached.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            findViewById(R.id.rootRl).addOnLayoutChangeListener(rootLayoutChangeListener);
        }
        LogUtil.d("cdh initViews after");
    }

    private void initDatas() {
        // friendData must be non-null here, because its FriendId is read right after.
        findFriendData();
        conversation =  SnsBase.getConversation(friendData.FriendId);
        // The flower animation check must run while the unread flags are still set, because
        // onPause marks every message read.
        if(conversation != null){
            beforeMarkMsgsAsRead();
        }

        if (conversation != null) {
            chatMessageList = conversation.getMessages();
        } else {
            chatMessageList = new ArrayList<>();
        }

        // Example: with 20 messages, 20 > 19, so pull-to-refresh turns on; with 19 or fewer it is
        // not enabled here.
        if(chatMessageList.size() > LOAD_MESSAGE_COUNTS - 1){
            ptrLv.setRefreshEnabled(true);
        }
        chatMsgAdapter = new ChatMsgAdapter(conversation,chatMessageList, friendData, this);
        ptrLv.setAdapter(chatMsgAdapter);
        chatMsgAdapter.setOnItemClickListener(itemClickListener);
        refreshListViewtoLast();
        initTitle();
        initRecord(this, friendData);
    }

    private void initTitle() {
        nameTv.setText(getFriendName());
        String status = "";
        // A State of 0 shows offline. Otherwise the status is online, unless OnAppName is set and
        // differs from the platform app name; then the app name followed by the in-game text is
        // shown.
        if(friendData.State == 0){
            status = getString(R.string.chat_offline);
        }else{
            status = getString(R.string.chat_online);
            if(!TextUtils.isEmpty(friendData.OnAppName)
                    && !getString(R.string.chat_app_platform).equals(friendData.OnAppName)){
                status = friendData.OnAppName + getString(R.string.chat_status_in_game);
            }
        }
        onlineTv.setText(status);
    }

    private String getFriendName(){
        // A non-empty remark takes precedence over the friend's own name.
        return !TextUtils.isEmpty(friendData.Remark) ? friendData.Remark : friendData.FriendName;
    }

    private void initRecord(Context context,FriendData data) {
        // micImageHandler receives level updates from the recorder, and the target id ties
        // recordings to this friend.
        recordVoiceView = new RecordVoiceView(rootRl);
        voiceRecorder = CtSnsVoiceRecorder.getInstance(micImageHandler);
        voiceRecorder.setToTargetId(data.FriendId);
    }

    public void onViewClick(final View v) {
        // Dispatches clicks by view id; ids not listed do nothing. Back returns RESULT_OK with an
        // empty intent, the same as onBackPressed.
        int vid = v.getId();
        if (vid == R.id.plusBtn) {
            onBtnPlusClicked();
        } else if (vid == R.id.rootRl) {
            onRootClicked();
        } else if (vid == R.id.keyboardIBtn) {
            onKeyboardBtnClicked();
        } else if (vid == R.id.emotionIBtn) {
            onEmotionBtnClicked();
        } else if (vid == R.id.sendBtn) {
            onSendBtnClicked();
        } else if (vid == R.id.sendFlowerIBtn) {
            chatFootBar.hideFootExtraView();
            sendFlowerView.setVisibility(View.VISIBLE);
        } else if (vid == R.id.localIBtn) {
            chatFootBar.onClick(v);
        } else if (vid == R.id.cameraIBtn) {
            chatFootBar.onClick(v);
        } else if (vid == R.id.ibtn_back) {
            setResult(RESULT_OK,new Intent());
            finish();
        } else if (vid == R.id.ptrLv){
            onRootClicked();
        }
    }

    private void onKeyboardBtnClicked() {
        // STATE_VOICE means the text input is showing, so the input is swapped for the record
        // button and both panels close. Otherwise the text input comes back and the soft keyboard
        // opens.
        if (keyboardState == STATE_VOICE) {
            keyChagetoVoice();
            chatFootBar.hideFootExtraView();
            chatFootBar.hideEmotionExtraView();
        } else {
            voiceChagetoKey();
            popSoftInput(inputEt);
        }
    }

    private void onEmotionBtnClicked() {
        if (keyboardState != STATE_VOICE) {
            voiceChagetoKey();
        }
        // Toggles the emotion panel. Closing it brings the soft keyboard back; opening it hides
        // the keyboard first.
        if (chatFootBar.getIsEmotionExtraShowing()) {
            chatFootBar.hideEmotionExtraView();
            popSoftInput(inputEt);
        } else {
            hideSoftInput(inputEt);
            // wait for the soft keyboard to close before showing the emotion panel
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    chatFootBar.showEmotionExtraView();
                    refreshListViewtoLast();
                }
            }, 300);
        }
    }

    private void onSendBtnClicked() {
        // Sends the text as typed, then clears the input and shows the plus button in place of
        // send.
        sendTextMessage(inputEt.getText().toString());
        inputEt.setText("");
        plusBtn.setVisibility(View.VISIBLE);
        sendBtn.setVisibility(View.INVISIBLE);
    }

    public void onBtnPlusClicked() {
        // Taps that come too fast after the previous one are ignored.
        if (CommonUtils.isFastDouleClick()) {
            return;
        }
        if (keyboardState != STATE_VOICE) {
            voiceChagetoKey();
        }
        // Toggles the extra panel the same way as the emotion panel: closing it restores the
        // keyboard, opening it hides the keyboard first.
        if (chatFootBar.getIsFootExtraShowing()) {
            chatFootBar.hideFootExtraView();
            popSoftInput(inputEt);
        } else {
            hideSoftInput(inputEt);
            // wait for the soft keyboard to close before showing the extra panel
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    chatFootBar.showFootExtraView();
                    refreshListViewtoLast();
                }
            }, 300);
        }
    }

    public void voiceChagetoKey() {
        inputEt.setVisibility(View.VISIBLE);
        recordBtn.setVisibility(View.GONE);
        keyboardIBtn.setBackgroundResource(R.drawable.chat_button_voice);
        keyboardState = STATE_VOICE;
    }

    public void keyChagetoVoice() {
        inputEt.setVisibility(View.GONE);
        recordBtn.setVisibility(View.VISIBLE);
        keyboardIBtn.setBackgroundResource(R.drawable.chat_button_keyboard);
        keyboardState = STATE_KEYBOARD;
        hideSoftInput(inputEt);
    }

    public void refreshListViewtoLast() {
        // Jumps, without animation, to the last adapter position.
        ctLinearLayoutManager.scrollToPositionWithOffset(chatMsgAdapter.getItemCount() - 1, 0);
    }

    private void smoothScrollToPosition() {
        // Scrolls to the newest message; as in the SDK chat dialog, only with at least two rows.
        if (chatMsgAdapter.getItemCount() > 1) {
            ptrLv.smoothScrollToPosition(chatMsgAdapter.getItemCount() - 1);
        }
    }

    private void popSoftInput(EditText editText) {
        // The scroll to the newest message waits 200 ms after asking for the keyboard.
        AndroidInputBoard.showInputMethod(editText);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                smoothScrollToPosition();
            }
        }, 200L);
    }

    public void onRootClicked() {
        // Closes the keyboard and both panels; used for clicks on the root, the list and list
        // items.
        hideSoftInput(inputEt);
        chatFootBar.hideEmotionExtraView();
        chatFootBar.hideFootExtraView();
    }

    /**
     * Swaps the emotion button icon between the emotion and keyboard drawables.
     */
    public void setBtnEmotionBackgroundEmotion() {
        emotionIBtn.setBackgroundResource(R.drawable.chat_button_emotion);
    }

    public void setBtnEmotionBackgroundKeyboard() {
        emotionIBtn.setBackgroundResource(R.drawable.chat_button_keyboard);
    }

    private void sendFlowerTextMsg(int count) {
        ChatMessage msg = FriendUtils.sendFlowerTextMsg(count, friendData);
        if (msg == null) {
            showIsNotFriend();
        } else {
            addLastChatMessage(msg);
        }
    }

    public void sendTextMessage(String str) {
        // FriendUtils builds and sends the message. A null result is treated as the peer not being
        // a friend, so a local notice is shown instead of the message. The flower, voice and
        // picture sends follow the same pattern.
        ChatMessage msg = FriendUtils.sendTextMessage(str, friendData);
        if (msg == null) {
            showIsNotFriend();
        } else {
            addLastChatMessage(msg);
        }
    }

    private void sendVoiceMessage() {
        ChatMessage msg = FriendUtils.sendVoiceMessage(voiceRecorder, friendData);
        if (msg == null) {
            showIsNotFriend();
        } else {
            addLastChatMessage(msg);
        }
    }

    private void sendPictureMessage(String filePath) {
        ChatMessage msg = FriendUtils.sendPictureMessage(filePath, friendData);
        if (msg == null) {
            showIsNotFriend();
        } else {
            addLastChatMessage(msg);
        }
    }

    /**
     * Adds a local notice that the peer is not a friend and the message was not sent.
     */
    private void showIsNotFriend() {
        // Built as a text message from the current user to the friend, with a local id from the
        // counter. The counter advances only after use, so the ids differ within this activity.
        // The notice is also inserted into the conversation when one exists.
        ChatMessage message = ChatMessage.getInstance(true, Type.TXT);
        message.from = GlobalData.UserBasicInfo.getUserID() + "";
        message.to = friendData.FriendId;
        message.msgTime = System.currentTimeMillis();
        message.msgId = NOT_FRIEND_ID_PREFIX + notFriendMsgCount;
        ChatTextMessageBody mb = new ChatTextMessageBody();
        mb.setMessage(getString(R.string.you_and_ta_is_not_friend_retry_add_than_send_msg));
        message.chatMessageBody = mb;
        addLastChatMessage(message);
        if (conversation != null) {
            conversation.insertChatMessage(message);
        }
        notFriendMsgCount++;
    }

    private void sendPicByUri(Uri uri) {
        // Asks the media store for the file path of the uri first. If a path comes back it is
        // sent, and nothing is sent when it is null or the text null. With no cursor, or if
        // reading it throws, the uri's path is tried as a file and sent only if the file exists.
        // Any other exception ends silently.
        try {
            String filePath = null;
            String[] proj = {Images.Media.DATA};
            Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
            if (cursor != null) {
                try {
                    int column_index = cursor.getColumnIndex(proj[0]);
                    cursor.moveToFirst();
                    filePath = cursor.getString(column_index);
                    cursor.close();
                    if (filePath == null || filePath.equals("null")) {
                        return;
                    }
                    sendPictureMessage(filePath);
                    return;
                } catch (Exception e) {
                }
            }
            // fall back to treating the uri as a file path
            File file = new File(uri.getPath());
            if (!file.exists()) {
                return;
            }
            sendPictureMessage(file.getAbsolutePath());
        } catch (Exception e) {
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler micImageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Converts the recorder's level to the scale used by recordVoiceView.
            int londness = (int) (msg.what * LONDNESS_SCALE);
            recordVoiceView.refreshLondness(londness);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. Both picture branches set isSelectPicture, so the onResume
        // that follows does not replace the list from the conversation.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_GETPIC) {
                isSelectPicture = true;
                if (data != null) {
                    Uri selectedImage = data.getData();
                    if (selectedImage != null) {
                        sendPicByUri(selectedImage);
                    }
                }
            } else if (requestCode == REQUEST_CODE_CAMERA) {
                isSelectPicture = true;
                // The file ChatFootBar chose for the camera is sent only if it exists.
                File cameraFile = chatFootBar.getCameraFile();
                if (cameraFile != null && cameraFile.exists()) {
                    sendPictureMessage(cameraFile.getAbsolutePath());
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the messages from the conversation and resets the adapter, except right after a
        // picture result. The flag is cleared either way, so the next resume reloads again. The
        // title name is reapplied from friendData.
        if (conversation != null && (chatMessageList == null || !isSelectPicture)) {
            chatMessageList = conversation.getMessages();
            chatMsgAdapter.setDataList(chatMessageList);
            chatMsgAdapter.notifyDataSetChanged();
        }
        isSelectPicture = false;
        nameTv.setText(getFriendName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Every conversation message is marked read when the screen is left.
        inputEt.setFocusable(false);
        hideSoftInput(inputEt);
        if (conversation != null) {
            conversation.markAllMessagesAsRead();
        }
    }

    private void hideSoftInput(EditText editText) {
        AndroidInputBoard.dismissInputMethod(editText);
    }

    private void addLastChatMessage(ChatMessage ChatMessage) {
        // The new message's lasttimestamp takes the previous last message's msgTime; for the first
        // message it is left as it is. The adapter is notified with the size after the add, then
        // the list scrolls down if there are two or more items.
        if (!chatMessageList.isEmpty()) {
            ChatMessage.lasttimestamp = chatMessageList.get(chatMessageList.size() - 1).msgTime;
        }
        chatMessageList.add(ChatMessage);
        chatMsgAdapter.ctNotifyItemInserted(chatMessageList.size());
        smoothScrollToPosition();
    }

    private TaskBase refreshRunner = new TaskBase() {
        @Override
        public void run() {
            // Runs on a ThreadManager worker, not the main thread. It loads the next older page,
            // then posts the prepend to chatMessageList, adapter notify and scroll to the main thread.
            if (conversation != null && chatMessageList.size() >= LOAD_MESSAGE_COUNTS) {
                final int curMessageCount = chatMessageList.size();
                // Asks for the page before the messages already shown, passing the current count;
                // a null result counts as an empty page.
                final List<ChatMessage> loadedList = conversation.loadMoreMsgFromDB(curMessageCount);
                final List<ChatMessage> newList = loadedList != null ? loadedList : new ArrayList<ChatMessage>();
                // fewer than a full page means there is nothing more to load
                if (newList.size() < LOAD_MESSAGE_COUNTS) {
                    ptrLv.setRefreshEnabled(false);
                }
                // The page is prepended to chatMessageList on the main thread below.
                // One is added when a page arrives, so the scroll lands on the newest of the older
                // messages. Example: 20 shown and 20 loaded gives 40 items; 40 - 21 = position 19.
                int resultShowingCounts = curMessageCount;
                if (!CollectionUtils.isEmpty(newList)) {
                    resultShowingCounts++;
                }
                final int finalResultShowingCounts = resultShowingCounts;
                ThreadManager.getInstance().getMainThreadHandler().post(new Runnable() {
                    public void run() {
                        // The page is prepended and its newList.size() positions are notified
                        // before scrolling, so the positions match the new data.
                        chatMessageList.addAll(0, newList);
                        chatMsgAdapter.setDataList(chatMessageList);
                        chatMsgAdapter.ctNotifyItemRangeInserted(0, newList.size());
                        CtLinearLayoutManager layoutManager =
                                (CtLinearLayoutManager) ptrLv.getLayoutManager();
                        layoutManager.scrollToPositionWithOffset(chatMsgAdapter.getItemCount()
                                - finalResultShowingCounts, 0);
                        ptrLv.refreshComplete();
                    }
                });
            } else {
                // With no conversation, or fewer than a page shown, there is nothing older to
                // load, so the spinner stops and pull-to-refresh is turned off.
                ThreadManager.getInstance().getMainThreadHandler().post(new Runnable() {
                    public void run() {
                        ptrLv.refreshComplete();
                    }
                });
                ptrLv.setRefreshEnabled(false);
            }
        }
    };

    public void refreshUI() {
        // Guards against calls before initDatas has created the adapter.
        if(chatMsgAdapter != null)
            chatMsgAdapter.notifyDataSetChanged();
    }

    /**
     * Handler on the main thread, created with the activity; it moves SDK callbacks and
     * layout-triggered scrolls onto the main thread.
     */
    private Handler handler = new Handler();
    /**
     * Set by onActivityResult after a picture result and read and cleared by onResume.
     */
    private boolean isSelectPicture = false;

    private TcysdkListener tcysdkListener = new TcysdkListener() {
        @Override
        public void onCallback(final int callbackType, final String callbackJson, final HashMap<String, Object> callbackValues) {
            // Each callback is posted to handler, so the cases below run on the main thread, where
            // views and chatMessageList are touched.
            handler.post(new Runnable() {
                public void run() {
                    switch (callbackType) {
                        case 6:
                            if (callbackValues != null) {
                                // Only a ChatMessage under NewMessage that comes from the current
                                // friend is shown; other senders are ignored here. An unread
                                // flower message also starts its animation before it is appended.
                                if (callbackValues.get("NewMessage") instanceof ChatMessage) {
                                    ChatMessage message = (ChatMessage) callbackValues.get("NewMessage");
                                    if (message != null && message.from.equals(friendData.FriendId)) {
                                        onGetNewMsg(message);
                                        addLastChatMessage(message);
                                    }
                                }
                            }
                            break;
                        case 7:
                        case 8:
                            // These callbacks refresh friendData only; case 14 also redraws the
                            // title.
                            findFriendData();
                            break;
                        case 14:
                            findFriendData();
                            initTitle();
                            break;
                        case 23:
                            // Finds the message by msgId and sets SUCCESS or FAIL. isSuccess is
                            // parsed from its string form, so "true" in any case gives SUCCESS and
                            // any other text gives FAIL. The loop stops at the first match, and
                            // index is that position, which is then redrawn.
                            if(callbackValues != null && callbackValues.containsKey("msgId") && callbackValues.containsKey("isSuccess")){
                                String messageId = callbackValues.get("msgId").toString();
                                boolean isSuccess = Boolean.parseBoolean(callbackValues.get("isSuccess").toString());
                                int index = 0;
                                for (ChatMessage message : chatMessageList) {
                                    if(message.msgId.equals(messageId)){
                                        if(isSuccess){
                                            message.status = Status.SUCCESS;
                                        }else{
                                            message.status = Status.FAIL;
                                        }
                                        break;
                                    }
                                    index++;
                                }
                                chatMsgAdapter.ctNotifyItemChanged(index);
                            }
                            break;
                    }
                }
            });
        }
    };

    public void deleteMessage(ChatMessage chatMessage) {
        // Searches by msgId. If nothing matches, index ends equal to the size and nothing is
        // deleted. Otherwise the message is removed from the conversation, the list and the
        // adapter at that index.
        int index = 0;
        for (ChatMessage chatMsg: chatMessageList) {
            if (chatMsg.msgId.equals(chatMessage.msgId)) {
                break;
            }
            index++;
        }

        if (index >= chatMessageList.size()) {
            return;
        }

        conversation.deleteMessage(chatMessage.msgId);
        chatMessageList.remove(index);
        chatMsgAdapter.ctNotifyItemRemoved(index);
    }

    private Section.OnItemClickListener itemClickListener = new Section.OnItemClickListener() {
        @Override
        public void onItemClick(View view, RecyclerView.ViewHolder vh, Object model, int position) {
            // Tapping a message closes the keyboard and panels. A long click returns false, so it
            // is not consumed.
            onRootClicked();
        }

        @Override
        public boolean onItemLongClick(View view, RecyclerView.ViewHolder vh, Object model, int position) {
            return false;
        }
    };

    /**
     * find the friend data from GlobalData.friendlist
     */
    private void findFriendData() {
        if (CollectionUtils.isEmpty(GlobalData.friendlist)) {
            return;
        }
        // Scans the whole list, so with duplicate ids the last match wins. With no match,
        // friendData keeps its current value. friendData must be non-null, since its FriendId is
        // read.
        for (FriendData friend : GlobalData.friendlist) {
            if (friend.FriendId.equals(friendData.FriendId)) {
                friendData = friend;
            }
        }
    }

    private TextView.OnEditorActionListener editorListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Every editor action closes both panels. Only IME_ACTION_SEND with non-empty text
            // sends and clears the input. False is always returned, so the editor's default
            // handling still runs.
            chatFootBar.hideFootExtraView();
            chatFootBar.hideEmotionExtraView();
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                if (!inputEt.getText().toString().equals("")) {
                    sendTextMessage(inputEt.getText().toString());
                    inputEt.setText("");
                    plusBtn.setVisibility(View.VISIBLE);
                    sendBtn.setVisibility(View.INVISIBLE);
                } else {
                    return false;
                }
            }
            return false;
        }
    };

    private View.OnClickListener inputEtOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tapping the input closes both panels and opens the soft keyboard.
            chatFootBar.hideFootExtraView();
            chatFootBar.hideEmotionExtraView();
            popSoftInput(inputEt);
        }
    };

    private View.OnFocusChangeListener inputOnFocusChangeListener =
            new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Gaining focus has the same effect as a tap; losing focus does nothing.
                    if (hasFocus) {
                        chatFootBar.hideFootExtraView();
                        chatFootBar.hideEmotionExtraView();
                        popSoftInput(inputEt);
                    }
                }
            };

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The trimmed text decides which button shows. Typing only spaces keeps plus visible,
            // while any other character swaps in send.
            if (!Tools.isStringEmpty(inputEt.getText().toString().trim())) {
                plusBtn.setVisibility(View.INVISIBLE);
                sendBtn.setVisibility(View.VISIBLE);
            } else {
                plusBtn.setVisibility(View.VISIBLE);
                sendBtn.setVisibility(View.INVISIBLE);
            }
        }
    };

    private class VoiceTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // True is returned for every event, so the button keeps receiving MOVE and UP for the
            // whole press. UP and CANCEL finish, DOWN starts, MOVE updates the cancel hint, and
            // any other action discards the recording.
            if (event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL) {
                onActionUp(v, event);
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                onActionDown(v);
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                onActionMove(v, event);
            } else {
                if (voiceRecorder != null) {
                    voiceRecorder.discardRecording();
                }
            }
            return true;
        }

        private void onActionMove(View v, MotionEvent event) {
            // Example: with a 50 px button, a finger more than 60 px above its top (y < -60) shows
            // the cancel text.
            if (event.getY() < -v.getHeight() * 1.2) {
                setRecordBtnPressed(v, true, true);
            } else {
                setRecordBtnPressed(v, true, false);
            }
        }

        private void onActionUp(View v, MotionEvent event) {
            setRecordBtnPressed(v, false, false);
            // released well above the button: cancel the recording
            if (event.getY() < -v.getHeight() * 1.2) {
                voiceRecorder.discardRecording();
                return;
            }
            // Otherwise recording stops and the result decides the outcome. A positive length with
            // a file over RECORD_MIN_LENGTH bytes is sent. A positive length with a missing or
            // tiny file shows the permission toast. RECORD_ERROR shows the no-record toast, and
            // any other length opens the error dialog. An exception also shows the permission
            // toast.
            try {
                voiceRecorder.stopRecoding();
                if (voiceRecorder.getVoiceLength() > 0) {
                    File file = new File(voiceRecorder.getVoiceFilePath());
                    if (file.exists() && file.length() > RECORD_MIN_LENGTH) {
                        sendVoiceMessage();
                    } else {
                        Toast.makeText(mContext, getString(R.string.send_fail_check_persions), Toast.LENGTH_SHORT).show();
                    }
                } else if (voiceRecorder.getVoiceLength() == RECORD_ERROR) {
                    Toast.makeText(mContext, getString(R.string.have_no_record_persion), Toast.LENGTH_SHORT).show();
                } else {
                    recordVoiceView.showRecordErrorDialog();
                }
            } catch (Exception e) {
                Toast.makeText(mContext, getString(R.string.send_fail_check_persions), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }

        private boolean onActionDown(View v) {
            // Playback stops and the pressed UI shows before recording starts. If starting throws,
            // the UI is reset, the recording is discarded and a retry toast appears.
            try {
                VoiceHelper.getInstance().stopPlayVoice();
                setRecordBtnPressed(v, true, false);
                voiceRecorder.startRecording(ChatActivity.this);
                return true;
            } catch (Exception e) {
                setRecordBtnPressed(v, false, false);
                if (voiceRecorder != null) {
                    voiceRecorder.discardRecording();
                }
                Toast.makeText(mContext, getString(R.string.record_fail_please_retry), Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        private void setRecordBtnPressed(View v, boolean pressStatus, boolean willCancel) {
            // Pressed shows the recording view and release text; unpressed hides it and restores
            // the hold text. The cancel hint follows willCancel in both cases.
            v.setPressed(pressStatus);
            if (pressStatus) {
                recordBtn.setText(getString(R.string.loosen_record_end));
                recordVoiceView.showRecordingView();
            } else {
                recordBtn.setText(getString(R.string.press_record_voice));
                recordVoiceView.hideRecordingView();
            }
            recordVoiceView.showCancelText(willCancel);
        }
    }

    private View.OnTouchListener voiceBtnOnTouchListener = new VoiceTouchListener();

    View.OnLayoutChangeListener ptrLvLayoutChangelistener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {

        }
    };

    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // hide the keyboard and panels once the user starts dragging the list
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                if (inputEt != null) {
                    hideSoftInput(inputEt);
                    if (chatFootBar != null) {
                        chatFootBar.hideFootExtraView();
                        chatFootBar.hideEmotionExtraView();
                    }
                }
            }
        }
    };


    @SuppressLint("NewApi")
    View.OnLayoutChangeListener rootLayoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Only when the root's bottom moves down, e.g. from 1100 to 1800 px, and at least one
            // item exists, is a scroll to the newest message posted. The scroll runs after the
            // current layout pass.
            if (bottom > oldBottom && chatMsgAdapter != null && chatMsgAdapter.getItemCount() != 0) {
                handler.post(new Runnable() {
                    public void run() {
                        smoothScrollToPosition();
                    }
                });
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each helper returns true when it handled the request; only requests neither claims reach
        // the superclass.
        if (voiceRecorder.onRequestPermissionsResult(requestCode, permissions, grantResults)) return;
        if (chatFootBar.helper.onRequestPermissionsResult(requestCode, permissions, grantResults)) return;
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private Handler mHandler = new Handler();

    @Override
    public void onBackPressed() {
        // Back closes one layer at a time: the flower panel, then the emotion panel, then the
        // extra panel. Only when none is open does it return RESULT_OK and close.
        if (sendFlowerView.getVisibility() == View.VISIBLE) {
            sendFlowerView.setVisibility(View.GONE);
            return;
        }

        if (chatFootBar.getIsEmotionExtraShowing()) {
            chatFootBar.hideEmotionExtraView();
            return;
        }

        if (chatFootBar.getIsFootExtraShowing()) {
            chatFootBar.hideFootExtraView();
            return;
        }

        setResult(RESULT_OK,new Intent());
        super.onBackPressed();
    }

    public void addInputText(String text) {
        // Appends text at the end and moves the cursor there. A result longer than 100 characters
        // is rejected whole: e.g. 98 characters plus a 3-character token gives 101, and nothing
        // changes.
        String emtext = inputEt.getText() + text;
        if (emtext.length() > 100) {
            return;
        }
        inputEt.setText(emtext);
        Editable editText = inputEt.getText();
        Selection.setSelection(editText, editText.length());
    }

    public void sendFlowerView() {
        sendFlowerView.setVisibility(View.VISIBLE);
    }

    private void doSendflower(final int count) {
        // The callback ignores errcode and errmsg and appends the flower text message for count in
        // every case.
        sendFlowerView.doSendflower(new GiveGoodsCallback() {
            @Override
            public void onResult(int errcode, String errmsg) {
                sendFlowerTextMsg(count);
            }
        }, rootRl, count, friendData.FriendId, -1001);
    }

    /**
     * Reads the flower count from the message and plays the matching animation after a delay.
     */
    private void parseFlowerMsgAndShowAnim(ChatMessage cmessage,long delayTime) {
        try {
            int flowerNum = new JSONObject(cmessage.attributeJson.optString("ExtData")).optInt("Number");
            // Number from the JSON in the ExtData attribute maps to one of three animation sizes:
            // up to 10 gives 1, 11 to 98 gives 11, and 99 or more gives 99; e.g. 50 becomes 11.
            // JSON that cannot be parsed skips the animation.
            if(flowerNum <= 10){
                flowerNum = 1;
            }else if(flowerNum < 99){
                flowerNum = 11;
            }else{
                flowerNum = 99;
            }
            // The animation runs between the own avatar and the friend's portrait.
            startFlowertAnimDelay(ApiManager.getHallApi().getMyAvatar(), friendData.PortraitUrl, flowerNum, delayTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void startFlowertAnimDelay(final String fMyHead, final String oHead, final int count, long delayMillis){
        // Posted on mHandler, so onDestroy cancels a start that is still pending.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startFlowertAnim(fMyHead, oHead, count);
            }
        }, delayMillis);
    }

    private void startFlowertAnim(final String fMyHead, final String oHead, final int count) {
        // A visible animator means one is already playing, so the new request is dropped, not
        // queued.
        if (flowerAnimatorView.getVisibility() == View.VISIBLE) {
            return;
        }
        flowerAnimatorView.setVisibility(View.VISIBLE);
        flowerAnimatorView.startGif(fMyHead, oHead, count);
    }

    @Override
    public void onRefresh() {
        Log.d("ChatActivity","onRefresh");
        // Pull-to-refresh queues refreshRunner on the ThreadManager, which posts
        // ptrLv.refreshComplete back when it ends.
        ThreadManager.getInstance().addTask(refreshRunner);
    }

    private void beforeMarkMsgsAsRead() {
        List<ChatMessage> list = conversation.getMessages();
        if (list == null || list.isEmpty()) return;

        // Walks back from the newest message and animates only the newest unread flower message,
        // 500 ms later; older unread flowers are not animated.
        for (int i = list.size() - 1; i >= 0; i--) {
            ChatMessage message = list.get(i);
            if (!message.read && MsgUtils.isFlowerMsg(message)) {
                parseFlowerMsgAndShowAnim(message, 500);
                break;
            }
        }
    }

    private void onGetNewMsg(ChatMessage message) {
        // An unread flower message from this friend that arrives while the chat is open animates
        // at once, without delay.
        if (friendData != null && message.from.equals(friendData.FriendId) && message != null && !message.read && MsgUtils.isFlowerMsg(message)) {
            parseFlowerMsgAndShowAnim(message, 0);
        }
    }

    public String getFriendId() {
        // Null when no friend record is set.
        return friendData != null ?  friendData.FriendId : null;
    }
}
