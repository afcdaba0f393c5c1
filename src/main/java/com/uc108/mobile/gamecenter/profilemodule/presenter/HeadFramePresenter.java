/*
 * Loads the user's avatar frames from the server and turns them into per-category lists for a
 * HeadFrameLoadView. It also handles requests to wear a different frame. The response to
 * getHeadFrameDetail arrives in onDataGetSuccess. That method parses the flat HeadFrameList into a
 * map keyed by frame id, picks the worn frame, and groups frames into tabs using each tab's
 * SortArray. dressHeadFrame records the target in currentSetDressHeadFrame and sends a request
 * answered by dressListener, which moves the wearing flag on success. Both paths write the chosen
 * frame URL into the shared portrait data and queue a background write of the portrait image
 * record.
 */
package com.uc108.mobile.gamecenter.profilemodule.presenter;

import android.text.TextUtils;

import com.ct108.tcysdk.data.struct.PortraitData;
import com.cymevo.m.cthttp.RequestManager;
import com.cymevo.m.ctthread.TaskBase;
import com.cymevo.m.ctthread.ThreadManager;
import com.uc108.ctimageloader.data.ImageData;
import com.uc108.ctimageloader.database.PortraitImageDataOperator;
import com.uc108.mobile.ctdatacenter.data.UserDataCenter;
import com.uc108.mobile.gamecenter.profilemodule.R;
import com.uc108.mobile.gamecenter.profilemodule.bean.HeadFrameBean;
import com.uc108.mobile.gamecenter.profilemodule.bean.HeadFrameListBean;
import com.uc108.mobile.gamecenter.profilemodule.listener.DataGetListener;
import com.uc108.mobile.gamecenter.profilemodule.request.ProfileRequestManager;
import com.uc108.mobile.gamecenter.profilemodule.view.HeadFrameLoadView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HeadFramePresenter implements DataGetListener
{

    /**
     * These values are compared with each frame's parsed Status. STATUS_NOT_HAVE and
     * STATUS_TIMEOUT both make dealHeadFrameTime show the "not obtained" label.
     */
    public final int                              STATUS_NOT_HAVE                 = 0;

    public final int                              STATUS_HAVE                     = 1;

    public final int                              STATUS_TIMEOUT                  = 2;

    private HeadFrameLoadView                     headFrameLoadView;

    private final String                          WEARINGHEADFRAMEID              = "WearingHeadFrameId";

    private final String                          SERVERTIMESTAMP                 = "ServerTimeStamp";

    private final String                          TYPETABLIST                     = "TypeTabList";

    private final String                          HEADFRAMELIST                   = "HeadFrameList";

    // json listdata key

    private final String                          HEADFRAMETYPEID                 = "HeadFrameTypeId";

    private final String                          HEADFRAMETYPENAME               = "HeadFrameTypeName";

    private final String                          SORTARRAY                       = "SortArray";

    private final String                          HEADFRAMEID                     = "HeadFrameID";

    private final String                          STATUS                          = "Status";

    private final String                          ISWEARING                       = "IsWearing";

    private final String                          HEADFRAMENAME                   = "HeadFrameName";

    private final String                          HEADFRAMEURL                    = "HeadFrameUrl";

    private final String                          SOURCE                          = "Source";

    private final String                          USERHEADFRAMEID                 = "UserHeadFrameID";

    private final String                          EXPIRETIME                      = "ExpiredTime";

    private final String                          CREATETIME                      = "CreateTime";

    private final String                          EXTJSONSTR                      = "ExtJsonStr";

    private final String                          HEADFRAMEDDES                   = "HeadFrameDescription";

    /**
     * The detail request and the dress request share this tag, so one call to removeRequest
     * cancels both.
     */
    private final String                          requestTag                      = "requestHeadFrameDetaiTag";

    private HeadFrameBean                         currentDressHeadFrame;//当前佩戴中

    private HeadFrameBean                         currentSetDressHeadFrame;//正在设置的头像框   

    /**
     * A StatusCode of 0 counts as success. This listener clears isWearing on
     * currentDressHeadFrame, so it needs an earlier successful detail load to have set that field.
     * If the view is null, the result is dropped.
     */
    private DataGetListener dressListener = new DataGetListener()
    {
        
        @Override
        public void onDataGetSuccess(JSONObject data)
        {
            if (data == null)
            {
                return;
            }
            if (headFrameLoadView != null)
            {
                if (data.optInt("StatusCode") == 0)
                {
                    //前一个赋值为否，当前赋值为是，更换当前佩戴
                    currentDressHeadFrame.isWearing = false;
                    currentSetDressHeadFrame.isWearing = true;
                    currentDressHeadFrame = currentSetDressHeadFrame;
                    saveHeadFrameUrlLocal(currentDressHeadFrame);
                    headFrameLoadView.dressHeadFrameSuccess(currentDressHeadFrame);
                }
                else
                {
                    // A non-zero server status goes through this listener's own error path, using
                    // code -1003 and the server's Message text.
                    onDataGetError(-1003, data.optString("Message"));
                    
                }
            }
            
        }
        
        @Override
        public void onDataGetError(int code, String errorMsg)
        {
            // An empty message, or one that contains "网络" (network), is replaced with a fixed
            // no-network message before it reaches the view.
            if (!TextUtils.isEmpty(errorMsg) && !errorMsg.contains("网络"))
            {
                headFrameLoadView.dressHeadFrameError(code, errorMsg);
            }
            else
            {
                headFrameLoadView.dressHeadFrameError(code, "当前无网络，请检查网络设置");
            }
        }
    };
    /**
     * Resource URI for the bundled default frame. It is used when a frame has no URL and for the
     * built-in classic entry.
     */
    public static final String                    DEFAULT_HEADFRAME_URL           = "res:///" + R.drawable.headframe_default;

    public HeadFramePresenter(HeadFrameLoadView headFrameLoadView)
    {
        this.headFrameLoadView = headFrameLoadView;
    }

    /**
     * The response goes to this presenter's own onDataGetSuccess and onDataGetError, not to
     * dressListener.
     */
    public void getHeadFrameDetail()
    {
        ProfileRequestManager.getHeadFrameInfo(this, requestTag);
    }
    
    /**
     * 请求更换头像框
     * @param headFrameBean
     */
    public void dressHeadFrame(HeadFrameBean headFrameBean)
    {
        try
        {
            // The target is stored before the request, so dressListener knows which frame to mark
            // as worn when the result arrives. A null bean is reported as code -1 and no request
            // is sent.
            this.currentSetDressHeadFrame = headFrameBean;
            if (headFrameBean == null)
            {
                dressListener.onDataGetError(-1, "set null headFrameBean");
                return;
            }
            JSONObject jsonObj = new JSONObject();
            // Only userHeadFrameID is sent. For the built-in classic entry built in
            // toHeadFrameListBean this value is 0.
            jsonObj.put(USERHEADFRAMEID, headFrameBean.userHeadFrameID);
            ProfileRequestManager.dressHeadFrame(dressListener, jsonObj, requestTag);

        }
        catch (JSONException e)
        {
            dressListener.onDataGetError(-1, "create jsonobject failed");
            return;
        }
    }

    @Override
    public void onDataGetSuccess(JSONObject result)
    {
        if(headFrameLoadView == null)
        {
            return;
        }
        try
        {
            // getInt throws JSONException when StatusCode is missing, and the catch below reports
            // it as a parse failure.
            if (result.getInt("StatusCode") == 0)
            {

                JSONObject data = result.optJSONObject("Data");
                // The tabs and the worn-frame lookup both take their objects from this one map.
                // Flags set on a frame, such as isWearing or isSelected, therefore show up in the
                // tab lists too.
                HashMap<String, HeadFrameBean> allHeadFrameBeanMap = parseAllHeadFrameBean(data);
                HeadFrameBean myHeadFrameBean = parseMyHeadFrame(data, allHeadFrameBeanMap);
                List<HeadFrameListBean> headFrameListBeans = parseHeadFrameDetail(data, allHeadFrameBeanMap);
                // The load fails if a tab could not be parsed (null list), or if nothing is worn
                // and there are no tabs.
                if (headFrameListBeans == null || (myHeadFrameBean == null && headFrameListBeans.isEmpty()))
                {
                    onDataGetError(-1003, result.optString("Message"));
                    return;
                }
                // The earlier check guarantees at least one tab here. When the first array entry
                // parsed, its list starts with the inserted classic frame, so that frame becomes
                // the worn default.
                if (myHeadFrameBean == null)
                {
                    //如果当前头像框没有  获取第一个头像框
                	myHeadFrameBean = headFrameListBeans.get(0).headFrameBeanList.get(0);
                    //最靠前的为默认　设置为正在佩戴
                	myHeadFrameBean.isWearing = true;
                }
                // The chosen frame also becomes currentDressHeadFrame, which later dress results
                // swap out.
                myHeadFrameBean.isSelected = true;
                saveHeadFrameUrlLocal(myHeadFrameBean);
                currentDressHeadFrame = myHeadFrameBean;
                headFrameLoadView.showMyHeadFrame(myHeadFrameBean);
                headFrameLoadView.showHeadFrameDetail(headFrameListBeans);
            }
            else
            {
                onDataGetError(-1003,result.optString("Message"));
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            onDataGetError(-1003,"数据解析失败");
        }
        catch (NullPointerException e)
        {
            // This also catches the case where HeadFrameList is missing: the map is then null and
            // parseMyHeadFrame dereferences it.
            e.printStackTrace();
            onDataGetError(-1003,"数据解析为空");
        }
    }
    
    /**
     * Updates the in-memory portrait data right away. The portrait image record is written later
     * on a ThreadManager worker. The task reads the same portraitData object, so it stores both
     * the current portrait URL and the new frame URL.
     */
    private void saveHeadFrameUrlLocal(HeadFrameBean hfb)
    {
        PortraitData portraitData = UserDataCenter.getInstance().getPortraitData();
        portraitData.headframeUrl = hfb.headFrameUrl;
        UserDataCenter.getInstance().setPortraitData(portraitData);
        ThreadManager.getInstance().addTask(new TaskBase()
        {
            @Override
            public void run()
            {
                ImageData imageData = new ImageData();
                imageData.userid = "" + UserDataCenter.getInstance().getUserID();
                imageData.url = portraitData.portraiturl;
                imageData.headFrameUrl = portraitData.headframeUrl;
                imageData.size = "-1";
                PortraitImageDataOperator.addPortraitImageData(imageData);
            }
        });
    }

    @Override
    public void onDataGetError(int code, String errorMsg)
    {
        if(headFrameLoadView != null)
        {
            headFrameLoadView.showError(code, errorMsg);
        } 
    }

    /**
     * Returns null when HeadFrameList is absent. Keys are headFrameId turned into a string so they
     * match WearingHeadFrameId and the SortArray tokens. Entries that fail to parse are skipped,
     * and a repeated id keeps the later entry.
     */
    private HashMap<String, HeadFrameBean> parseAllHeadFrameBean(JSONObject data)
    {
        long serverTimeStamp = data.optLong(SERVERTIMESTAMP);
        JSONArray headFrameArray = data.optJSONArray(HEADFRAMELIST);
        if (headFrameArray == null)
        {
            return null;
        }
        HashMap<String, HeadFrameBean> hfbm = new HashMap<String, HeadFrameBean>();
        for (int i = 0; i < headFrameArray.length(); i++)
        {
            try
            {
                JSONObject headFrameObj = headFrameArray.getJSONObject(i);
                HeadFrameBean hfb = toHeadFrameBean(headFrameObj);
                if (hfb != null)
                {
                    // Remaining time is measured against the server's timestamp, not the device
                    // clock.
                    dealHeadFrameTime(serverTimeStamp, hfb);
                    hfbm.put(hfb.headFrameId + "", hfb);
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        return hfbm;
    }

    /**
     * Turns expireTime minus serverTimeStamp (in milliseconds) into a label, and minutes are
     * dropped. Example: 106200000 ms gives 1 day, and the remainder 19800000 divided by 3600000
     * gives 5 hours, so the label is "剩余:1天5小时". A gap of 2700000 ms (45 minutes) gives 0 days and
     * 0 hours, so it falls to the "less than one hour" label.
     */
    private void dealHeadFrameTime(long serverTimeStamp, HeadFrameBean hfb)
    {

        if (hfb.status == STATUS_NOT_HAVE || hfb.status == STATUS_TIMEOUT)
        {
            hfb.headFrameTime = "未获得";
            return;
        }
        long timeLength = hfb.expireTime - serverTimeStamp;
        //<0的情况是 服务器返回的永久有效的 数值位0 
        if (timeLength < 0)
        {
            hfb.headFrameTime = "永久有效";
            return;
        }
        int timeUnit = 1000 * 60 * 60 * 24;
        long days = timeLength / timeUnit;
        // Despite its name, minu holds whole hours left after the full days are taken out.
        long minu = timeLength % timeUnit / (1000 * 60 * 60);
        if (days >= 1)
        {
            hfb.headFrameTime = "剩余:" + days + "天";
            if (minu > 0)
            {
                hfb.headFrameTime += minu + "小时";
            }
        }
        else
        {
            if (minu > 0)
            {
                hfb.headFrameTime = "剩余:" + minu + "小时";
            }
            else
            {
                hfb.headFrameTime = "剩余:" + "小于一小时";
            }
        }
    } 

    /**
     * Returns null when the worn id matches no key in the map.
     */
    private HeadFrameBean parseMyHeadFrame(JSONObject data, HashMap<String, HeadFrameBean> allHeadFrameBeanMap)
    {
        String wearingHeadFrameId = data.optString(WEARINGHEADFRAMEID);
        return allHeadFrameBeanMap.get(wearingHeadFrameId);
    }

    /**
     * A tab with no SortArray makes the whole result null, which onDataGetSuccess reports as an
     * error. A tab that throws while parsing is skipped instead. Only the tab at array index 0 is
     * marked selected.
     */
    private List<HeadFrameListBean> parseHeadFrameDetail(JSONObject data, HashMap<String, HeadFrameBean> allHeadFrameBeanMap)
    {
        List<HeadFrameListBean> headFrameListBeans = null;
        JSONArray typeTabList = data.optJSONArray(TYPETABLIST);
        if (typeTabList == null)
        {
            return null;
        }
        headFrameListBeans = new ArrayList<HeadFrameListBean>();
        for (int i = 0; i < typeTabList.length(); i++)
        {
            try
            {
                JSONObject typeTabObj = typeTabList.getJSONObject(i);
                HeadFrameListBean houser = toHeadFrameListBean(typeTabObj, allHeadFrameBeanMap, i);
                if (houser == null)
                {
                    return null;
                }
                if (i == 0)
                {
                    houser.isSelect = true;
                }
                headFrameListBeans.add(houser);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return headFrameListBeans;
    }

    /**
     * Missing fields fall back to the opt* defaults. An empty URL becomes the bundled default. The
     * literal text "null" in the description becomes an empty string.
     */
    private HeadFrameBean toHeadFrameBean(JSONObject headFrameObj)
    {
        HeadFrameBean hfb = new HeadFrameBean();
        hfb.headFrameId = headFrameObj.optInt(HEADFRAMEID);
        hfb.headFrameName = headFrameObj.optString(HEADFRAMENAME);
        hfb.userHeadFrameID = headFrameObj.optLong(USERHEADFRAMEID);
        hfb.status = headFrameObj.optInt(STATUS);
        hfb.isWearing = headFrameObj.optBoolean(ISWEARING);
        hfb.headFrameUrl = headFrameObj.optString(HEADFRAMEURL);
        if (TextUtils.isEmpty(hfb.headFrameUrl))
        {
            hfb.headFrameUrl = DEFAULT_HEADFRAME_URL;
        }
        hfb.source = headFrameObj.optString(SOURCE);
        hfb.expireTime = headFrameObj.optLong(EXPIRETIME);
        hfb.createTime = headFrameObj.optLong(CREATETIME);
        hfb.headFrameContent = headFrameObj.optString(HEADFRAMEDDES);
        if(hfb.headFrameContent != null && "null".equals(hfb.headFrameContent)){
        	hfb.headFrameContent = "";
        }
        hfb.extJsonStr = headFrameObj.optString(EXTJSONSTR);
        return hfb;
    }

    /**
     * SortArray is read as bracketed text. The first and last characters are removed and the rest
     * is split on commas. For example, "[3,7]" becomes "3" and "7", which are looked up in the
     * map. A token has to match a key exactly, so "[3, 7]" would miss 7 because of the space. Ids
     * with no matching frame are left out.
     */
    private HeadFrameListBean toHeadFrameListBean(JSONObject typeTabObj, HashMap<String, HeadFrameBean> allHeadFrameBeanMap, int index)
    {
        HeadFrameListBean hfbl = new HeadFrameListBean();
        hfbl.headFrameTypeId = typeTabObj.optInt(HEADFRAMETYPEID);
        hfbl.headFrameTypeName = typeTabObj.optString(HEADFRAMETYPENAME);
        String sortArrayStr = typeTabObj.optString(SORTARRAY);
        if (TextUtils.isEmpty(sortArrayStr))
        {
            return null;
        }
        hfbl.headFrameBeanList = new ArrayList<HeadFrameBean>();
        // A one-character SortArray makes substring throw. parseHeadFrameDetail then catches the
        // exception and skips the tab.
        sortArrayStr = sortArrayStr.substring(1, sortArrayStr.length() - 1);
        String[] headFrames = sortArrayStr.split(",");
        //当index == 0 时候是经典头像框，每个人都有的，显示为默认头像框
        if (index == 0)
        {
            HeadFrameBean hfb = new HeadFrameBean();
            hfb.headFrameName = "经典头像框";
            hfb.status = 1;
            hfb.expireTime = 0l;
            hfb.userHeadFrameID = 0l;
            hfb.headFrameTime = "永久有效";
            hfb.headFrameContent = "经典常在，永久相伴";
            hfb.headFrameUrl = DEFAULT_HEADFRAME_URL;
            hfbl.headFrameBeanList.add(hfb);
        }
        for (String headFrame : headFrames)
        {
            HeadFrameBean headFrameBean = allHeadFrameBeanMap.get(headFrame);
            if (headFrameBean != null)
            {
                hfbl.headFrameBeanList.add(headFrameBean);
            }
        }
        return hfbl;
    }
    
    /**
     * Cancels any pending detail or dress request, since both were sent with requestTag.
     */
    public void removeRequest(){
        RequestManager.getInstance().cancelAll(requestTag);
    }
}
