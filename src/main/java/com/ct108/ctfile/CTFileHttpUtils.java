/*
 * Runs one request described by a CTFileHttpArgument on an AsyncTask worker thread and hands the
 * whole response body, or an error message, to the argument's completion callback. Callbacks
 * therefore run off the UI thread.
 */
package com.ct108.ctfile;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

public class CTFileHttpUtils<T> extends AsyncTask<T, Void, Void>{
	private CTFileHttpArgument argument;

	public CTFileHttpUtils(CTFileHttpArgument argument){
		this.argument=argument;
	}
	
	@Override
	protected Void doInBackground(T... params) {
		HttpClient httpclient = new DefaultHttpClient();
		HttpRequestBase requestBase=argument.getRequest();
		if(requestBase==null){
			if(argument!=null && argument.getHttpCompleted()!=null){
				argument.getHttpCompleted().onFailed("请求失败");
			}
			
			return null;
		}
		
		try {
			// Only the connect timeout is set here, at 10000 ms.
			httpclient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
			HttpResponse httpresponse = httpclient.execute(requestBase);
			// Any HTTP status, including 4xx or 5xx, goes to onSuccessed with the body text;
			// callers must parse it to tell.
			if(httpresponse!=null){
				String result=streamToString(httpresponse.getEntity().getContent());
				if(argument!=null && argument.getHttpCompleted()!=null){
					argument.getHttpCompleted().onSuccessed(result);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if(argument!=null && argument.getHttpCompleted()!=null){
				argument.getHttpCompleted().onFailed(e.getLocalizedMessage());
			}
		}
		
		return null;
	}
	
	
	/**
	 * Joins lines without their line breaks using the default charset; a read error returns
	 * whatever was read so far.
	 */
	private String streamToString(InputStream input){
		StringBuilder total = new StringBuilder();
		BufferedReader reader = new BufferedReader(new InputStreamReader(input));
		String line="";
		try {
			while ((line = reader.readLine()) != null) {
			    total.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return total.toString();
	}

}
