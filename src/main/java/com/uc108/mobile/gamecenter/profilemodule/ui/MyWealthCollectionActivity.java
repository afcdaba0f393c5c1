/*
 * Lists the user's wealth items in a one-column grid that does not scroll. The data comes from the
 * UserWealthManager singleton and is read again on each call to setData. On creation the list is
 * drawn at once from the manager, and then menu data is requested from the hall home API. A
 * response whose JSON differs from the string cached in ProfileConfigUtils updates that cache and
 * the manager, and then redraws the list. A local "TAG_WEALTH_NUM_CHANGE_CODE" broadcast also
 * triggers a redraw, and each onResume requests goods through ProfileRequestManager with callbacks
 * that do nothing.
 */
package com.uc108.mobile.gamecenter.profilemodule.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.hallhome.HallHomeApi;
import com.uc108.mobile.api.profile.bean.FoundModule;
import com.uc108.mobile.api.profile.bean.UserGoods;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.broadcast.BroadcastManager;
import com.uc108.mobile.gamecenter.profilemodule.R;
import com.uc108.mobile.gamecenter.profilemodule.bean.UserWealth;
import com.uc108.mobile.gamecenter.profilemodule.request.ProfileRequestManager;
import com.uc108.mobile.gamecenter.profilemodule.ui.adapter.WealthItemAdapter;
import com.uc108.mobile.gamecenter.profilemodule.utils.ProfileConfigUtils;
import com.uc108.mobile.gamecenter.profilemodule.utils.UserWealthManager;

import java.util.List;

import org.json.JSONArray;

public class MyWealthCollectionActivity extends BaseActivity {

    private RecyclerView recyclerView ;
    private WealthItemAdapter mAdapter ;
    private BroadcastReceiver wealthChangeReceiver ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wealth_collection);
        initView();
        registerBroadcast();
        // Runs after initView, because the callback's setData needs mAdapter.
        getMenus();
    }

    private void getMenus() {

        ApiManager.getHallHomeApi().getMenuData(new HallHomeApi.MenuDataListener() {
            @Override
            public void onGetMenus(List<FoundModule> userWealths, JSONArray menusJson, boolean isCache) {
                // A null payload is ignored, and the list keeps its current data.
                if(menusJson == null)return;
                // Comparing the serialized JSON with the cached string skips work when nothing
                // changed. A response identical to the cache leaves the manager and the adapter
                // untouched.
                if(menusJson.toString().equals(ProfileConfigUtils.getInstance().getCacheUserWealthDatas()))return;

                // The cache is written before the manager is updated, so later identical responses
                // are dropped at the check above.
                ProfileConfigUtils.getInstance().setCacheUserWealthDatas(menusJson.toString());
                UserWealthManager.getInstance().setWealthItems(userWealths);

                setData();
            }

            @Override
            public void onError() {

            }
        },  6);
    }

    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycleview);
        findViewById(R.id.ll_back).setOnClickListener(finishListener);
        findViewById(R.id.ibtn_back).setOnClickListener(finishListener);

        // A span count of 1, with vertical scrolling disabled, lays the items out as a single
        // fixed column.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mAdapter = new WealthItemAdapter(this);
        recyclerView.setAdapter(mAdapter);

        // Draws whatever the manager holds now, before any response to the menu request arrives.
        setData();
    }

    private void setData(){

        List<UserWealth> userWealths = UserWealthManager.getInstance().getUserWealth();

        mAdapter.setData(userWealths);
    }
    
    @Override
    protected void onResume() {
        super.onResume();

        // Sent again on every resume. Both the result and the error are discarded here.
        ProfileRequestManager.getGoods(new ProfileRequestManager.GetGoodsListener() {
            @Override
            public void onResult(List<UserGoods> list) {
            }

            @Override
            public void onError() {
            }
        },getRequestTag());
    }

    private void registerBroadcast() {
        // The filter uses the same action string that onReceive checks again before redrawing.
        final IntentFilter filter = new IntentFilter("TAG_WEALTH_NUM_CHANGE_CODE");
        wealthChangeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                final String action = intent.getAction();
                if ("TAG_WEALTH_NUM_CHANGE_CODE".equals(action)) {
                    // 刷新财富列表
                    setData();
                }
            }
        };

        // Registered once from onCreate, with this activity as the context.
        BroadcastManager.getInstance().registerLocalReceiver(this,wealthChangeReceiver,filter);


    }

}
