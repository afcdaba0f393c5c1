/*
 * Forwards host activity lifecycle events to one IPluginActivity per context, keyed by the
 * context's string form. addPluginActivity creates the item and calls its onCreate once per key.
 * Each other method forwards only for a registered key and ignores null or unknown contexts.
 * onDestroy removes the entry and destroys the whole plugin when no activity remains. Every method
 * is synchronized on the singleton, so registration and lifecycle calls do not interleave.
 */
package com.ct108.plugin;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

/**
 * 用于通知插件的生命周期事件
 */
public class TcyPluginActivityWrapper {

	private  static TcyPluginActivityWrapper wrapper=null;
	/**
	 * Keyed by ctx.toString(), which identifies one activity instance rather than its class, so
	 * two instances of the same activity get separate items.
	 */
	HashMap<String, IPluginActivity> map = null;
	
	public static synchronized TcyPluginActivityWrapper getInstance()
	{
		if(wrapper==null) {
            wrapper = new TcyPluginActivityWrapper();
        }
		
		return wrapper;
	}	
	
	private TcyPluginActivityWrapper() {
		map = new HashMap<String, IPluginActivity>();
	}
	
	public synchronized void addPluginActivity(Context ctx) {
		if (ctx == null) {
            return;
        }

	     String key = ctx.toString();
	     // A second add for the same context is ignored, so onCreate never runs twice for one key.
	     if(map.containsKey(key))
	     {
		     return;
	     }
	     
	     IPluginActivity item = IPluginActivity.CreatePluginActivity(ctx);
	     item.onCreate();
	     map.put(ctx.toString(), item);
	}

	public synchronized void onResume(Context ctx) {
		if (ctx == null) {
            return;
        }

	     String key = ctx.toString();
	     // Contexts that were never added are ignored, so forwarding a lifecycle event requires a
	     // prior addPluginActivity.
	     if(!map.containsKey(key))
	     {
		     return;
	     }
		
	     IPluginActivity item = map.get(ctx.toString());
	     item.onResume();
	}

	public synchronized void onPause(Context ctx) {
		if (ctx == null) {
            return;
        }

	     String key = ctx.toString();
	     if(!map.containsKey(key))
	     {
		     return;
	     }
	     
	     IPluginActivity item = map.get(ctx.toString());
	     item.onPause();
	}

	public synchronized void onStop(Context ctx)
	{
		if (ctx == null) {
            return;
        }

	     String key = ctx.toString();
	     if(!map.containsKey(key))
	     {
		     return;
	     }
		
	     IPluginActivity item = map.get(ctx.toString());
	     item.onStop();
	}
	
	public synchronized void finish(Context ctx)
	{
		if (ctx == null) {
            return;
        }

	     String key = ctx.toString();
	     if(!map.containsKey(key))
	     {
		     return;
	     }
		
	     IPluginActivity item = map.get(ctx.toString());
		 item.finish();
	}
	
	public synchronized void onDestroy(Context ctx) {
		if (ctx == null) {
            return;
        }
		
	     String key = ctx.toString();
	     if(!map.containsKey(key))
	     {
		     return;
	     }

	     IPluginActivity item = map.get(ctx.toString());
	     item.onDestroy();
	     
		// The item is removed after its onDestroy runs. When the last one goes, the plugin is
		// destroyed, and a later add starts from an empty map.
		map.remove(ctx.toString());
		if (map.size() == 0) {
			TcyPluginWrapper.getPlugin().destroy();
		}
	}

	public synchronized void onNewIntent(Context ctx, Intent intent)
	{
		if (ctx == null) {
            return;
        }

	     String key = ctx.toString();
	     if(!map.containsKey(key))
	     {
		     return;
	     }
		
	     IPluginActivity item = map.get(ctx.toString());
	     item.onNewIntent(intent);
	}

	public synchronized void onActivityResult(Context ctx, int requestCode, int resultCode, Intent data)
	{
		if (ctx == null) {
            return;
        }

	     String key = ctx.toString();
	     if(!map.containsKey(key))
	     {
		     return;
	     }
		
	     IPluginActivity item = map.get(ctx.toString());
	     item.onActivityResult(requestCode, resultCode, data);
	}
	
	public synchronized void onRestart(Context ctx)
	{
		if (ctx == null) {
            return;
        }

	     String key = ctx.toString();
	     if(!map.containsKey(key))
	     {
		     return;
	     }
		
	     IPluginActivity item = map.get(ctx.toString());
	     item.onRestart();
	}
	
	
	public synchronized void onStart(Context ctx)
	{
		if (ctx == null) {
            return;
        }

	     String key = ctx.toString();
	     if(!map.containsKey(key))
	     {
		     return;
	     }
		
	     IPluginActivity item = map.get(ctx.toString()); 
	     item.onStart();
	}
	
}
