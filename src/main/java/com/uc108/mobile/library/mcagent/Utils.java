/*
 * Reads and probes files packaged in the app's assets through the context's AssetManager.
 */
package com.uc108.mobile.library.mcagent;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class Utils {

    /**
     * Lines are joined with their line breaks dropped, so "{\n}" reads as "{}". Any failure, such
     * as a missing file, returns null, while an empty file returns an empty string.
     */
    public static String getFromAssets(Context context, String filename){
        String line;
        String jsonStr = "";
        try {
            InputStream stream = context.getResources().getAssets().open(filename);
            InputStreamReader inputStreamReader = new InputStreamReader(stream);
            BufferedReader reader = new BufferedReader(inputStreamReader);
            while ((line = reader.readLine()) != null) {
                jsonStr += line;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return jsonStr;
    }

    /**
     * Existence is tested by opening and closing the asset; any exception counts as absent.
     */
    public static boolean assetsExist(Context context, String filename) {
        AssetManager assets = context.getResources().getAssets();
        boolean exist = false;
        try {
            //Try to open file in the assets directory
            InputStream in = assets.open(filename, AssetManager.ACCESS_UNKNOWN);
            in.close();
            //The file is there, set exist to true
            exist = true;
        } catch(Exception e) { }
        return exist;
    }
}
