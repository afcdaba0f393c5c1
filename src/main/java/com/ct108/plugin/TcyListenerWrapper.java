/*
 * Keeps a single shared registry of plugin-result listeners, keyed by each context's toString, so
 * a context has at most one listener and re-adding replaces it. onCallback sends each result to
 * every registered listener, and all methods synchronize on the singleton.
 */
package com.ct108.plugin;

import android.content.Context;

import com.ct108.plugin.callback.TcySDKListener;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

/**
 * 用于响应插件回调，按 Context 保存监听器
 * 
 */
public class TcyListenerWrapper
{

    private static TcyListenerWrapper wrapper;

    public static synchronized TcyListenerWrapper getInstance()
    {
        if (wrapper == null)
        {
            wrapper = new TcyListenerWrapper();
        }
        return wrapper;
    }

    private TcyListenerWrapper()
    {
        map = new HashMap<String, TcySDKListener>();
    }

    HashMap<String, TcySDKListener> map = null;

    public synchronized void addListener(Context context, TcySDKListener listener)
    {
        if (context == null || listener == null)
        {
            return;
        }
        // The key is the context's string form, so adding again for a context with the same string
        // replaces the earlier listener.
        map.put(context.toString(), listener);
    }

    public synchronized void removeListener(Context context)
    {
        if (context == null)
        {
            return;
        }
        String key = context.toString();
        map.remove(key);
    }

    public synchronized void onCallback(int resultCode, String resultMsg, Hashtable<String, String> paywayInfo)
    {
        // Iterates over a copy, so a listener that removes itself during the callback does not
        // disturb the loop.
        Set<Map.Entry<String, TcySDKListener>> items = new HashMap<String, TcySDKListener>(map).entrySet();
        for (Map.Entry<String, TcySDKListener> item : items)
        {
            TcySDKListener listener = item.getValue();
            if (listener != null)
            {
                listener.onCallback(resultCode, resultMsg, paywayInfo);
            }
        }
    }
}
