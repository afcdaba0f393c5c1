package com.ct108.ctfile;

import org.apache.http.client.methods.HttpRequestBase;

/**
 * One request of CTFileHttpUtils: the URL, the request built for it and the callback that gets the
 * response text or the failure.
 */
public abstract class CTFileHttpArgument {
	/**
	 * Null until setUrl is called.
	 */
	private String url;
	/**
	 * Receives the response text or the failure; null until set.
	 */
	private CTFileHttpCompleted httpCompleted;

	/**
	 * May return null when the request cannot be built; CTFileHttpUtils then reports a failure.
	 */
	public abstract HttpRequestBase getRequest();

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public CTFileHttpCompleted getHttpCompleted() {
		return httpCompleted;
	}

	public void setHttpCompleted(CTFileHttpCompleted httpCompleted) {
		this.httpCompleted = httpCompleted;
	}
}
