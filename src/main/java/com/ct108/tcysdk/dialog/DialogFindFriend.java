/*
 * A search dialog for finding friends. The trimmed input text goes to
 * FindFriendPresenter.searchFriend, either from the keyboard's search action or from the side
 * button. The presenter answers through onFriendFinded, whose view work is posted to the UI
 * thread. That callback replaces the list held by FindFriendListAdapter and, once results exist,
 * hides the row showing the user's own number. The side button acts as cancel or search depending
 * on whether the field is blank, and a text watcher keeps its label and the clear icon in step
 * with the field.
 */
package com.ct108.tcysdk.dialog;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ct108.tcysdk.R;
import com.ct108.tcysdk.Tcysdk;
import com.ct108.tcysdk.data.GlobalData;
import com.ct108.tcysdk.data.struct.SearchUserData;
import com.ct108.tcysdk.dialog.adapter.FindFriendListAdapter;
import com.ct108.tcysdk.dialog.base.DialogBase;
import com.ct108.tcysdk.presenter.FindFriendPresenter;
import com.ct108.tcysdk.tools.InjectHandlerEvent;
import com.ct108.tcysdk.tools.Tools;
import com.ct108.tcysdk.view.FindFriendView;
import com.cymevo.m.widgets.recyclerview.CustomRecyclerView;
import com.uc108.gamecenter.commonutils.utils.AndroidInputBoard;

import java.util.ArrayList;

public class DialogFindFriend extends DialogBase implements View.OnClickListener,
        FindFriendView{

    private EditText input;
    private Button cancelinput;
    private TextView myid;
    private TextView recommend;
    private RelativeLayout myidlayout;
    private ImageView myidline;
    private Drawable clearDrawable;

    private FindFriendListAdapter adapter;
    private CustomRecyclerView recyclerView;
    /**
     * Static, so one value is shared by every instance of this dialog. Rows read it through
     * getInvitedFriendid to mark the user whose request was already sent.
     */
    private static String invitedfriendid;

    private FindFriendPresenter findFriendPresenter;

    private ArrayList<SearchUserData> arrayfriend;

    /**
     * Becomes true once a search returns a non-empty list. From then on, showCancelInput(false)
     * leaves the own-number row hidden.
     */
    private boolean isgotresult = false;

    /**
     * The presenter is created before init. init must run before the other constructors touch
     * recommend and adapter, which it creates.
     */
    public DialogFindFriend(){
        findFriendPresenter = new FindFriendPresenter(this);
        init();
    }
    /**
     * Replaces the empty list made in init with the caller's list and keeps the recommendation
     * header hidden.
     */
    public DialogFindFriend(ArrayList<SearchUserData> arrayfriend){
        this();
        this.arrayfriend = arrayfriend;
        recommend.setVisibility(View.GONE);
        adapter.setDataList(arrayfriend);
        adapter.notifyDataSetChanged();
    }
    /**
     * Writes the static field through this, so the new id is seen by every instance, not just this
     * one.
     */
    public DialogFindFriend(ArrayList<SearchUserData> arrayfriend,String invitedfriendid){
        this(arrayfriend);
        this.invitedfriendid = invitedfriendid;
    }

    public String getInvitedFriendid(){
        return invitedfriendid;
    }

    public ArrayList<SearchUserData> getSearchUserDatalist(){
        return this.arrayfriend;
    }

    /**
     * Inflates tcy_find_friends, routes the back, close and side-button clicks to this dialog, and
     * wires the input field's listeners.
     */
    private void init(){
        mainView = findLayoutById(R.layout.tcy_find_friends);
        setOnClickListener(mainView, R.id.btn_back,this);
        setOnClickListener(mainView, R.id.btn_close,this);
        setOnClickListener(mainView, R.id.cancelinput,this);

        recyclerView = (CustomRecyclerView) findViewById(mainView, R.id.listview);
        recommend = (TextView) findViewById(mainView, R.id.recommend);
        cancelinput = (Button) findViewById(mainView,R.id.cancelinput);
        myid = (TextView) findViewById(mainView,R.id.tv_myid_findfriend);
        myid.setText("序号：" + GlobalData.UserBasicInfo.getUserID());

        // Starts empty, so the header check below hides the recommendation header on first show.
        arrayfriend = new ArrayList<SearchUserData>();

        if (arrayfriend == null || arrayfriend.isEmpty()) {
            recommend.setVisibility(View.GONE);
        }else{
            recommend.setVisibility(View.VISIBLE);
        }

        adapter = new FindFriendListAdapter(arrayfriend,this);
        recyclerView.setAdapter(adapter);

        adapter.notifyDataSetChanged();

        input = (EditText) findViewById(mainView,R.id.input);
        // The editor action handles the keyboard search key. The watcher updates the button label
        // and clear icon, the click reveals the side button, and the touch listener handles taps
        // on the right icon.
        input.setOnEditorActionListener(editorActionListener);
        input.addTextChangedListener(textWatcher);
        input.setOnClickListener(this);
        input.setOnTouchListener(touchListener);

        clearDrawable = findDrawableById(R.drawable.tcy_button_onekeydelete);

        myidlayout = (RelativeLayout)findViewById(mainView, R.id.myidlayout);
        myidline = (ImageView)findViewById(mainView, R.id.myidline);
    }


    @Override
    public void onClick(View view) {
        // Passes this dialog and the clicked view's id to onExcuteClick. The InjectHandlerEvent
        // names below match the ids wired in init.
        onExcuteClick(this, view.getId());
    }

    /**
     * Tapping the field swaps the own-number row for the side button. The button reads search if
     * the field already holds non-blank text, and cancel otherwise.
     */
    @InjectHandlerEvent(name="input")
    private void onInputClicked(){
        showCancelInput(true);

        if (!Tools.isStringEmpty(input.getText().toString().trim())) {
            cancelinput.setText("搜索");
        }else{
            cancelinput.setText("取消");
        }
    }

    /**
     * true shows the side button and hides the own-number row and its divider. false hides the
     * button and brings the row back, unless a search has already produced results.
     */
    private void showCancelInput(boolean flag){
        if (flag){
            cancelinput.setVisibility(View.VISIBLE);
            myidlayout.setVisibility(View.GONE);
            myidline.setVisibility(View.GONE);
        }else{
            cancelinput.setVisibility(View.GONE);
            if (isgotresult){
                return;
            }
            myidlayout.setVisibility(View.VISIBLE);
            myidline.setVisibility(View.VISIBLE);
        }
    }

    @InjectHandlerEvent(name = "btn_back")
    private void onBackButtonClicked() {
        onBack();
    }

    @InjectHandlerEvent(name="cancelinput")
    private void onCancelinputClicked(){
        // The button's current label decides its role. In cancel mode it hides itself, empties the
        // field and closes the keyboard.
        if (cancelinput.getText().toString().trim().equals("取消")){
            showCancelInput(false);
            input.setText("");
            AndroidInputBoard.dismissInputMethod(input);
        }else{
            showLoading();
            if (input.getText().toString().trim().equals("")){
                Toast.makeText(context, "搜索内容不能为空",
                        Toast.LENGTH_SHORT).show();
            }else {
                showCancelInput(false);
                // The same trimmed text that was checked is sent; the result arrives later through
                // onFriendFinded.
                findFriendPresenter.searchFriend(input.getText().toString().trim());
            }
        }
    }

    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener(){
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the search action is handled. Returning true consumes it. A blank query, or any
            // other action, returns false so the field's default handling still runs.
            if (actionId == EditorInfo.IME_ACTION_SEARCH){
                if (!v.getText().toString().trim().equals("")){
                    AndroidInputBoard.dismissInputMethod(input);
                    showCancelInput(false);
                    findFriendPresenter.searchFriend(v.getText().toString().trim());
                    return true;
                }else{
                    Toast.makeText(context, "搜索内容不能为空",
                            Toast.LENGTH_SHORT).show();
                }
            }
            return false;
        }
    };

    private TextWatcher textWatcher = new TextWatcher(){
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Non-blank text shows the clear icon on the right and labels the button search. Blank
            // or whitespace-only text removes the icon, which makes the touch listener ignore
            // taps.
            if (!Tools.isStringEmpty(input.getText().toString().trim())){
                cancelinput.setText("搜索");
                input.setCompoundDrawablesWithIntrinsicBounds(null,null,clearDrawable,null);
            }else{
                input.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                cancelinput.setText("取消");
            }
        }
    };

    /**
     * 点击输入框右侧的删除图标时清空输入内容。
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener(){
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // getCompoundDrawables returns left, top, right, bottom, so index 2 is the right-hand
            // icon.
            final int DRAWABLE_RIGHT = 2;

            Drawable drawableRight = input.getCompoundDrawables()[DRAWABLE_RIGHT];

            // With no right icon, the watcher has judged the field blank, so there is nothing to
            // clear.
            if (drawableRight == null) {
                return false;
            }

            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    // Example: width 400, right padding 20 and icon width 40 give a threshold of
                    // 340, so a release at x 350 clears the field and one at x 300 does not.
                    if (event.getX() > input.getWidth() - input.getPaddingRight() - drawableRight.getIntrinsicWidth()) {//如果在右边显示的区域
                        input.setText("");
                    }
            }
            // Always returns false, so the EditText still receives the touch for cursor placement
            // and the keyboard.
            return false;
        }
    };

    @InjectHandlerEvent(name = "btn_close")
    @Override
    public void onClose() {
        super.onClose();
        // Clearing the static id means no later instance marks a row as sent.
        invitedfriendid = "";
    }

    @Override
    public void onBack(){
        super.onBack();
        invitedfriendid = "";
    }

    @Override
    public void onFriendFinded(final String msg, final ArrayList<SearchUserData> friends) {
        // View updates go through runOnUiThread, so they run on the UI thread whatever thread the
        // presenter calls from.
        Tcysdk.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                arrayfriend = friends;
                // An empty result toasts the presenter's message and still replaces the list, so
                // older results disappear. A non-empty result sets isgotresult and hides the
                // own-number row.
                if (arrayfriend.isEmpty()){
                    Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                }else{
                    isgotresult = true;
                    myidlayout.setVisibility(View.GONE);
                    myidline.setVisibility(View.GONE);
                }
                recommend.setVisibility(View.GONE);
                adapter.setDataList(arrayfriend);
                adapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public boolean equals(Object object) {
        // Every DialogFindFriend counts as equal to every other, whatever its state.
        return object instanceof DialogFindFriend;
    }

    @Override
    public void refreshUI() {
        // Rebinds rows without searching again, so each row re-reads the current invited id.
        adapter.notifyDataSetChanged();
    }
}
