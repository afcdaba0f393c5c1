/*
 * Shows icons for at most the first three recent games and builds a GameDetail for each. It then
 * acts as their click listener: tapping an icon shows that game's detail and hides the others.
 */
package com.ct108.tcysdk.dialog.base;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.ct108.tcysdk.data.struct.RecentlyGameData;
import com.uc108.ctimageloader.CtImageLoader;
import com.uc108.ctimageloader.view.CtSimpleDraweView;
import com.uc108.gamecenter.commonutils.utils.Utils;

import java.util.List;

public class RecentlyGameInfo implements View.OnClickListener {
	private CtSimpleDraweView[] gameicon = new CtSimpleDraweView[3];
	private GameDetail[] gamedetail = new GameDetail[3];
	private List<RecentlyGameData> list;
	private Context context;
	private LinearLayout mainlayout;

	public RecentlyGameInfo(Context context, LinearLayout layout,
			List<RecentlyGameData> list) {
		this.context = context;
		mainlayout = layout;
		this.list = list;
		init();
	}

	private void init() {
		// Slots are filled from index 0 upward. An empty list leaves every icon unchanged and
		// every slot null.
		for (int i = 0; i < list.size() && i < 3; i++) {
			gameicon[i] = (CtSimpleDraweView) mainlayout
					.findViewById(Utils.getIdByName("id", "gameicon" + i));
			CtImageLoader.getInstance().loadImage(
					list.get(i).getIconUrl(), gameicon[i]);
			gameicon[i].setVisibility(View.VISIBLE);
			gameicon[i].setOnClickListener(this);
			gamedetail[i] = new GameDetail(mainlayout, context, list.get(i), i);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Slots fill without gaps, so the first null icon ends the search. On a match, only the
		// detail at the same index is shown.
		for (int k = 0; k < gameicon.length; k++) {
			if (gameicon[k] != null) {
				if (gameicon[k].getId() == id) {
					for (int l = 0; l < gamedetail.length; l++) {
						if (gamedetail[l] != null) {
							if (l == k) {
								gamedetail[l].showDetail();
							} else {
								gamedetail[l].hideDetail();
							}
						}
					}
				}
			} else {
				break;
			}
		}
	}

}
