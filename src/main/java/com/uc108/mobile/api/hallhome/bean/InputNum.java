package com.uc108.mobile.api.hallhome.bean;

/**
 * One key of the number input pad; an empty number is a blank key.
 */
public class InputNum {

    /**
     * A String, so a blank key can hold an empty value.
     */
    private String num;

    public String getNum() {
        return num;
    }
}
