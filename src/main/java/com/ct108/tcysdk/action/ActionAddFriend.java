/*
 * Sends a friend request. addFriend builds a parameter map with the target id and the current game
 * app id, copies up to four optional keys from the caller's map, and sends it through
 * Requests.addFriend with this object as the callback. When the request finishes, onCompleted
 * treats code 0 as success and passes the result and message to the listener, if one was given.
 */
package com.ct108.tcysdk.action;

import com.ct108.tcysdk.data.GlobalData;
import com.ct108.tcysdk.http.MCallBack;
import com.ct108.tcysdk.http.Requests;
import com.ct108.tcysdk.listener.OnActionListener;

import java.util.HashMap;
import java.util.Map;

public class ActionAddFriend implements MCallBack
{
    private OnActionListener listener;

    public ActionAddFriend(OnActionListener listener)
    {
        this.listener = listener;

    }

    public void addFriend(int receviceid,Map<String,Object> map)
    {
        Map<String,Object> params = new HashMap<String,Object>();
        params.put("receviceid", Integer.valueOf(receviceid));
        params.put("FromAppId", GlobalData.UserBasicInfo.getGameAppID());
        // A null map sends only the two required parameters. Keys missing from the map are left
        // out rather than sent as null.
        if ( null != map )
        {
            if(map.containsKey("inviteinfo"))
            {
                params.put("inviteinfo", map.get("inviteinfo"));
            }
            if(map.containsKey("Source"))
            {
                params.put("Source", map.get("Source"));
            }
            if(map.containsKey("Remark"))
            {
                params.put("Remark", map.get("Remark"));
            }
            if(map.containsKey("ThroughData"))
            {
                params.put("ThroughData", map.get("ThroughData"));
            }
        }
        Requests.addFriend(params, this);

    }



    @Override
    public void onCompleted(int code, String msg, HashMap<String, Object> data)
    {
        boolean result = (code==0);

        if(this.listener != null)
        {
            this.listener.onActionCompleted(result,msg);
        }
    }

}
