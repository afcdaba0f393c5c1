/*
 * Serializable pair of a data string and its sign string, with a toString that prints both for
 * logging.
 */
package com.uc108.mobile.api.hallhome.bean;

import java.io.Serializable;

public class DeliverUrlBean implements Serializable {

	public String data;
    public String sign;
    
    public DeliverUrlBean(String data, String sign) {
    	this.data = data;
    	this.sign = sign;
    }
    
    public String toString() {
    	return "data" + " = " + data + "sign" + " = " + sign;
    }
}
