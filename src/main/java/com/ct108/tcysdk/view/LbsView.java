package com.ct108.tcysdk.view;

/**
 * Shows location text, either alone or together with a distance string.
 */
public interface LbsView {
	
	/**
	 * 显示位置文字
	 * @param posStr
	 */
	public void showPositionText(String posStr);

	/**
	 * 显示位置文字和距离文字
	 * @param posStr
	 * @param distanceStr
	 */
	public void showPositionTextAndDistanceText(String posStr, String distanceStr);
}
