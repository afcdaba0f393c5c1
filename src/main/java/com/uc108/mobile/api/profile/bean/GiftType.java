/*
 * Holds the flower gift type as the string "1".
 */
package com.uc108.mobile.api.profile.bean;

public class GiftType {

    public final static String TYPE_FLOWER = "1";
}
