/*
 * Builds the PUT whose body streams a file path, File or byte array with its exact length; a
 * FileNotFoundException yields a null request, which CTFileHttpUtils reports as a failure.
 */
package com.ct108.ctfile;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.InputStreamEntity;

public class CTFileAliUploadHttpArgument<T> extends CTFileHttpArgument {
	private T param;
	private String fileKey;
	private CTUploadProcess process;

	public CTFileAliUploadHttpArgument(T source){
		param=source;
	}
	
	@Override
	public HttpRequestBase getRequest() {
		InputStreamEntity reqEntity;
		try {
			reqEntity = getEntity(param);
			HttpPut httpput=new HttpPut(getUrl());
			httpput.setEntity(reqEntity);
			return httpput;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			
			return null;
		}
		
	}
	
	private InputStreamEntity getFileInputStreamEntity(File file) throws FileNotFoundException{
		FileInputStream fs=new FileInputStream(file);
		// The declared length comes from File.length(), taken after the stream has opened.
		return new InputStreamEntity(fs,file.length());
	}
	private InputStreamEntity getFileInputStreamEntity(String filePath) throws FileNotFoundException{
		return getFileInputStreamEntity(new File(filePath));
	}
	private InputStreamEntity getFileInputStreamEntity(byte[] bs){
		int length=bs.length;
		ByteArrayInputStream bi = new ByteArrayInputStream(bs);
		return new InputStreamEntity(bi, length);
	}
	
	/**
	 * Matching uses the exact runtime class, so a File subclass or any other type gets a null
	 * entity and the PUT goes out with no body.
	 */
	private InputStreamEntity getEntity(Object param) throws FileNotFoundException{
		if(param==null){
			return null;
		}else if(param.getClass().equals(String.class)){
			return getFileInputStreamEntity((String)param);
		} else if (param.getClass().equals(File.class)) {
			return getFileInputStreamEntity((File)param);
		} else if (param.getClass().equals(byte[].class)){
			return getFileInputStreamEntity((byte[])param);
		} else {
			return null;
		}
	}

}
