/*
 * Holds an app's version, engine version, name, abbreviation and package name, read as JSON from a
 * file path or from the AppConfig.json asset. Both readers hand the text to parseFromJson, which
 * sets all five fields together. Errors are printed and swallowed, so the getters return null
 * until a parse succeeds, and earlier values remain after a failed one.
 */
package com.uc108.mobile.library.mcagent;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class AppConfig {
    private static final String FILE_NAME_STRING = "AppConfig.json";
    private String m_Version = null;
    private String m_CompatibleEngineVerion = null;
    private String m_Name = null;
    private String m_PackageName = null;
    private String m_Abbreviation = null;
    
    private Context mContext = null;
    public AppConfig(Context ctx) {
    	mContext = ctx;
    }
    
    public void readFromPath(String path) {
        try {
            FileInputStream in = new FileInputStream(path);
            // The buffer is sized from available(), and a single read fills it before the bytes
            // are decoded as UTF-8.
            byte []buf = new byte[in.available()];
            in.read(buf);
            in.close();
            parseFromJson(new String(buf, "UTF-8"));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private void parseFromJson(String str) throws UnsupportedEncodingException, JSONException {
        JSONObject joApp = new JSONObject(str);
        // optString gives an empty string for absent keys, so a parse that succeeds leaves no
        // field null.
        m_Version = joApp.optString("version");
        m_CompatibleEngineVerion = joApp.optString("engineVersion");
        m_Name = joApp.optString("name");
        m_Abbreviation = joApp.optString("abbr");
        m_PackageName = joApp.optString("packageName");
    }
    
    public void readFromAssets() {
        // The Context stored by the constructor is needed only here, to reach the assets;
        // readFromPath does not use it.
        String appjson = Utils.getFromAssets(mContext, FILE_NAME_STRING);
        try {
			parseFromJson(appjson);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }

    public String getVersion() {
        return m_Version;
    }

    public String getCompatibleEngineVersion() {
        return m_CompatibleEngineVerion;
    }

    public String getName() {
        return m_Name;
    }

    public String getPackageName() {
        return m_PackageName;
    }

    public String getAbbreviation() {
        return m_Abbreviation;
    }

}
