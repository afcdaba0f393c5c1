/*
 * Builds the parameter map for sharing the app from the stored share profile and hands it to the
 * inherited doShare together with the platform and listener. The profile JSON is parsed into a
 * Share, and an empty Share is used if parsing fails, so the later steps always have an object to
 * read. A shareType of 2 loads the big image asynchronously and shares it from the UI thread once
 * it arrives. Any other type fills in the link, image, title and description, takes app resources
 * for blank fields, and shares at once.
 */
package com.uc108.mobile.gamecenter.api;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.uc108.ctimageloader.HallImageLoader;
import com.uc108.ctimageloader.listener.CtImageLoadingListener;
import com.uc108.gamecenter.commonutils.utils.BitmapUtils;
import com.uc108.gamecenter.commonutils.utils.ChannelUtils;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.gamecenter.commonutils.utils.ToastUtils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.hall.HallApi;
import com.uc108.mobile.api.hall.bean.Share;
import com.uc108.mobile.ctsharesdk.tools.Utils;
import com.uc108.mobile.gamecenter.R;

import java.util.HashMap;

public class HallApiImpl extends HallApiImplBase
{

    @Override
    public void shareApp(final Activity activity, final int platform,
            final HallApi.ShareListener listener)
    {

        // A null activity returns before anything is built, and the listener is never called.
        if (activity == null)
        {
            return;
        }
        //QQ分享需检测是否安装QQ
        if (platform == 0 || platform != 2 || Utils.isQQClientAvailable(activity))
        {
            String keyShareJson = ApiManager.getProfileApi().getKeyShareJson();
            Share share;
            try
            {
                // A null result or a parse exception both end as a default Share below. A bad or
                // absent profile still shares on the text path, using only resource fallbacks.
                share = new Gson().fromJson(keyShareJson, new TypeToken<Share>() {}.getType());
            }
            catch (Exception e)
            {
                e.printStackTrace();
                share = null;
            }
            if (share == null)
            {
                share = new Share();
            }
            // 分享参数，整数键的含义由 doShare 约定
            final HashMap cpInfo = new HashMap<>();
            // Key 0 starts at 2. The big-image path overwrites it with 1 before calling doShare.
            cpInfo.put(0, 2);
            cpInfo.put("Activity", activity);
            if (share.shareType == 2)
            {
                // 大图分享：先加载图片再分享
                HallImageLoader.getInstance().loadImage(share.bigImgUrl, new CtImageLoadingListener()
                {
                    @Override
                    public void onLoadingComplete(final int result, String imageUrl, View view,
                            final Bitmap bitmap, String extra)
                    {
                        // The loader callback is handled on the activity's UI thread. A result of
                        // 0 counts as success; any other value reports onError, if a listener
                        // exists.
                        activity.runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                if (result == 0)
                                {
                                    cpInfo.put(0, 1);
                                    // This path sends only keys 0, 6 and "Activity": the
                                    // compressed bitmap goes in key 6, and no link, title or
                                    // description is added.
                                    cpInfo.put(6, BitmapUtils.compressBitmap(bitmap, 400.0F, 400));
                                    LogUtil.d("thmShare sharBigImg313");
                                    doShare(platform, cpInfo, listener);
                                }
                                else if (listener != null)
                                {
                                    listener.onError();
                                }
                            }
                        });
                    }

                    @Override
                    public void onLoadingStarted(String imageUrl, View view)
                    {
                    }
                });
            }
            else
            {
                if (TextUtils.isEmpty(share.url))
                {
                    // A blank share.url is replaced by the share_url resource, with the channel
                    // from ChannelUtils.getTcyChannel() formatted into it.
                    cpInfo.put(8, String.format(activity.getString(R.string.share_url), ChannelUtils.getTcyChannel()));
                }
                else
                {
                    cpInfo.put(8, share.url);
                }
                // The image goes either as a URL under key 5 or as a local bitmap under key 6,
                // never both.
                if (TextUtils.isEmpty(share.imgUrl))
                {
                    Bitmap launcherBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher);
                    // The launcher bitmap is scaled only when both sides exceed 100. A 144x144
                    // icon becomes 100x100 and the original is recycled. A 96x96 or 120x80 icon is
                    // sent unscaled.
                    if (launcherBitmap.getHeight() > 100 && launcherBitmap.getWidth() > 100)
                    {
                        Bitmap scaledBitmap = Bitmap.createScaledBitmap(launcherBitmap, 100, 100, true);
                        cpInfo.put(6, scaledBitmap);
                        launcherBitmap.recycle();
                    }
                    else
                    {
                        cpInfo.put(6, launcherBitmap);
                    }
                }
                else
                {
                    cpInfo.put(5, share.imgUrl);
                }
                if (TextUtils.isEmpty(share.title))
                {
                    cpInfo.put(1, activity.getResources().getString(R.string.tcy));
                }
                else
                {
                    cpInfo.put(1, share.title);
                }
                if (TextUtils.isEmpty(share.content))
                {
                    cpInfo.put(3, activity.getResources().getString(R.string.share_description));
                }
                else
                {
                    cpInfo.put(3, share.content);
                }
                doShare(platform, cpInfo, listener);
            }
        }
        else
        {
            //否则，吐个槽
            ToastUtils.showToastNoRepeat(R.string.toast_tips_uninstasll_qq);
        }
    }

}
