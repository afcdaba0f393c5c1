/*
 * A singleton facade that forwards image loads to HallImageLoader. The user-scoped overloads ask
 * for a sized variant by appending "@!" and the size to the URL. When such a load reports
 * LOADSUCCEED, they record an ImageData (userid, unsized url, fileName, size) through
 * PortraitImageDataOperator. isLocalImageExist and getLocalImageData read those records back
 * later. The overloads that take a CtSimpleDraweView put the loaded bitmap on the view through the
 * UI-thread executor instead of handing it to a caller.
 */
package com.uc108.ctimageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.uc108.ctimageloader.data.ImageData;
import com.uc108.ctimageloader.database.PortraitImageDataOperator;
import com.uc108.ctimageloader.listener.CtImageLoadingListener;
import com.uc108.ctimageloader.listener.CtImageLoadingProgressListener;
import com.uc108.ctimageloader.listener.ImageLoaderListener;
import com.uc108.ctimageloader.model.CtImageSize;
import com.uc108.ctimageloader.view.CtSimpleDraweView;

import java.io.File;
import java.util.ArrayList;

public class CtImageLoader
{
    /**
     * Created lazily on the first getInstance call and reused for every later call.
     */
    private static CtImageLoader instance;
    
    public static CtImageLoader getInstance()
    {
        if(instance == null)
        {
            instance = new CtImageLoader();
        }
        return instance;
    }
    
    public void init(Context context)
    {
        HallImageLoader.getInstance().init() ;
    }
    
    public void loadImage(final String userid, final String url, final String size,
            final CtImageLoadingListener listener)
    {
        try
        {
            HallImageLoader.getInstance().loadImage(url+"@!"+size, new CtImageLoadingListener()
            {
                
                @Override
                public void onLoadingStarted(String imageUri, View view)
                {
                    listener.onLoadingStarted(url, view);
                }
                
                @Override
                public void onLoadingComplete(int code, String imageUri,
                        View view, final Bitmap bitmap,String fileName)
                {
                    // Only a success is recorded, keyed by the unsized url and the size, so
                    // isLocalImageExist can later match it against the file name the loader
                    // reported.
                    if(code == CtImageLoadingListener.LOADSUCCEED)
                    {
                        CtImageLoader.getInstance().setImageData(new ImageData(userid, url,fileName, size));
                    }
                    // Called for every result code, after any record has been stored.
                    listener.onLoadingComplete(code, imageUri, view, bitmap,fileName);
                }
            });
        }
        catch (Exception e)
        {
            // Only exceptions thrown while the request is being started land here. The listener
            // then gets LOADFAILED with every other argument null, so it must accept nulls.
            e.printStackTrace();
            listener.onLoadingComplete(CtImageLoadingListener.LOADFAILED, null, null, null,null);
        }
    }
    
    /**
     * 普通加载图片
     * @param url
     * @param listener
     */
    public void loadImage(String url,CtImageLoadingListener listener)
    {
        HallImageLoader.getInstance().loadImage(url, listener);
    }
    
    public void loadImage(String url,int h,int w,CtImageLoadingListener listener)
    {
        HallImageLoader.getInstance().loadImage(url,h,w,listener);
    }
    
    /**
     * Follows the same flow as the first user overload, but passes 0 for both dimensions and also
     * hands the progress listener to HallImageLoader.
     */
    public void loadImage(final String userid, final String url, final String size,
            final CtImageLoadingListener listener,CtImageLoadingProgressListener figureLoadingProgressListener)
    {
        HallImageLoader.getInstance().loadImage(url+"@!"+size,0,0, new CtImageLoadingListener()
        {
            
            @Override
            public void onLoadingStarted(String imageUri, View view)
            {
                listener.onLoadingStarted(url, view);
            }
            
            @Override
            public void onLoadingComplete(int code, String imageUri,
                    View view, final Bitmap bitmap,String fileName)
            {
                if(code == CtImageLoadingListener.LOADSUCCEED)
                {
                    CtImageLoader.getInstance().setImageData(new ImageData(userid, url, fileName, size));
                }
                listener.onLoadingComplete(code, imageUri, view, bitmap,fileName);
            }
        },figureLoadingProgressListener);
    }

    /**
     * Nothing is reported back to the caller, and any code other than LOADSUCCEED leaves the view
     * unchanged.
     */
    public void loadImage(final String userid, final String url, final String size,
            final CtSimpleDraweView draweView)
    {
        HallImageLoader.getInstance().loadImage(url+"@!"+size, new CtImageLoadingListener()
        {
            
            @Override
            public void onLoadingStarted(String imageUri, View view)
            {
            }
            
            @Override
            public void onLoadingComplete(int code, String imageUri,
                    View view, final Bitmap bitmap,String fileName)
            {
                if(code == CtImageLoadingListener.LOADSUCCEED)
                {
                    CtImageLoader.getInstance().setImageData(new ImageData(userid, url, fileName, size));
                    // The completion callback may arrive off the main thread, so the bitmap
                    // assignment goes through the UI-thread executor, as Android views require.
                    UiThreadImmediateExecutorService.getInstance()
                            .execute(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    draweView.setImageBitmap(bitmap);
                                }
                            });
                }
            }
        });
    }
    
    /**
     * Reports to an ImageLoaderListener: onLoadingComplete for LOADSUCCEED, onLoadingFailed for
     * LOADFAILED, and nothing for any other code.
     */
    public void loadImage(final String userid, final String url, final String size,
            final CtSimpleDraweView draweView, final ImageLoaderListener listener)
    {
        HallImageLoader.getInstance().loadImage(url+"@!"+size, new CtImageLoadingListener()
        {
            
            @Override
            public void onLoadingStarted(String imageUri, View view)
            {
                listener.onLoadingStarted(imageUri,draweView);
            }
            
            @Override
            public void onLoadingComplete(int code, String imageUri,
                    View view, final Bitmap bitmap,String fileName)
            {
                if(code == CtImageLoadingListener.LOADSUCCEED)
                {
                    CtImageLoader.getInstance().setImageData(new ImageData(userid, url, fileName, size));
                    UiThreadImmediateExecutorService.getInstance()
                            .execute(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    draweView.setImageBitmap(bitmap);
                                }
                            });
                    // Called right after the view update is handed to the executor, so the
                    // listener may run before the view shows the bitmap.
                    listener.onLoadingComplete(imageUri,fileName,draweView, bitmap);
                }
                else if(code == CtImageLoadingListener.LOADFAILED)
                {
                    listener.onLoadingFailed(imageUri, draweView);
                }
            }
        });
    }
    
    /**
     * Loads a plain URL without a size suffix, and this load stores no ImageData record.
     */
    public void loadImage(final String url, final CtSimpleDraweView draweView)
    {
        HallImageLoader.getInstance().loadImage(url, new CtImageLoadingListener()
        {
            
            @Override
            public void onLoadingStarted(String imageUri, View view)
            {
            }
            
            @Override
            public void onLoadingComplete(int code, String imageUri,
                    View view, final Bitmap bitmap,String fileName)
            {
                if(code == CtImageLoadingListener.LOADSUCCEED)
                {
                    UiThreadImmediateExecutorService.getInstance()
                            .execute(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    draweView.setImageBitmap(bitmap);
                                }
                            });
                }
            }
        });
    }
    
    /**
     * 用户本地图片是否存在
     * @param userid
     * @param url
     * @param size
     * @return
     */
    public boolean isLocalImageExist(String userid,String url,String size)
    {
        // Returns true only when a stored record for this user and size has exactly this url and
        // its file still exists. An empty record list or a null url gives false.
        ArrayList<ImageData> lis = PortraitImageDataOperator.getUserAvatar(userid, size);
        if(lis.isEmpty())
        {
            return false;
        }
        if(url == null)
        {
            return false ;
        }
        for(int i = 0;i < lis.size();i++)
        {
            ImageData imageData = lis.get(i);
            // The record alone is not enough, because the file may have been removed after the
            // record was saved, so its existence on disk is checked too.
            File file = new File(imageData.path);
            if(imageData.url.equals(url) && file.exists())
            {
                return true;
            }
        }
        return false;
    }
    
    /**
     * 获取用户本地图片
     * @param userid
     * @param size
     * @return
     */
    public ImageData getLocalImageData(String userid,String size)
    {
        // Returns the first record if its path is non-empty, otherwise the second record if there
        // is one, without checking that one's path. For example, [A(path ""), B] gives B and
        // [A(path "")] gives null.
        ArrayList<ImageData> lis = PortraitImageDataOperator.getUserAvatar(userid, size);
        if(lis.isEmpty())
        {
            return null;
        }
        if(lis.get(0) != null && !TextUtils.isEmpty(lis.get(0).path))
        {
            return lis.get(0);
        }
        if(lis.size() > 1)
        {
            return lis.get(1);
        }
        return null;
    }
    
    /**
     * 按指定尺寸加载图片
     * @param url
     * @param size
     * @param listener
     */
    public void loadImageCommon(String url,CtImageSize size,
            CtImageLoadingListener listener)
    {
        // Height is passed before width, matching the (url, h, w, listener) order used by the
        // other HallImageLoader.loadImage call.
        HallImageLoader.getInstance().loadImage(url, size.height,size.width, listener);
    }
    
    /**
     * 保存图片信息
     * @param data
     */
    public void setImageData(ImageData data)
    {
        // Each user-scoped loadImage overload calls this on LOADSUCCEED, which is where the
        // records read by the two lookup methods come from.
        PortraitImageDataOperator.addPortraitImageData(data);
    }
    
    /**
     * 删除数据
     * @param userid
     */
    public void deleteImageData(String userid)
    {
        // Removes the records that setImageData stored for this user.
        PortraitImageDataOperator.deletePortraitImageData(userid);
    }
}
