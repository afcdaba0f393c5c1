/*
 * Abstract launcher that starts decompression through MyLibraryLoader as soon as it is created,
 * using itself as the listener. When decompression starts, a spinner dialog appears. Cancelling or
 * completing dismisses the dialog, and completion then calls the subclass's startGameActivity to
 * move on.
 */
package com.uc108.mobile.runtime;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.uc108.mobile.libmcruntimebase.R;

public abstract class DecompressorActivity extends Activity implements  DecompressionListener{
	/** 
	 * The dialog currently shown, if any
	 */
	private Dialog mActiveDialog = null;
	abstract public void startGameActivity();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyLibraryLoader.startDecompression(this, this);
	}

	@Override
	public void onDecompressionStarted() {
		showDialog(getDecompressionProgressDialog());
	}

	@Override
	public void onDecompressionCancelled() {
		dismissDialog();
	}

	@Override
	public void onDecompressionCompleted() {
		dismissDialog();
		startGameActivity();
	}
	
	private ProgressDialog getDecompressionProgressDialog() {

		ProgressDialog dialog = buildProgressDialog();
		
		dialog.setTitle(getString(R.string.mcruntime_base_decompress_title));
		dialog.setMessage(getString(R.string.mcruntime_base_decompress_message));

		// The positive button is labelled cancel and asks MyLibraryLoader to stop. Together with
		// the settings below, it is the only way to leave the dialog.
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.mcruntime_base_cancel), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				MyLibraryLoader.cancelDecompression();
			}
		});

		return dialog;
	}

	private ProgressDialog buildProgressDialog() {
		ProgressDialog dialog = new ProgressDialog(this);

		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setIndeterminate(true);
		// Back and outside taps cannot close the dialog, so it stays up until the loader reports
		// cancellation or completion.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}
	
	private void showDialog(Dialog dialog) {
		mActiveDialog = dialog;
		mActiveDialog.show();

	}


	/**
	 * Expects onDecompressionStarted to have shown a dialog first, because mActiveDialog is used
	 * without a null check.
	 */
	private void dismissDialog() {
		mActiveDialog.dismiss();
		mActiveDialog = null;
	}

}
