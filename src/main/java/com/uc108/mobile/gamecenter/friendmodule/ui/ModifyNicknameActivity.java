/*
 * Shows the nickname layout and closes the screen when the view with the back-button id is
 * clicked; clicks on any other view are ignored.
 */
package com.uc108.mobile.gamecenter.friendmodule.ui;

import android.os.Bundle;
import android.view.View;

import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.gamecenter.friendmodule.R;

/**
 * 用户名的界面
 */
public class ModifyNicknameActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_nickname);
	}

	/**
	 * 返回按钮的点击事件
	 */
	public void onViewClick(View view) {

		if (view.getId() == R.id.ibtn_back) { // 返回键
			finish();
		}
	}
}
