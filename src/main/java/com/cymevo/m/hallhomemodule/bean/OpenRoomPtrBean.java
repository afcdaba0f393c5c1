/*
 * Carries one int type, expected to be TYPE_TAB or TYPE_VIEWPAGER.
 */
package com.cymevo.m.hallhomemodule.bean;

public class OpenRoomPtrBean {
    public static final int TYPE_TAB = 0x101;
    public static final int TYPE_VIEWPAGER = 0x102;
    public int type;
}
