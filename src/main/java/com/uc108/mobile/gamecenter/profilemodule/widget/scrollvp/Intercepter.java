/*
 * Declares three no-argument methods that each return a boolean.
 */
package com.uc108.mobile.gamecenter.profilemodule.widget.scrollvp;

public interface Intercepter {
	
	public boolean onIntercept();
	
	public boolean interceptUp();
	
	public boolean interceptDown();
	
}
