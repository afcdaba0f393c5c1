/*
 * Runs the chat screen with one friend. It loads the friend's stored conversation into
 * chatMessages, a list that the adapter also shows. Typed text, emoji, held-button voice
 * recordings, gallery picks and camera shots are sent through SnsBase. Each sent, incoming or
 * locally made message is appended to chatMessages, and refreshListViewtoLast then rebinds the
 * adapter and scrolls to the end on the UI thread. Clicks pass the view id to onExcuteClick, and
 * the handlers carry InjectHandlerEvent names that match the ids wired up in init. Events from
 * onEvent update friend state, message status and activity results.
 */
package com.ct108.tcysdk.dialog;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ct108.tcysdk.R;
import com.ct108.tcysdk.Tcysdk;
import com.ct108.tcysdk.data.GlobalData;
import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.data.struct.PlayerInfo;
import com.ct108.tcysdk.dialog.adapter.ChatMessageAdapter;
import com.ct108.tcysdk.dialog.base.ChatFootExtraBar;
import com.ct108.tcysdk.dialog.base.DialogBase;
import com.ct108.tcysdk.dialog.base.RecordView;
import com.ct108.tcysdk.listener.IInviteFriendCallback;
import com.ct108.tcysdk.sns.SnsBase;
import com.ct108.tcysdk.tools.CallFriendWrapper;
import com.ct108.tcysdk.tools.InjectHandlerEvent;
import com.ct108.tcysdk.tools.TcysdkconfigJsonReader;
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
import com.uc108.gamecenter.commonutils.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class DialogChat extends DialogBase implements View.OnClickListener
	,SwipeRefreshRecyclerView.OnRefreshListener ,IInviteFriendCallback {
	
	private long btninviteclicktime;//邀请好友按钮点击时间
	
	/**
	 * Request codes that onActivityResult matches to choose between a gallery pick and a camera
	 * shot.
	 */
	public static final int REQUEST_CODE_GETPIC = 101;
	public static final int REQUEST_CODE_CAMERA = 102;
	
	/**
	 * btnKeyboardState holds one of these values. STATE_VOICE means text input is showing;
	 * STATE_KEYBOARD means the hold-to-talk button is showing.
	 */
	private static final int STATE_VOICE = 0;
	private static final int STATE_KEYBOARD = 1;
	
    private SwipeRefreshRecyclerView chatswipelayout;
    private int btnKeyboardState = STATE_VOICE;
    private TextView name;
    private ImageButton btnKeyboard,btnEmotion,btnPlus;
    private EditText input;
    private Button send,voicerecord;
    private FriendData data;
    private CtSnsVoiceRecorder voiceRecorder;
    private RecordView dialogRecord;
    /**
     * Y position of the ACTION_DOWN that started the current recording. Later Y values are
     * compared with it to detect an upward cancel swipe.
     */
    private float firstY = 0;
    private ArrayList<ChatMessage> chatMessages;
    private CtLinearLayoutManager linearLayoutManager;
    private ChatMessageAdapter adapter;
    private ChatFootExtraBar footExtraBar;
    public HashMap<String,SpannableString> spStringmap;
    private BeldaRoConversation conversation;
    
    public DialogChat(FriendData data) {
		super();
		this.data = data;
		// The conversation can be null. Every use in init and later guards for that, except in
		// showIsNotFriend, deleteMessage and setMessageListened.
		conversation = SnsBase.getConversation(data.FriendId);
		spStringmap = new HashMap<String,SpannableString>();
		
		// data and conversation are set before init because init builds the adapter and the title
		// from them.
		init();
	}
    
	private void init() {
		mainView = findLayoutById(R.layout.tcy_chat);
		
		chatswipelayout = (SwipeRefreshRecyclerView) this.findViewById(mainView, R.id.chatswipelayout);
		
		// The list from getMessages is used directly as chatMessages, so it must really be an
		// ArrayList or the cast fails.
		if(conversation != null)
			chatMessages = (ArrayList<ChatMessage>) conversation.getMessages();
		else
			chatMessages = new ArrayList<ChatMessage>();
		
		adapter = new ChatMessageAdapter(chatMessages,data,this,conversation);
		
		name = (TextView) findViewById(mainView, R.id.name);
		
		btnKeyboard = (ImageButton) setOnClickListener(mainView, R.id.btn_keyboard, this);
		btnEmotion = (ImageButton) setOnClickListener(mainView, R.id.btn_emotion, this);
		btnPlus = (ImageButton) setOnClickListener(mainView, R.id.btn_plus, this);
		setOnClickListener(mainView,R.id.btn_back,this);
		setOnClickListener(mainView,R.id.btn_close,this);
		setOnClickListener(mainView,R.id.chatswipelayoutRoot,this);
		
		input = (EditText) findViewById(mainView, R.id.input);
		input.setOnEditorActionListener(editorListener);
		input.setOnClickListener(onclickListener);
		input.setOnFocusChangeListener(onfocusChangeListener);
		input.addTextChangedListener(textWatcher);
		
		voicerecord = (Button) findViewById(mainView,R.id.voicerecord);
		voicerecord.setOnTouchListener(voiceButtonListener);
		
		footExtraBar = new ChatFootExtraBar(this);
		
		setOnClickListener(mainView, R.id.invite, this);
		
		send = (Button) setOnClickListener(mainView, R.id.send, this);
		// initData needs the name view found above. It also creates dialogRecord and
		// voiceRecorder, which the touch and handler code below depend on.
		initData();
		
		// With voice disabled, the keyboard toggle is removed and the text input is forced
		// visible, because there is no voice mode to switch to.
		if(!TcysdkconfigJsonReader.getInstance().isChatVoice())
		{
			btnKeyboard.setVisibility(View.GONE);
			input.setVisibility(View.VISIBLE);
		}
		
		// With images disabled, the plus button keeps its space but is invisible, and send stays
		// visible. hideSendButton never hides it in this mode.
		if(!TcysdkconfigJsonReader.getInstance().isChatImage())
		{
			btnPlus.setVisibility(View.INVISIBLE);
			send.setVisibility(View.VISIBLE);
			input.setVisibility(View.VISIBLE);
		}
		
		chatswipelayout.setRefreshEnabled(true);
		chatswipelayout.setAdapter(adapter);
		
		chatswipelayout.getItemAnimator().setChangeDuration(0);
		chatswipelayout.setOnRefreshListener(this);
		
		linearLayoutManager = (CtLinearLayoutManager) chatswipelayout.getLayoutManager();
		// Starts the list at its newest message.
		linearLayoutManager.scrollToPositionWithOffset(adapter.getItemCount()-1,0);
		
		adapter.setOnItemClickListener(new Section.OnItemClickListener<ChatMessage>() {

			@Override
			public void onItemClick(View itemView,
					RecyclerView.ViewHolder viewHolder, ChatMessage data, int position) {
				onRootClicked();
			}

			@Override
			public boolean onItemLongClick(View itemView,
					RecyclerView.ViewHolder viewHolder, ChatMessage data, int position) {
				return false;
			}
		});
	}
	
	private TextWatcher textWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// Trimmed text decides whether send is shown, so input made only of spaces hides it.
			if(!Tools.isStringEmpty(input.getText().toString().trim()))
			{
				send.setVisibility(View.VISIBLE);
			}
			else
			{
				hideSendButton();
			}
		}
	};
	
	/**
	 * Receives messages from the voice recorder. A message with what 10000 ends the recording as a
	 * finger lifted at firstY + 201. Then firstY - eventY is -201, which is not above 200, so the
	 * clip is sent. Any other what value is scaled into the loudness display, for example 7 * 6 /
	 * 14 = 3 in integer math.
	 */
	private Handler micImageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 10000) {
				doSendVoice(firstY + 201);
			} else {
				dialogRecord.refreshLondness(msg.what * 6 / 14);
			}
		}

	};
	
	private TextView.OnEditorActionListener editorListener = new TextView.OnEditorActionListener() 
	{
	  @Override
	  public boolean onEditorAction(TextView v, int actionId,KeyEvent event) 
	  {
		  footExtraBar.hideFootExtraView();
		  footExtraBar.hideEmotionExtraView();
		  
		  // Editor actions other than send still return true and are consumed. An empty field
		  // returns false so the keyboard can handle it.
		  if (actionId == EditorInfo.IME_ACTION_SEND) 
		  {
			  if(input.getText().toString().equals(""))
			  {
				  return false;
			  }
			  
			  hideSoftInput(input);
			  hideSendButton();
			  refreshListViewtoLast();
			  // The text is read before the field is cleared. Clearing fires textWatcher, which
			  // hides send again.
			  sendTextMessage(input.getText().toString());
			  input.setText("");
		  }
		  return true;
	  }
	};
	
	private View.OnClickListener onclickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			footExtraBar.hideFootExtraView();
			footExtraBar.hideEmotionExtraView();
			
			popSoftInput(input);
		}
	};
	
	private View.OnFocusChangeListener onfocusChangeListener = new View.OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if(hasFocus)
			{
				footExtraBar.hideFootExtraView();
				footExtraBar.hideEmotionExtraView();
			}
		}
	};
    
    /**
     * Drives hold-to-talk recording. Down starts the recorder and saves firstY. Move switches the
     * hint text. Up sends or cancels through doSendVoice. Any other action, such as a cancel,
     * discards the recording.
     */
    private View.OnTouchListener voiceButtonListener = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				setButtonPressed(v, false);
				return doSendVoice(event.getY());
			} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
				try {
					setButtonPressed(v, true);
					// context must be an Activity here. A failure to start is caught, the
					// recording is discarded and the user is told to retry.
					voiceRecorder.startRecording((Activity)context);
					firstY = event.getY();
				} catch (Exception e) {
					setButtonPressed(v, false);
					if (voiceRecorder != null) {
						voiceRecorder.discardRecording();
					}
					Toast.makeText(context, "录音失败，请重试！",
			                Toast.LENGTH_SHORT).show();
					return false;
				}
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				// A drag of more than 200 pixels above the start point arms cancellation. For
				// example, firstY 500 and Y 250 give 250, so the hint says releasing cancels.
				if (firstY - event.getY() > 200) {
					dialogRecord.setText("松开手指，取消发送");
				} else {
					dialogRecord.setText("手指上滑，取消发送");
				}
			} else {
				setButtonPressed(v, false);
				if (voiceRecorder != null) {
					voiceRecorder.discardRecording();
				}
			}
			return true;
		}

		private void setButtonPressed(View v, boolean flag) {
			v.setPressed(flag);
			if (flag) {
				voicerecord.setText("松开 结束");
				dialogRecord.showDialogRecordingDialog();
			} else {
				voicerecord.setText("按住 说话");
				dialogRecord.hideDialogRecordingDialog();
			}
		}

	};

	/**
	 * Always returns true, so the touch is consumed even when recording or sending fails. A drag
	 * of more than 200 pixels up discards the clip without stopping the recorder for sending.
	 */
	private boolean doSendVoice(float eventY) {
		try {
			// The hint text is reset before anything else, so the next recording starts with the
			// normal swipe-to-cancel text.
			dialogRecord.setText("手指上滑，取消发送");
			if (firstY - eventY > 200) {
				voiceRecorder.discardRecording();
				return true;
			}
			voiceRecorder.stopRecoding();
			// Only a positive length is sent. Because FILE_INVALID (401) is positive, it takes the
			// first branch, so the FILE_INVALID branch below is reached only if the length check
			// changes.
			if (voiceRecorder.getVoiceLength() > 0) {
				sendVoiceMessage();
			} else if (voiceRecorder.getVoiceLength()==CtSnsVoiceRecorder.FILE_INVALID) {
				Toast.makeText(context, "没有录音权限",
		                Toast.LENGTH_SHORT).show();
			}
			else{
				dialogRecord.showRecordErrorDialog();
			}
		} catch (Exception e) {
			Toast.makeText(context, "发送失败，请检查录音权限是否开通！",
	                Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
		return true;
	}
	
	/**
	 * Throws away any recording still in progress, so a clip is never left running while the
	 * screen is paused.
	 */
	public void onPause() {
		if (voiceRecorder != null) {
			voiceRecorder.discardRecording();
		}
	}
	
	private void initData() {
		initTitle();
		initRecord(data);
	}
	
	/**
	 * A non-empty remark wins over the friend name, and a presence suffix is added. For example,
	 * remark null, FriendName "A" and STATE_OFFLINE give "A(离线)".
	 */
	private void initTitle() {
		String title = "";
		if(data.Remark != null && !data.Remark.equals(""))
			title = data.Remark;
		else
			title = data.FriendName;
		
		String state = "";
		if(data.State == FriendData.STATE_OFFLINE)
			state = "(离线)";
		else
			state = "("+data.getOnAppName() + "在线)";
		
		name.setText(title+state);
	}
	
	/**
	 * voiceRecorder reports levels and the end of recording through micImageHandler. Its target id
	 * is set to this friend so sent voice clips are addressed here.
	 */
	private void initRecord(FriendData data) {
		dialogRecord = new RecordView((LinearLayout)mainView);
		voiceRecorder = CtSnsVoiceRecorder.getInstance(micImageHandler);
		voiceRecorder.setToTargetId(data.FriendId);
	}
	
	
	@Override
	public void show(boolean shown) {
		super.show(shown);
		// Marking as read is queued as a ThreadManager task instead of running inline in show.
		ThreadManager.getInstance().addTask(new TaskBase() {
			
			@Override
			public void run() {
				if(conversation != null)
					conversation.markAllMessagesAsRead();
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		onExcuteClick(this, v.getId());
	}
	
	@InjectHandlerEvent(name="btn_back")
	private void onBackButtonClicked() {
		// Voice playback is stopped before leaving, so audio from this chat does not keep playing.
		VoiceHelper.getInstance().stopPlayVoice();
		onBack();
	}
	
	@InjectHandlerEvent(name="send")
	private void onSendButtonClicked() {
		// Only non-empty text is sent. Unlike the watcher, whitespace is not trimmed here, so text
		// made only of spaces is still sent if send is visible.
		if(input.getText() != null && !input.getText().toString().equals(""))
		{
			// Closes the keyboard and the extra panels before the message is added and the list
			// scrolls.
			onRootClicked();
			hideSendButton();
			refreshListViewtoLast();
			sendTextMessage(input.getText().toString());
			input.setText("");
		}
	}
	
	/**
	 * Send is hidden only when the plus button is in use. Without images, send is the only visible
	 * action beside the input.
	 */
	private void hideSendButton()
	{
		if(TcysdkconfigJsonReader.getInstance().isChatImage())
		{
			send.setVisibility(View.GONE);
		}
	}
	
	@Override
	@InjectHandlerEvent(name="btn_close")
	public void onClose() {
		super.onClose();
	}
	
	@InjectHandlerEvent(name="chatswipelayoutRoot")
	public void onRootClicked() {
		footExtraBar.showEmotionExtraView();
		footExtraBar.hideEmotionExtraView();
		hideSoftInput(input);
		footExtraBar.hideFootExtraView();
	}
	
	/**
	 * Switches to hold-to-talk mode. The toggle now shows a keyboard icon, and the state records
	 * that it now offers a switch back to text.
	 */
	public void KeyChagetoVoice()
	{
    	input.setVisibility(View.GONE);
    	voicerecord.setVisibility(View.VISIBLE);
    	int btnbg = Utils.getIdByName("drawable", "tcy_button_keyboard");
    	btnKeyboard.setBackgroundDrawable(context.getResources().getDrawable(btnbg));
    	btnKeyboardState = STATE_KEYBOARD;
    	
    	hideSoftInput(input);
	}
	
	public void VoiceChagetoKey()
	{
    	input.setVisibility(View.VISIBLE);
    	voicerecord.setVisibility(View.GONE);
    	int btnbg = Utils.getIdByName("drawable", "tcy_button_voice");
    	btnKeyboard.setBackgroundDrawable(context.getResources().getDrawable(btnbg));
    	btnKeyboardState = STATE_VOICE;
	}
	
	@InjectHandlerEvent(name="btn_keyboard")
	public void onBtnKeyboardClicked() {
		// Ignored when voice is disabled, since the toggle is removed in init in that case.
		if(!TcysdkconfigJsonReader.getInstance().isChatVoice())
			return;
		
		if(btnKeyboardState == STATE_VOICE)
		{
        	KeyChagetoVoice();
			
			footExtraBar.hideFootExtraView();
			footExtraBar.hideEmotionExtraView();
		}
		else
		{
        	VoiceChagetoKey();
        	
			popSoftInput(input);
		}
	}
	
	/**
	 * The emoji panel inserts into the text field, so voice mode is left first. Repeated clicks
	 * toggle between the emoji panel and the soft keyboard.
	 */
	@InjectHandlerEvent(name="btn_emotion")
	public void onBtnEmotionClicked() {
		if(btnKeyboardState != STATE_VOICE)
		{
        	VoiceChagetoKey();
		}
		
		if(footExtraBar.getIsEmotionExtraShowing())
		{
			footExtraBar.hideEmotionExtraView();
			
			popSoftInput(input);
		}
		else
		{
			hideSoftInput(input);
			footExtraBar.showEmotionExtraView();
			
			refreshListViewtoLast();
		}
	}
	
	public void setBtnEmotionBackgroundEmotion()
	{
    	int btnbg = Utils.getIdByName("drawable", "tcy_button_emotion");
    	btnEmotion.setBackgroundDrawable(context.getResources().getDrawable(btnbg));
	}
	
	public void setBtnEmotionBackgroundKeyboard()
	{
    	int btnbg = Utils.getIdByName("drawable", "tcy_button_keyboard");
    	btnEmotion.setBackgroundDrawable(context.getResources().getDrawable(btnbg));
	}
	
	/**
	 * Same toggle pattern as the emoji button, but for the extra panel. Both branches scroll to
	 * the end, because the panel or the keyboard changes the visible height.
	 */
	@InjectHandlerEvent(name="btn_plus")
	public void onBtnPlusClicked() {
		
		if(btnKeyboardState != STATE_VOICE)
		{
        	VoiceChagetoKey();
		}
		
		if(footExtraBar.getIsFootExtraShowing())
		{
			footExtraBar.hideFootExtraView();
			
			popSoftInput(input);
			
			refreshListViewtoLast();
		}
		else
		{
			hideSoftInput(input);
			
			footExtraBar.showFootExtraView();
			
			refreshListViewtoLast();
		}
	}
	
	@InjectHandlerEvent(name="invite")
	public void onBtnInviteClicked() {
		
		// A friend marked deleted gets the local notice instead of an invite request.
		if(data.isDeleted){
			showIsNotFriend();
			return;
		}
		
		long current = new Date().getTime();
		// Invites are limited to one per 3000 ms. The stored time starts at 0, so the first click
		// passes. With the last click at 10000, a click at 12500 gives 2500 and is refused, while
		// one at 13001 goes ahead. The time is saved before the request, so a failed request still
		// starts the wait.
		if(current - btninviteclicktime > 3000)
		{
			btninviteclicktime = current;
			
			showLoading();
            // FriendId must parse as an int. When the request is accepted, the loading view stays
            // until onInviteFriend hides it; a false return hides it right away.
            if(!CallFriendWrapper.getInstance().getMyRoomInfo(Integer.parseInt(data.FriendId), this))
            {
                Toast.makeText(context, "获取您的房间信息失败", Toast.LENGTH_SHORT).show();
                hideLoading();
            }
		}
		else {
			Toast.makeText(context, "您的邀请发送地过于频繁，请稍后再试",
	                Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onRefresh() {
		// Runs on a new thread so the one-second pause in runonRefresh does not block the UI
		// thread.
		new Thread(runonRefresh).start();
	}
	
	Runnable runonRefresh = new Runnable() {
		@Override
		public void run() {
			try {
				Thread.sleep(1000);
				((Activity)context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Older messages are loaded only when the conversation already holds at
						// least 20. Otherwise the spinner just stops.
						if(conversation != null && conversation.getMessages().size() >= 20)
						{
							int start = chatMessages.size();
							int addItemCount = 1;
							// Passes the current count to the database call and puts the returned
							// messages at the front, in front of what is already shown.
							List<ChatMessage> more = conversation.loadMoreMsgFromDB(chatMessages.size());
							chatMessages.addAll(0,more);
							// Picks the scroll target relative to the end. With start 20 and 10
							// loaded, addItemCount is 21, so the list scrolls to getItemCount() -
							// 21. When nothing loads, addItemCount is 20.
							if(more.isEmpty())
								addItemCount = start;
							else
								addItemCount = start+1;
							
							adapter.setDataList(chatMessages);
							adapter.ctNotifyItemRangeInserted(0,more.size());
							((CtLinearLayoutManager)chatswipelayout.getLayoutManager()).scrollToPositionWithOffset(adapter.getItemCount()-addItemCount,0);
							
							chatswipelayout.refreshComplete();
						}
						else
						{
							chatswipelayout.refreshComplete();
						}
					}
				});
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	};
	
	@Override
	public void refreshUI() {
		((Activity)Tcysdk.getInstance().getTopContext()).runOnUiThread(new Runnable() {
			public void run() {
				Handler handler = new Handler();
		        handler.postDelayed(new Runnable() {
		            public void run() {
		                refreshNormal();
		        }
		        }, 50);
			}
		});
		
	}
	
	/**
	 * Rebinds the whole list and marks all messages read when a conversation exists.
	 */
	private void refreshNormal() {
		adapter.setDataList(chatMessages);
		adapter.notifyDataSetChanged();
		
		if(conversation != null)
			conversation.markAllMessagesAsRead();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode) {
    	// The gallery result code is not checked. A missing intent or missing URI is what makes
    	// the pick do nothing.
    	case REQUEST_CODE_GETPIC:
    		if(data != null) {
    			Uri uri = data.getData();
    			if(uri != null) {
    				sendPicByUri(uri);
    			}
    		}
    		break;
    	case REQUEST_CODE_CAMERA:
    		File file = footExtraBar.getCameraFile();
    		// A cancelled camera capture sends nothing even if the file exists.
    		if(file != null && file.exists() && resultCode != Activity.RESULT_CANCELED ) {
    			sendPictureMessage(file.getAbsolutePath());
    		} 
    		break;
    	}
	}
	
	/**
	 * First asks the content resolver for the file path column. A found path is sent, while a null
	 * path or the text "null" ends without sending. If there is no cursor or reading it throws,
	 * the URI's own path is tried as a file. Every failure is swallowed, so nothing is sent and no
	 * error is shown.
	 */
	private void sendPicByUri(Uri selectedImage) {
		try{
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
	        Cursor cursor = context.getContentResolver().query(selectedImage,filePathColumn, null, null, null);
	        if (cursor != null) {
	        	try {
	        		cursor.moveToFirst();      
	                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
	                String picturePath = cursor.getString(columnIndex);
	                cursor.close();
	                if (picturePath == null || picturePath.equals("null")) {
	                	return;
	                }
	                sendPictureMessage(picturePath);
	                return;
	        	}catch(Exception e){}
	        }
	        
	        String filePath = selectedImage.getPath();
            File file = new File(filePath);
            if (!file.exists()) {
              return;
            }
            sendPictureMessage(file.getAbsolutePath());
		}catch(Exception e) {}
	}
	
	/**
	 * A deleted friend gets the local notice instead. Otherwise the message is sent through
	 * SnsBase, given the previous last message's msgTime as lasttimestamp, appended, and the list
	 * is refreshed. sendVoiceMessage and sendPictureMessage follow the same steps.
	 */
	public void sendTextMessage(String content) {
		ChatMessage iMessage;
		if(data.isDeleted)
		{
			showIsNotFriend();
			return;
		}
		else
		{
			iMessage = SnsBase.sendTextMessage(content,data.FriendId);
		}
		if(!chatMessages.isEmpty()){
			iMessage.lasttimestamp = chatMessages.get(chatMessages.size()-1).msgTime;
		}
		chatMessages.add(iMessage);
		
		// The refresh is posted to the UI thread, so the new item appears after this method
		// returns.
		refreshListViewtoLast();
	}
	
	private void sendVoiceMessage() {
		ChatMessage iMessage;
		if(data.isDeleted)
		{
			showIsNotFriend();
			return;
		}
		else
		{
			iMessage = SnsBase.sendVoiceMessage(voiceRecorder, data.FriendId);
		}
		if(!chatMessages.isEmpty()){
			iMessage.lasttimestamp = chatMessages.get(chatMessages.size()-1).msgTime;
		}
		chatMessages.add(iMessage);
		
		refreshListViewtoLast();
	}
	
	private void sendPictureMessage(String picPath) {
		ChatMessage iMessage;
		if(data.isDeleted)
		{
			showIsNotFriend();
			return;
		}
		else
		{
			iMessage = SnsBase.sendImageMessage(picPath, data.FriendId);
		}
		if(!chatMessages.isEmpty()){
			iMessage.lasttimestamp = chatMessages.get(chatMessages.size()-1).msgTime;
		}
		chatMessages.add(iMessage);

		refreshListViewtoLast();
	}
	
	public void refreshListViewtoLast() {
		Tcysdk.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshNormal();
        		smoothScrollToPosition();
            }
        });
		
	}
	
	/**
	 * Scrolling only happens when there is more than one item.
	 */
	private void smoothScrollToPosition() {
		if(adapter.getItemCount()>1)
			chatswipelayout.smoothScrollToPosition(adapter.getItemCount()-1);
	}

	@Override
	public void onInviteFriend(final PlayerInfo playerInfo) {
		// The invite result can arrive on another thread, so the loading view and the list are
		// updated on the UI thread. Success appends the sent invite message; failure shows
		// playerInfo.msg.
		Tcysdk.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				hideLoading();
				
				if(playerInfo.errorcode == PlayerInfo.kInviteFriendSuccess)
				{
                    final ChatMessage iMessage = SnsBase.sendInviteMessage(playerInfo, data.FriendId);
					chatMessages.add(iMessage);
					refreshListViewtoLast();
				}
				else
				{
					Toast.makeText(context, playerInfo.msg, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	/**
	 * Builds a text notice that looks as if sent by the current user, with the current time. It is
	 * stored in the conversation and shown, and nothing is sent to the friend. The conversation
	 * must be non-null here.
	 */
	private void showIsNotFriend(){
		ChatMessage iMessage = ChatMessage.getInstance(true, Type.TXT);
        iMessage.from = GlobalData.UserBasicInfo.getUserID() + "";
        iMessage.msgTime = new Date().getTime();
        ChatTextMessageBody chatTextMessageBody = new ChatTextMessageBody();
        chatTextMessageBody.setMessage("你与他已经不是好友关系了，需要重新验证通过后才能互发消息。");
        iMessage.chatMessageBody = chatTextMessageBody;
		conversation.insertChatMessage(iMessage);/*保存到数据库*/
		chatMessages.add(iMessage);
		refreshListViewtoLast();
	}
	
	private void hideSoftInput(EditText editText)
	{
		AndroidInputBoard.dismissInputMethod(editText);
	}
	
	private void popSoftInput(EditText editText)
	{
		AndroidInputBoard.showInputMethod(editText);

		// scroll to the last message once the keyboard has come up
		ThreadManager.getInstance().getMainThreadHandler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				((CtLinearLayoutManager)chatswipelayout.getLayoutManager()).scrollToPositionWithOffset(adapter.getItemCount()-1,0);
			}
		}, 300);
		
	}
	
	/**
	 * conversation must be non-null. The list is rebound through refreshUI, which runs about 50 ms
	 * later on the UI thread.
	 */
	public void deleteMessage(String id)
	{
		conversation.deleteMessage(id);
		refreshUI();
	}
	
	public void setMessageListened(ChatMessage chatmessage)
	{
		conversation.setMessageListened(chatmessage);
	}

	public FriendData getFriendData() {
		return data;
	}

	public void setFriendData(FriendData data) {
		this.data = data;
	}

	/**
	 * Fetches the conversation again and replaces the cached field, so later calls use the fresh
	 * object.
	 */
	public BeldaRoConversation getConversation()
	{
		conversation = SnsBase.getConversation(data.FriendId);
		return conversation;
	}

	@Override
	public void onEvent(int event, String tag, HashMap<String, Object> data) {
		super.onEvent(event, tag, data);
		// Event 6 appends an incoming message. It is ignored when NewMessage is absent or null,
		// when it is text with empty content, or when it comes from anyone other than this friend.
		if(event == 6)
		{
    		if(!data.containsKey("NewMessage"))
    		{
    			return;
    		}
    		
    		ChatMessage msg = (ChatMessage) data.get("NewMessage");
    		if(msg == null)
    			return;
    		
    		if(msg.chatMessageBody instanceof ChatTextMessageBody){
                if(((ChatTextMessageBody)msg.chatMessageBody).getMessage().equals(""))
                    return;
            }
    		
    		if(!getFriendData().FriendId.equals(msg.from))
    			return;
    		
    		chatMessages.add(msg);
    		
    		refreshListViewtoLast();
		}
		else if(event == 18)
		{
			// Both requestCode and resultCode must be present, because unboxing a missing Integer
			// throws.
			onActivityResult((Integer)data.get("requestCode"), (Integer)data.get("resultCode"), (Intent)data.get("Intent"));
		}
		else if (event == 8)
		{
			FriendData friendData = (FriendData) data.get("FriendData");
			
			// Friend data is replaced only when the update is for this chat's friend, which keeps
			// the title and sends on the same id.
			if(friendData.FriendId.equals(this.data.FriendId))
				this.data = friendData;
		}
		else if (event == 7)
		{
            // Marks the friend deleted when the ids match, so later sends and invites show the
            // not-friend notice.
            if(data.get("friendid").toString().equals(this.data.FriendId)){
                this.data.isDeleted=true;
            }
        }
		else if(event == 23)
		{
			// Sets the status of the message whose msgId matches to SUCCESS or FAIL, then redraws
			// the item at the counted position.
			if(data == null||!data.containsKey("msgId")||!data.containsKey("isSuccess"))
				return;
			
			String msgId=data.get("msgId").toString();
			boolean isSuccess=Boolean.parseBoolean(data.get("isSuccess").toString());
			int index=0;
			for(ChatMessage m : chatMessages){
				if(!m.msgId.equals(msgId)){
					index++;
				}else{
					if(isSuccess){
						m.status = Status.SUCCESS;
					}else{
						m.status = Status.FAIL;
					}
					break;
				}
				
			}
			adapter.ctNotifyItemChanged(index);
		}
	}
	
	/**
	 * Two chat dialogs are equal when they are for the same friend id, whatever their other state.
	 */
	@Override
	public boolean equals(Object o) {
		if(!(o instanceof DialogChat))
			return false;
		
		DialogChat chat = (DialogChat)o;
		
		return chat.getFriendData().FriendId.equals(data.FriendId);
	}

	/**
	 * Inserts emoji text at the cursor. If that throws, for example when there is no selection and
	 * the start is -1, the text is added at the end and the cursor moves to the end.
	 */
	public void addInputText(String emotionText) {
		try {
			int selectionStart=input.getSelectionStart();
            input.getText().insert(selectionStart, emotionText);
		} catch (Exception e) {
			String text = input.getText() + emotionText;
			input.setText(text);
			input.setSelection(input.getText().length());
		}
	}

	public String getFriendId() {
		return data.FriendId;
	}

}
