/*
 * Fetches the logged-in user's basic profile and stores its parts in several local places.
 * getUserBasicInfo sends the request with the inner listener. On success, the listener builds
 * PortraitData from the Data object and records the portrait URL in ProfileConfigUtils. It also
 * prefetches the portrait image and publishes the data to UserDataCenter. Finally it queues a
 * background write of the portrait image record and caches the user's age.
 */
package com.uc108.mobile.gamecenter.profilemodule.presenter;

import android.text.TextUtils;

import com.ct108.tcysdk.data.struct.PortraitData;
import com.cymevo.m.ctthread.TaskBase;
import com.cymevo.m.ctthread.ThreadManager;
import com.uc108.ctimageloader.HallImageLoader;
import com.uc108.ctimageloader.data.ImageData;
import com.uc108.ctimageloader.database.PortraitImageDataOperator;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.mobile.api.profile.bean.PortraitInfo;
import com.uc108.mobile.ctdatacenter.data.UserDataCenter;
import com.uc108.mobile.gamecenter.profilemodule.cache.UserinfoBeanCacheHelper;
import com.uc108.mobile.gamecenter.profilemodule.listener.DataGetListener;
import com.uc108.mobile.gamecenter.profilemodule.request.ProfileRequestManager;
import com.uc108.mobile.gamecenter.profilemodule.utils.ProfileConfigUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserBasicInfosPresenter
{

    private DataGetListener dataGetListener = new DataGetListener()
    {

        @Override
        public void onDataGetSuccess(JSONObject result)
        {
            LogUtil.d("UserBasicInfosListener onResponse = " + result.toString());
            List<PortraitInfo> portraitList = new ArrayList<PortraitInfo>();

            JSONObject userdata = result.optJSONObject("Data");
            // A response with no Data object is sent to this listener's own error handler, and
            // nothing is cached.
            if (userdata == null || TextUtils.isEmpty(userdata.toString()))
            {
                dataGetListener.onDataGetError(-1, "数据返回错误");
                return;
            }
            JSONArray portraitList_json = userdata.optJSONArray("UserPortraitClients");
            if (portraitList_json != null)
            {
                // Portrait entries that fail to parse are skipped one at a time; the rest of the
                // list is still read.
                for (int i = 0; i < portraitList_json.length(); i++)
                {
                    try
                    {
                        portraitList.add(
                            new PortraitInfo(portraitList_json.getJSONObject(i).optString("PortraitUrl"),
                                portraitList_json.getJSONObject(i).optInt("PortraitStatus")));
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
            PortraitData portraitData = new PortraitData();
            portraitData.status = userdata.optInt("PortraitStatus");
            // The user id comes from UserDataCenter, not from the response.
            portraitData.userid = UserDataCenter.getInstance().getUserID();
            portraitData.portraiturl = userdata.optString("PortraitUrl");
            portraitData.headframeUrl = userdata.optString("HeadFrameUrl");
            ProfileConfigUtils.getInstance().setPortrait("" + portraitData.userid, portraitData.portraiturl);
            HallImageLoader.getInstance().prefetchImage(portraitData.portraiturl);
            UserDataCenter.getInstance().setPortraitData(portraitData);
            // The image record is written on a ThreadManager task rather than inside the response
            // callback.
            ThreadManager.getInstance().addTask(new TaskBase()
            {
                @Override
                public void run()
                {
                    ImageData imageData = new ImageData("" + portraitData.userid, portraitData.portraiturl, "", "-1", portraitData.headframeUrl);
                    PortraitImageDataOperator.addPortraitImageData(imageData);
                }
            });
            //保存用户信息
            int age = userdata.optInt("Age");//获取年龄
            LogUtil.d("userinfobeancache saveMyInfoCache-> age = " + age + " &sex = "+ userdata.optInt("Sex"));
            // Only age is cached. Sex is read just for the log line above.
            UserinfoBeanCacheHelper.saveMyInfoCache(age);
        }

        @Override
        public void onDataGetError(int code, String errorMsg)
        {

        }
    };

    public void getUserBasicInfo()
    {
        // The request is sent with an empty tag.
        ProfileRequestManager.getUserBasicInfos(dataGetListener, "");
    }

}
