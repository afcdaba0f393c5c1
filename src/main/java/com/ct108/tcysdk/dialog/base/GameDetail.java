/*
 * Fills one numbered block of recent-game stats from a RecentlyGameData record. Views are found by
 * names ending in number, such as gamename0 or winrate2. Silver-type games show deposit and
 * treasure level; other games show score and level name. showDetail reveals the block and
 * schedules hideDetail three seconds later.
 */
package com.ct108.tcysdk.dialog.base;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ct108.tcysdk.data.struct.RecentlyGameData;
import com.uc108.gamecenter.commonutils.utils.Utils;

import java.text.DecimalFormat;

class GameDetail {
	private TextView gamename;
	private TextView score;
	private TextView level;
	private TextView wintimes;
	private TextView winrate;
	private LinearLayout gamedetailLinearLayout;

	private Context context;
	private LinearLayout mainlayout;
	private RecentlyGameData data;
	private int number;

	public GameDetail(LinearLayout mainlayout, Context context,
			RecentlyGameData data, int number) {
		this.mainlayout = mainlayout;
		this.context = context;
		this.data = data;
		this.number = number;
		initView();
	}

	/**
	 * Ids are resolved by resource name, so the layout must contain each id with the same numeric
	 * suffix the caller passes.
	 */
	private void initView() {
		gamedetailLinearLayout = (LinearLayout) mainlayout
				.findViewById(Utils.getIdByName("id", "gamedetail" + number));
		gamename = (TextView) mainlayout.findViewById(Utils.getIdByName("id",
				"gamename" + number));
		score = (TextView) mainlayout.findViewById(Utils.getIdByName("id",
				"score" + number));
		level = (TextView) mainlayout.findViewById(Utils.getIdByName("id",
				"level" + number));
		wintimes = (TextView) mainlayout.findViewById(Utils.getIdByName("id",
				"wintimes" + number));
		winrate = (TextView) mainlayout.findViewById(Utils.getIdByName("id",
				"winrate" + number));
		initData();
	}

	private void initData() {
		gamename.setText(data.GName);
		if (data.GType == RecentlyGameData.GAMETYPE_SILVER) {
			score.setText("银两：" + data.Deposit);
			level.setText("等级：" + data.TreasureLevel);
		} else {
			score.setText("积分：" + data.Score);
			level.setText("等级：" + data.Lname);
		}
		wintimes.setText("胜/负/平：" + data.Win + "/" + data.Loss + "/"
				+ data.Standoff);
		// A record with no games played would divide by zero, so it shows a fixed 0.00%.
		if (data.Win + data.Loss + data.Standoff == 0) {
			winrate.setText("胜率：0.00%");
		} else {
			// The cast happens before dividing, so the division is in float. Example: 3 wins, 1
			// loss, 0 draws gives 300/4 = 75.0, shown as 75.00%.
			float rate = (float) (data.Win * 100)
					/ (data.Win + data.Loss + data.Standoff);
			DecimalFormat myformat = new DecimalFormat("######0.00");
			String result = myformat.format(rate);
			winrate.setText("胜率：" + result + "%");
		}
	}

	private Handler handler = new Handler();
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			hideDetail();
		}
	};

	public void showDetail() {
		gamedetailLinearLayout.setVisibility(View.VISIBLE);
		// The pending hide is removed first, so repeated taps keep the block visible until three
		// seconds after the last tap.
		handler.removeCallbacks(runnable);
		handler.postDelayed(runnable, 3000);
	}

	public void hideDetail() {
		gamedetailLinearLayout.setVisibility(View.GONE);
	}

}
