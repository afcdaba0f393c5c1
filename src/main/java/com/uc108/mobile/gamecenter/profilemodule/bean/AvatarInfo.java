/*
 * Wraps a PortraitInfo with client-side upload state for one avatar: whether an upload is running,
 * whether it failed, its local file path and the view to control while dragging. The fields are
 * plain values set by callers, and nothing here keeps them consistent with each other.
 */
package com.uc108.mobile.gamecenter.profilemodule.bean;

import android.view.View;

import com.uc108.mobile.api.profile.bean.PortraitInfo;

import java.io.Serializable;

public class AvatarInfo implements Serializable {

    private PortraitInfo portraitInfo;
    private boolean isUploading;    //isUploading: true表示正在上传， false表示没有上传
    private boolean isUploadFail;    //isUploadFail： true表示上传失败，  false表示上传成功
    private String avatarLocalPath; //当前头像本地路径

    //头像正在上传时需要控制 Drag view
    private View dragView;

    public View getDragView() {
        return dragView;
    }

    public void setDragView(View dragView) {
        this.dragView = dragView;
    }

    public boolean isUploading() {
        return isUploading;
    }

    public void setIsUploading(boolean uploading) {
        this.isUploading = uploading;
    }

    public boolean isUploadFail() {
        return isUploadFail;
    }

    public void setIsUploadFail(boolean uploadFail) {
        this.isUploadFail = uploadFail;
    }

    public String getAvatarLocalPath() {
        // Returns an empty string instead of null when no local path was set, so callers can call
        // equals or isEmpty on the result directly.
        return avatarLocalPath == null ? "" : avatarLocalPath;
    }

    public void setAvatarLocalPath(String avatarLocalPath) {
        this.avatarLocalPath = avatarLocalPath;
    }

    public PortraitInfo getPortraitInfo() {
        return portraitInfo;
    }

    public void setPortraitInfo(PortraitInfo portraitInfo) {
        this.portraitInfo = portraitInfo;
    }
}
