/*
 * Callback contract through which head-frame results reach a view: the current frame, the frame
 * list, a successful dress, and load or dress errors with code and message.
 */
package com.uc108.mobile.gamecenter.profilemodule.view;

import com.uc108.mobile.gamecenter.profilemodule.bean.HeadFrameBean;
import com.uc108.mobile.gamecenter.profilemodule.bean.HeadFrameListBean;

import java.util.List;

public interface HeadFrameLoadView {


    void showMyHeadFrame(HeadFrameBean bean);
    void showHeadFrameDetail(List<HeadFrameListBean> listBeans);
    void dressHeadFrameSuccess(HeadFrameBean bean);

    void showError(int code,String errorMsg);
    void dressHeadFrameError(int code,String errorMsg);


}
