package com.uc108.mobile.gamecenter.profilemodule.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.uc108.gamecenter.commonutils.utils.CommonUtils;
import com.uc108.gamecenter.commonutils.utils.NetUtils;
import com.uc108.gamecenter.commonutils.utils.ToastUtils;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.gamecenter.profilemodule.R;
import com.uc108.mobile.gamecenter.profilemodule.bean.TongbaoPaySettingItem;
import com.uc108.mobile.gamecenter.profilemodule.request.ProfileRequestManager;
import com.uc108.mobile.gamecenter.profilemodule.ui.adapter.PaySettingsAdapter;
import com.uc108.mobile.gamecenter.profilemodule.ui.adapter.TongbaoRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 充同宝：shows the Tongbao balance and the pay settings; the chosen amount goes on to the pay-way
 * screen.
 */
public class TongbaoPayActivity extends BaseActivity {

    /**
     * Request code UIHelper.showTongbaoChoosePaywayActivity starts the pay-way screen with.
     */
    private static final int REQUEST_CODE_CHOOSE_PAYWAY = 1208;

    private TextView mTvTongbao;
    private TongbaoRecyclerAdapter mAdapter;

    private int mMoney;
    private int mTongbaoNumber;
    /**
     * Replaced by the settings reply. Both values go to the pay-way screen with the chosen amount.
     */
    private long mChargeSettingsPublishLogId = -1;
    private String mChargeSettingsTag = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tongbao_pay);
        initUI();
        // The balance and settings requests run side by side. Both carry this screen's request
        // tag.
        getTongbao();
        getPaySettings();
    }

    private void initUI() {
        findViewById(R.id.ibtn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTvTongbao = (TextView) findViewById(R.id.textview_tongbao_balance);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview_tongbao);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new TongbaoRecyclerAdapter(this);
        mAdapter.setListener(new PaySettingsAdapter.CheckMoneyChangedListener() {
            @Override
            public void notifyChanged(int num, double money) {
                // num is the amount in yuan, money the Tongbao it buys
                mMoney = num;
                // Truncated: 10.9 Tongbao becomes 10.
                mTongbaoNumber = (int) money;
            }
        });
        recyclerView.setAdapter(mAdapter);
        findViewById(R.id.button_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps a double tap from opening the pay-way screen twice.
                if (CommonUtils.isFastDouleClick()) {
                    return;
                }
                pay();
            }
        });
    }

    private void pay() {
        // mMoney stays 0 until the adapter reports a choice.
        if (mMoney <= 0) {
            ToastUtils.showToastNoRepeat(R.string.tongbao_choose_amount);
            return;
        }
        UIHelper.showTongbaoChoosePaywayActivity(this, mMoney, mTongbaoNumber, mChargeSettingsPublishLogId, mChargeSettingsTag);
    }

    private void getTongbao() {
        ProfileRequestManager.getTongbao(new ProfileRequestManager.GetTongbaoListener() {
            @Override
            public void onResult(boolean status, int tongbao) {
                if (status) {
                    mTvTongbao.setText(getString(R.string.tongbao_balance, tongbao));
                }
            }

            @Override
            public void onError() {
            }
        }, getRequestTag());
    }

    private void getPaySettings() {
        ProfileRequestManager.getTongbaoPaySettings(new ProfileRequestManager.GetTongbaoPaySettingListener() {
            @Override
            public void onResult(boolean status, String message, List<TongbaoPaySettingItem> items, long payTransItemLogId, String payTransItemTag) {
                // On failure or a missing list, the reply's message is shown and the list keeps
                // its old rows.
                if (!status || items == null) {
                    ToastUtils.showToastNoRepeat(message);
                    return;
                }
                mChargeSettingsPublishLogId = payTransItemLogId;
                mChargeSettingsTag = payTransItemTag;
                // Copied so that the extra row is not added to the list the request handed over.
                List<TongbaoPaySettingItem> datas = new ArrayList<>(items);
                // the adapter shows its last row as the typed amount
                datas.add(new TongbaoPaySettingItem(0, 0));
                mAdapter.setData(datas, NetUtils.hasNetWork());
            }

            @Override
            public void onError() {
                ToastUtils.showToastNoRepeat(R.string.network_error);
            }
        }, getRequestTag());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The balance is refetched whatever the result code, cancel included.
        if (requestCode == REQUEST_CODE_CHOOSE_PAYWAY) {
            getTongbao();
        }
    }

    @Override
    public void onBackPressed() {
        // The back arrow and system back share this exit animation.
        finish();
        overridePendingTransition(R.anim.activity_stay, R.anim.activity_finsh);
    }
}
