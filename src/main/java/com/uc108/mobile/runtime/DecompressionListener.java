package com.uc108.mobile.runtime;

/**
 * Started comes before cancelled or completed; the activity's handlers for both dismiss the dialog
 * shown on start.
 */
public interface DecompressionListener {
	
	/**
	 * Called when the decompression is started
	 */
	public void onDecompressionStarted();
	
	/**
	 * Called when the decompression is cancelled
	 */
	public void onDecompressionCancelled();

	/**
	 * Called when the decompression completes successfully
	 */
	public void onDecompressionCompleted();
	
}
