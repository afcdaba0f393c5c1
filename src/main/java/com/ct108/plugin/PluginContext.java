/*
 * Passes the game id and extended info straight through to the app info held by the SDK manager
 * singleton, keeping no state of its own. Extended info is read back as a JSON object built from
 * that stored map.
 */
package com.ct108.plugin;

import com.ct108.sdk.CT108SDKManager;
import com.uc108.gamecenter.commonutils.utils.JsonUtil;

import java.util.Map;

import org.json.JSONObject;

@Deprecated
public class PluginContext
{

    public int getGameId()
    {
        return CT108SDKManager.getInstance().getAppInfo().getGameId();
    }

    public void setGameId(int gameId)
    {
        CT108SDKManager.getInstance().getAppInfo().setGameId(gameId);
    }

    public JSONObject getExtInfo()
    {
        return JsonUtil.mapToJson(CT108SDKManager.getInstance().getAppInfo()
                .getExtInfo());
    }

    public void setExtInfo(Map extInfo)
    {
        CT108SDKManager.getInstance().getAppInfo().setExtInfo(extInfo);
    }
}
