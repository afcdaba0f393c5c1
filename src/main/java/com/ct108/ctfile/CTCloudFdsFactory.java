/*
 * Lazily creates and returns one shared CTAliOSSCloudFds under a class lock.
 */
package com.ct108.ctfile;

public class CTCloudFdsFactory {
	private static CTCloudFds instance = null;
	public static synchronized CTCloudFds getCTCloudFdsInstance(){
		if(instance==null){
			instance=new CTAliOSSCloudFds();
		}
		return instance;
	}
}
