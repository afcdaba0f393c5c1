/*
 * Lists the user's friends from the shared GlobalData.friendlist. When that list is null or empty,
 * it shows an empty-state panel instead, whose button opens friend search. The list is read in
 * initUi during onCreate and again in every onResume, so changes made to the global list while
 * another screen was in front appear on return. makeCustomToast shows a vertically centred toast
 * with a custom layout.
 */
package com.uc108.mobile.gamecenter.friendmodule.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ct108.tcysdk.data.GlobalData;
import com.ct108.tcysdk.data.struct.FriendData;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.gamecenter.friendmodule.R;
import com.uc108.mobile.gamecenter.friendmodule.ui.adapter.FlowerFriendAdapter;

import java.util.ArrayList;
import java.util.List;

public class FlowerFriendActivity extends BaseActivity
{
    private Button nullBtn;
    private RelativeLayout nullRl;
    private ListView friendLv;
    private List<FriendData> friendDataList;
    private int width = 0;
    private FlowerFriendAdapter flowerFriendAdapter;

    public FlowerFriendActivity()
    {
        // Starts as an empty list, so the field is never null before the global list is read.
        friendDataList = new ArrayList<FriendData>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flowerfriend);
        // Screen width in pixels, measured once here and handed to each adapter built later.
        width = getResources().getDisplayMetrics().widthPixels;
        initUi();
    }

    private void initUi()
    {
        nullRl = (RelativeLayout)findViewById(R.id.rl_null);
        nullBtn = (Button)findViewById(R.id.btn_null);
        friendLv = (ListView)findViewById(R.id.lv_flowerfriend);

        if(null == GlobalData.friendlist || GlobalData.friendlist.isEmpty())
        {
            nullRl.setVisibility(View.VISIBLE);
        }
        else
        {
            // Assigns the global list itself rather than a copy, so the adapter shows the same
            // objects that other code holds.
            friendDataList = GlobalData.friendlist;
            flowerFriendAdapter = new FlowerFriendAdapter(FlowerFriendActivity.this, friendDataList, width);
            friendLv.setAdapter(flowerFriendAdapter);
            nullRl.setVisibility(View.GONE);
        }

        nullBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(FlowerFriendActivity.this, FriendSearchActivity.class);
                startActivity(intent);
            }
        });
    }


    public void onViewClick(View v)
    {
        int id = v.getId();
        if (id == R.id.ibtn_back)
        {
            finish();
        }
    }


    public void makeCustomToast(String str, int duration)
    {
        LayoutInflater inflater = getLayoutInflater();
        // The toast view is inflated from layout_localtoast, with this activity's
        // custom_toast_layout_id view passed as the parent.
        View layout = inflater.inflate(R.layout.layout_localtoast, (ViewGroup)findViewById(R.id.custom_toast_layout_id));
        TextView text = (TextView)layout.findViewById(R.id.toasttext);
        text.setText(str);

        Toast toast = new Toast(this);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(duration);
        toast.setView(layout);
        toast.show();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // This also runs right after onCreate, so on first launch the adapter is built twice. Each
        // pass creates a fresh adapter rather than refreshing the old one.
        if(null == GlobalData.friendlist || GlobalData.friendlist.isEmpty())
        {
            nullRl.setVisibility(View.VISIBLE);
        }
        else
        {
            friendDataList = GlobalData.friendlist;
            flowerFriendAdapter = new FlowerFriendAdapter(FlowerFriendActivity.this, friendDataList, width);
            friendLv.setAdapter(flowerFriendAdapter);
            nullRl.setVisibility(View.GONE);
        }
    }
}
