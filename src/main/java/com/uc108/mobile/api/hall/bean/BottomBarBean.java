/*
 * Serializable record for one bottom-bar entry: its link, name, text, and the icon URLs for the
 * normal and selected states.
 */
package com.uc108.mobile.api.hall.bean;

import java.io.Serializable;

public class BottomBarBean implements Serializable {
    private static final long serialVersionUID = -6217991059159688455L;

    public String functionLink;
    public String functionName;
    public String functionStr;
    public String iconUrl;
    public String selectIconUrl;
}
