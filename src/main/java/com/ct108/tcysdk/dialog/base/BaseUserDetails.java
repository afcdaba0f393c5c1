/*
 * Builds a user detail dialog from the tcy_friend_detail layout and fills it for one user ID.
 * Construction looks up every section's views, then asks one presenter for recent games and
 * another for location text; those presenters call back into showRecentlyGameInfoView,
 * showPositionText or showPositionTextAndDistanceText, which fill the views and make sections
 * visible. The protected show, hide and setButtonText helpers let subclasses make the invite,
 * source, state and delete sections visible and set up the two bottom buttons. Every lookup
 * searches mainView, so the layout must be inflated before any other section is initialised.
 */
package com.ct108.tcysdk.dialog.base;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ct108.tcysdk.R;
import com.ct108.tcysdk.data.GlobalData;
import com.ct108.tcysdk.data.struct.RecentlyGameData;
import com.ct108.tcysdk.presenter.LbsPresenter;
import com.ct108.tcysdk.presenter.RecentlyGameInfoPresenter;
import com.ct108.tcysdk.view.LbsView;
import com.ct108.tcysdk.view.RecentlyGameInfoView;
import com.uc108.ctimageloader.view.CtSimpleDraweView;

import java.util.List;

/**
 * The presenters are field initialisers, which Java runs before the constructor body, so they
 * already exist when initView asks them for data.
 */
public class BaseUserDetails extends DialogBase implements LbsView, RecentlyGameInfoView {
    /**
     * ID of the user being shown; when it equals the current user's ID, the LBS section asks for
     * the user's own position instead of a position by ID.
     */
    private int friendid;

    protected LinearLayout otherinfo;   //“其他信息的总容器”
    protected LinearLayout sourceinfo; //“出处信息的总容器”
    protected LinearLayout lbsinfo; //“LBS信息的总容器”
    protected LinearLayout recentlyinfo;    //“最近游戏信息的总容器”
    protected TextView inviteinfo;  //“邀请信息”
    protected TextView source;  //“我的好友信息”
    protected TextView state;   //“状态信息”
    protected TextView idText;    //“tv_id”
    protected TextView username;    //“用户名”
    protected TextView sourcetext;  //“出处”
    protected TextView lbs;     //"lbs"
    protected TextView distance;// “距离”
    protected LinearLayout button;  //"底部按钮"
    protected ImageButton btnBack;  //"返回按钮"
    protected ImageButton btnClose;     //"关闭按钮"
    protected Button whitebutton;   //"白色按钮"
    protected Button greenbutton;   //"绿色按钮"
    protected EditText name;    //"nickname"
    protected EditText tvname;  //"note"
    protected CtSimpleDraweView head;  //head
    protected CtSimpleDraweView sex;   //"sex"
    protected ImageButton edit;       //"编辑"
    protected Button sureedit;        //应该是"确认编辑"
    protected RelativeLayout basicinfo;     //基本信息容器
    protected ImageView line;   //lbs两边线
    protected LinearLayout stateinfo;   //“状态信息的总容器”
    protected LinearLayout deleteinfo;       //“删除信息的总容器”
    protected TextView delete;     //“删除信息”

    //LBS用
    private LbsPresenter lbsPresenter = new LbsPresenter(this);
    //RecentlyGame用
    private RecentlyGameInfoPresenter recentlyGameInfoPresenter = new RecentlyGameInfoPresenter(this);

    /**
     * Shows the user with the given ID; passing the current user's ID has the same effect as the
     * no-argument constructor.
     */
    public BaseUserDetails(int friendID) {
        friendid = friendID;
        initView();
    }

    /**
     * Shows the current user, so the LBS section takes the own-position path.
     */
    public BaseUserDetails() {
        friendid = GlobalData.UserBasicInfo.getUserID();
        initView();
    }

    /**
     * initMainView runs first because it assigns mainView, which every later lookup searches.
     */
    private void initView() {
        initMainView();
        initBasicInfoView();
        initOtherInfoView();
        initStateInfoView();
        initLBSInfoView();
        initRecentlyInfoView();
        initSourceInfoView();
        initDeleteInfoView();
    }

    /**
     * 初始化“删除信息”
     */
    private void initDeleteInfoView() {
        deleteinfo = (LinearLayout) findViewById(mainView, R.id.deleteinfo);
        delete = (TextView) findViewById(mainView,R.id.delete);
    }

    /**
     * 初始化“出处信息”
     */
    private void initSourceInfoView() {
        sourceinfo = (LinearLayout) findViewById(mainView, R.id.sourceinfo);
        sourcetext = (TextView) findViewById(mainView, R.id.sourcetext);
    }

    /**
     * 初始化“最近游戏信息”
     */
    private void initRecentlyInfoView() {
        recentlyinfo = (LinearLayout) findViewById(mainView, R.id.recentlyinfo);
        // Requests the recent games for friendid; the list comes back through
        // showRecentlyGameInfoView.
        recentlyGameInfoPresenter.loadRecentlyGameInfo(friendid);
    }

    @Override
    public void showRecentlyGameInfoView(List<RecentlyGameData> data) {
        showRecentlyInfo(data);
    }

    /**
     * 初始化“lbs信息”
     */
    private void initLBSInfoView() {
        lbsinfo = (LinearLayout) findViewById(mainView, R.id.lbsinfo);
        lbs = (TextView) findViewById(mainView, R.id.lbs);
        distance = (TextView) findViewById(mainView,R.id.distance);
        line = (ImageView) findViewById(mainView,R.id.line);
        // Own profile asks for the device's own position text; anyone else is looked up by user
        // ID.
        if (friendid == GlobalData.UserBasicInfo.getUserID()) {
            lbsPresenter.getMyPostionText();
        }else {
            lbsPresenter.getPositionTextByUserID(friendid);
        }
    }

    @Override
    public void showPositionText(String text) {
        // A result with position only hides the distance text and its side line, leaving just the
        // position visible.
        line.setVisibility(View.GONE);
        distance.setVisibility(View.GONE);
        lbs.setText(text);
        showLBSInfo();
    }


    @Override
    public void showPositionTextAndDistanceText(String positionText, String distanceText) {
        // Fills both texts and reveals the LBS section; distance and line keep whatever visibility
        // they already had.
        distance.setText(distanceText);
        lbs.setText(positionText);
        showLBSInfo();
    }

    /**
     * 初始化“状态信息”
     */
    private void initStateInfoView() {
        // stateinfo
        stateinfo = (LinearLayout) findViewById(mainView, R.id.stateinfo);
        state = (TextView) findViewById(mainView, R.id.state);
    }

    /**
     * 初始化“其他信息”
     */
    private void initOtherInfoView() {
        otherinfo = (LinearLayout) findViewById(mainView, R.id.otherinfo);
        inviteinfo = (TextView) findViewById(mainView, R.id.inviteinfo);
        source = (TextView) findViewById(mainView, R.id.source);
    }

    /**
     * 初始化“基本信息”
     */
    private void initBasicInfoView() {
        basicinfo = (RelativeLayout) findViewById(mainView, R.id.basicinfo);
        head = (CtSimpleDraweView) findViewById(mainView, R.id.head);
        sex = (CtSimpleDraweView) findViewById(mainView, R.id.sex);
        edit = (ImageButton) findViewById(mainView, R.id.edit);
        name = (EditText) findViewById(mainView, R.id.name);
        tvname = (EditText) findViewById(mainView, R.id.tvname);
        idText = (TextView) findViewById(mainView, R.id.id);
        username = (TextView) findViewById(mainView, R.id.username);
        sureedit = (Button) findViewById(mainView, R.id.sureedit);
    }

    /**
     * 初始化“main_view”的控件
     */
    private void initMainView() {
        // mainView is inherited from DialogBase; all findViewById calls in this class search
        // inside this inflated layout.
        mainView = findLayoutById(R.layout.tcy_friend_detail);
        // button
        btnBack = (ImageButton) findViewById(mainView, R.id.btn_back);
        btnClose = (ImageButton) findViewById(mainView, R.id.btn_close);
        button = (LinearLayout) this.findViewById(mainView, R.id.button);
        whitebutton = (Button) findViewById(mainView, R.id.whitebutton);
        greenbutton = (Button) findViewById(mainView, R.id.greenbutton);
    }

    /**
     * Both bottom buttons are labelled together; subclasses pass the text for each.
     */
    protected void setButtonText(String whiteButtonText,String greenButtonText){
        whitebutton.setText(whiteButtonText);
        greenbutton.setText(greenButtonText);
    }

    protected void hideButton(){
        button.setVisibility(View.GONE);
    }

    protected void showButton(){
        button.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the invite and source texts, then shows their shared container.
     */
    protected void showOtherInfo(String inviteinfoText,String sourceInfoText){
        inviteinfo.setText(inviteinfoText);
        source.setText(sourceInfoText);
        otherinfo.setVisibility(View.VISIBLE);
    }

    protected void showStateInfo(String stateText){
        state.setText(stateText);
        stateinfo.setVisibility(View.VISIBLE);
    }

    private void showLBSInfo(){
        lbsinfo.setVisibility(View.VISIBLE);
    }

    private void showRecentlyInfo(List<RecentlyGameData> data) {
        // A null or empty list returns early and leaves the recent-games section as it was.
        if(data==null||data.isEmpty()) {
            return;
        }
        // mainView must be a LinearLayout or this cast throws ClassCastException; the new
        // RecentlyGameInfo is given the context, root layout and list, and is not kept.
        new RecentlyGameInfo(context,(LinearLayout)mainView,data);
        recentlyinfo.setVisibility(View.VISIBLE);
    }

    protected void showSourceInfo(String sourceText){
        sourcetext.setText(sourceText);
        sourceinfo.setVisibility(View.VISIBLE);
    }

    protected void showDeleteInfo(){
        deleteinfo.setVisibility(View.VISIBLE);
    }
}
