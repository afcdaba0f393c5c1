package org.cocos2dx.plugin;

import com.uc108.ctimageloader.data.ImageData;

import java.util.Hashtable;

/**
 * Images are keyed by user id, url and size; online loads answer through ImageLoaderWrapper.
 */
public interface InterfaceImageLoader extends InterfaceBase {
    public final static int PluginType = 8;
    /**
     * session comes back unchanged to ImageLoaderWrapper.onImageLoaderLoadOnlineResult with the
     * state and path.
     */
    public void loadOnlineImage(int userid, String url, String size, String session);
    public boolean isLocalImageExist(int userid, String url, String size);
    /**
     * Answers synchronously and, unlike the other lookups, takes no size.
     */
    public ImageData getLocalImage_sync(int userid, String url);
    public void setImageData(int userid, String url, String size, String imagePath);
    public void deleteImageData(int userid);
    public String getSDKVersion();
    public String getPluginVersion();
    public void configDeveloperInfo(Hashtable<String, String> cpInfo);
    public void setDebugMode(boolean isDebug);
}
