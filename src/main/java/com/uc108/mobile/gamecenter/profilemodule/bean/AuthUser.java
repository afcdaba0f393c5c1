/*
 * Holds one user's authentication record as Gson reads it from JSON, binding each private field to
 * a capitalized key such as UserID or AuthStatus; the getters and setters only store and return
 * values.
 */
package com.uc108.mobile.gamecenter.profilemodule.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AuthUser implements Serializable {
    /**
     * All four fields keep 0 or null when the matching key is absent from the JSON.
     */
    @SerializedName("UserID")
    private int userID;

    @SerializedName("AuthArea")
    private String authArea;

    @SerializedName("AuthStatus")
    private int authStatus;

    @SerializedName("VoteNumber")
    private int voteNumber;

    public AuthUser() {
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public void setAuthArea(String authArea) {
        this.authArea = authArea;
    }

    public void setAuthStatus(int authStatus) {
        this.authStatus = authStatus;
    }

    public void setVoteNumber(int voteNumber) {
        this.voteNumber = voteNumber;
    }

    public int getUserID() {
        return userID;
    }

    public String getAuthArea() {
        return authArea;
    }

    public int getVoteNumber() {
        return voteNumber;
    }

    public int getAuthStatus() {
        return authStatus;
    }
}
