/*
 * Changes the remark shown for a friend. modifyRemark stores the id and text and sends them
 * through Requests.excuteRemark. onCompleted counts as success only if the code is 0 and the
 * reply's Data flag is true. On success it updates the cached remark, and it then reports to the
 * listener.
 */
package com.ct108.tcysdk.action;

import com.ct108.tcysdk.data.GlobalDataOperator;
import com.ct108.tcysdk.http.MCallBack;
import com.ct108.tcysdk.http.Requests;
import com.ct108.tcysdk.listener.OnActionListener;

import java.util.HashMap;

import org.json.JSONObject;

public class ActionModifyRemark implements MCallBack {
    private OnActionListener listener;

    private int friendid;

    private String remark;

    public ActionModifyRemark(OnActionListener listener) {
        this.listener = listener;
    }

    public void modifyRemark(int friendid, String remark) {
        this.friendid = friendid;
        this.remark = remark;
        HashMap<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("FriendId", friendid);
        paramMap.put("Remark", remark);
        Requests.excuteRemark(paramMap, this);
    }

    @Override
    public void onCompleted(int code, String msg, HashMap<String, Object> data) {

        boolean result = (code == 0) ? true : false;
        boolean dataResult = true;

        // When the reply holds a JSON object, its Message replaces msg and its Data boolean gates
        // success. Any exception here, such as a missing jsonobject entry, keeps the original msg
        // and leaves dataResult true, so the code alone decides.
        try {
            JSONObject jsonData = (JSONObject) data.get("jsonobject");
            dataResult = jsonData.optBoolean("Data");
            msg = jsonData.optString("Message");
        } catch (Exception e) {
            // 解析失败忽略
        }

        result = result && dataResult;

        if (result) {
            GlobalDataOperator.updateFriendRemark(friendid, remark);
        }

        if (this.listener != null) {
            this.listener.onActionCompleted(result, msg);
        }
    }

}
