/*
 * Shows the receipt of a completed purchase built from a JSON string in the data extra: amount,
 * product name, payment time, payway label and order number, with a back button that finishes the
 * screen. The type extra, which defaults to TYPE_TONGBAO, only decides the product label when the
 * JSON has no GoodsText.
 */
package com.uc108.mobile.gamecenter.profilemodule.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.gamecenter.profilemodule.R;

import org.json.JSONException;
import org.json.JSONObject;

public class PaysuccessInfoActivity extends BaseActivity {
    public static final int TYPE_TONGBAO = 1;
    public static final int TYPE_HAPPYCOIN = 2;
    public static final int TYPE_YINZI = 3;
    private String money;
    private String payTime;
    private String payway;
    private String orderNo;
    private int tongbaoNumber;
    private int happyCoinNumber;
    private String goodsText;
    private int type; // 1.购买通宝 2.购买欢乐币 3,购买银子

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paysuccess_info);
        Intent intent = getIntent();
        String data = intent.getStringExtra("data");
        type = intent.getIntExtra("type", TYPE_TONGBAO); // 由启动方传入的购买类型
        initParams(data);
        initUI();
    }

    /**
     * Missing keys become 0 or empty strings through optInt and optString; if the JSON cannot be
     * parsed, every field keeps its default.
     */
    private void initParams(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            tongbaoNumber = jsonObject.optInt("Tongbao");
            happyCoinNumber = jsonObject.optInt("HappyCoin");
            goodsText = jsonObject.optString("GoodsText");
            payTime = jsonObject.optString("PayDate");
            // PayDate is reshaped for display: each T becomes two spaces and any +08:00 offset is
            // removed, so dateTtime+08:00 becomes date  time.
            payTime = payTime.replaceAll("T","  ");
            payTime = payTime.replaceAll("\\+08:00","");
            orderNo = jsonObject.optString("OrderNo");
            money = jsonObject.optString("Money");
            payway = getPayWay(jsonObject.optInt("PaywayId"));
            LogUtil.d("jsobj " + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void initUI() {
        ((TextView) findViewById(R.id.tv_money)).setText("\u00a5" + money);
        // A non-empty GoodsText overrides the count-based label.
        if(!TextUtils.isEmpty(goodsText)){
            ((TextView)findViewById(R.id.tv_product_name)).setText(goodsText);
        }else{
            // TYPE_TONGBAO shows the tongbao count, and every other type shows the HappyCoin
            // count.
            if (type == TYPE_TONGBAO) {
                ((TextView) findViewById(R.id.tv_product_name)).setText(tongbaoNumber + "通宝");
            } else if(type == TYPE_HAPPYCOIN){
                ((TextView) findViewById(R.id.tv_product_name)).setText(happyCoinNumber + "欢乐币");
            }else{
                ((TextView) findViewById(R.id.tv_product_name)).setText(happyCoinNumber + "欢乐币");
            }
        }
        ((TextView) findViewById(R.id.tv_time)).setText(payTime);
        ((TextView) findViewById(R.id.tv_payway)).setText(payway);
        ((TextView) findViewById(R.id.tv_order)).setText(orderNo);
        findViewById(R.id.ibtn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Maps PaywayId 45, 20 and 17 to the WeChat, online-bank and Alipay labels; any other id gives
     * the unknown label.
     */
    private String getPayWay(int i) {
        if(i == 45){
            return "微信支付";
        }else if(i == 20){
            return "网银支付";
        }else if(i == 17){
            return "支付宝支付";
        }else{
            return "未知途径";
        }
    }
}
