/*
 * Shows the no-network layout and sends the user from its settings link to the system Settings
 * screen.
 */
package com.uc108.mobile.basecontent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.basecontent.R;

public class NonetworkActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_nonetwork);
		
		findViewById(R.id.tvToSettings).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { 
				startActivity(new Intent(Settings.ACTION_SETTINGS));
				// Finishing after the launch removes this screen, so Back from Settings goes to
				// whatever was below it.
				NonetworkActivity.this.finish();
			}
		});
		
	}
}
