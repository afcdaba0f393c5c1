package com.uc108.mobile.mdevicebase;

public final class R {
	

	private R() {

	}

 
}
