/*
 * Provides the shared base for game management screens: it picks the toolbar or status-bar styling
 * from CtGlobalDataCenter.isWhiteStyle, inflates the common layout and wires both back controls.
 * It hands the list view, the edit-toggle text and isEditMode to subclasses, which fill the list
 * and call showNoGameLL with whether it is empty.
 */
package com.uc108.mobile.gamecenter.ui;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cymevo.m.widgets.recyclerview.CustomRecyclerView;
import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.gamecenter.commonutils.utils.Utils;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.gamecenter.R;

public class BaseGameManagementActivity extends BaseActivity {
    boolean isEditMode = false;
    TextView editTv;
    CustomRecyclerView mListView;
    private ImageView bgView;
    private LinearLayout mNoGameLL;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The style choice is made before super.onCreate; in the non-white style the status-bar
        // placeholder is also sized in initCommonUI.
        if (CtGlobalDataCenter.isWhiteStyle)
            setIsWhiteToolbar(true);
        else
            setIsTint(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_game_management);
        initCommonUI();
    }

    private void initCommonUI() {
        if (!CtGlobalDataCenter.isWhiteStyle) {
            View statusView = findViewById(R.id.view_status_bar);
            int statusHeight = Utils.getStatusBarHeight();//状态栏占位高度
            // The placeholder gets the status bar's height only from KitKat upward; on older
            // releases it keeps its layout size.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, statusHeight);
                statusView.setLayoutParams(lp);
            }
        }

        findViewById(R.id.ll_back).setOnClickListener(backClickListener);

        mListView = (CustomRecyclerView) findViewById(R.id.lv_all_game);
        // A zero change duration makes single-row updates redraw without a cross-fade animation.
        mListView.getItemAnimator().setChangeDuration(0);
        mNoGameLL = (LinearLayout) findViewById(R.id.no_game_ll);

        findViewById(R.id.ibtn_back).setOnClickListener(backClickListener);
        editTv = (TextView) findViewById(R.id.edit_my_game_tv);
    }

    /**
     * Shared by both back views: it finishes the screen with the stay/finish transition pair.
     */
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mContext.finish();
            mContext.overridePendingTransition(R.anim.activity_stay, R.anim.activity_finsh);
        }
    };

    /**
     * An empty list shows the placeholder and hides the edit toggle. The call does nothing if
     * initCommonUI has not found the views.
     */
    public void showNoGameLL(boolean isEmpty) {
        if (mNoGameLL != null && editTv != null) {
            if (isEmpty) {
                mNoGameLL.setVisibility(View.VISIBLE);
                editTv.setVisibility(View.GONE);
            } else {
                mNoGameLL.setVisibility(View.GONE);
                editTv.setVisibility(View.VISIBLE);
            }
        }
    }

}
