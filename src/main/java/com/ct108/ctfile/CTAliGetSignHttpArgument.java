/*
 * Describes a GET to the configured URL that carries the given string as its Authorization header,
 * used to fetch an upload signature.
 */
package com.ct108.ctfile;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;

public class CTAliGetSignHttpArgument extends CTFileHttpArgument {
	String authorization;
	
	public CTAliGetSignHttpArgument(String authorization){
		this.authorization=authorization;
	}
	
	@Override
	public HttpRequestBase getRequest() {
		HttpGet mget = new HttpGet(getUrl());
		mget.addHeader("Authorization", authorization);
		
		return mget;
	}
}
