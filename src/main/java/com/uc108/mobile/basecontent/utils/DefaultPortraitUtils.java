/*
 * Loads a user's portrait into an image view, falling back to a bundled default head image when
 * the URL is missing or the load fails. The PortraitData and no-index overloads reduce to the
 * URL-and-index methods; a negative index picks the general default, otherwise an indexed one. For
 * CtSimpleDraweView, the view's lastSetPicture records the URL being shown and circle rounding
 * applies only to real portraits. For PortraitAndFrameView, the default is shown first with the
 * head frame, then replaced by the remote image.
 */
package com.uc108.mobile.basecontent.utils;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;

import com.ct108.tcysdk.data.struct.PortraitData;
import com.cymevo.m.widgets.portrait.PortraitAndFrameView;
import com.uc108.ctimageloader.HallImageLoader;
import com.uc108.ctimageloader.listener.CtControllerListener;
import com.uc108.ctimageloader.model.CtImageSize;
import com.uc108.ctimageloader.view.CtSimpleDraweView;
import com.uc108.gamecenter.commonutils.utils.CommonUtils;

/**
 * 默认头像以及用户头像加载工具类
 */
public class DefaultPortraitUtils {

    public static void loadPortrait(CtSimpleDraweView userPortrait, PortraitData mPortraitData) {
        // -1 selects the un-indexed default head.
        loadPortrait(userPortrait, mPortraitData, -1);
    }

    public static void loadPortrait(CtSimpleDraweView userPortrait, PortraitData mPortraitData,
                                    int headIndex) {
        if (userPortrait == null) {
            return;
        }
        String portraitUrl;
        // Null data becomes an empty URL, which routes to the default image below.
        if (mPortraitData == null) {
            portraitUrl = "";
        } else {
            portraitUrl = mPortraitData.portraiturl;
        }
        loadPortrait(userPortrait, portraitUrl,headIndex);
    }

    public static void loadPortrait(CtSimpleDraweView userPortrait, String portraitUrl, int headIndex) {
        if (userPortrait == null) {
            return;
        }
        int defaultHead;
        // Any negative index, such as -1, uses getHeadDefault() without an argument.
        if (headIndex < 0) {
            defaultHead = CommonUtils.getHeadDefault();

        } else {
            defaultHead = CommonUtils.getHeadDefault(headIndex);
        }
        // The default is addressed as a resource URI built from the returned id.
        final Uri defaultHeadUri=Uri.parse("res:///" + defaultHead);
        if (TextUtils.isEmpty(portraitUrl)) {
            // No remote image: show the default unrounded and clear lastSetPicture so it reflects
            // that no URL is set.
            userPortrait.setRoundAsCircle(false);
            userPortrait.lastSetPicture="";
            HallImageLoader.getInstance().loadImage(userPortrait, defaultHeadUri, true, false, null);
        } else {
            // Remote images are drawn as circles; the URL is recorded before the asynchronous load
            // starts.
            userPortrait.setRoundAsCircle(true);
            userPortrait.lastSetPicture=portraitUrl;
            load(userPortrait, portraitUrl, defaultHeadUri);
        }


    }

    private static void load(final CtSimpleDraweView userPortrait, String portraitUrl, final Uri defaultHeadUri) {
        HallImageLoader.getInstance().loadImage(userPortrait, Uri.parse(portraitUrl), true, false, new CtControllerListener() {
            @Override
            public void onSubmit(String id, Object callerContext) {

            }

            @Override
            public void onFinalImageSet(String id, CtImageSize imageInfo, Animatable animatable) {

            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                // A failed load clears the recorded URL and swaps in the default, keeping the
                // circle rounding set earlier.
                userPortrait.lastSetPicture="";
                HallImageLoader.getInstance().loadImage(userPortrait, defaultHeadUri, true, false, null);

            }

            @Override
            public void onRelease(String id) {

            }

            @Override
            public void onIntermediateImageSet(String id, CtImageSize imageInfo) {

            }

            @Override
            public void onIntermediateImageFailed(String id, Throwable throwable) {

            }
        });
    }

    public static void loadPortrait(PortraitAndFrameView userPortrait, PortraitData mPortraitData, int headIndex) {
        if (mPortraitData == null) {
            // Null data passes null for both portrait and frame, so only the default head is
            // loaded.
            loadPortrait(userPortrait, null, null, headIndex);
        } else {
            loadPortrait(userPortrait, mPortraitData.portraiturl, mPortraitData.headframeUrl, headIndex);
        }

    }

    public static void loadPortrait(final PortraitAndFrameView userPortrait, String portraitUrl,
                                    final String headframe, int headIndex) {
        if (userPortrait == null) {
            return;
        }
        int defaultHead;
        if (headIndex < 0) {
            defaultHead = CommonUtils.getHeadDefault();
        } else {
            defaultHead = CommonUtils.getHeadDefault(headIndex);
        }
        // The default goes in first as a placeholder, so something shows while the remote image
        // loads or when the URL is empty.
        userPortrait.loadPortrait("res:///" + defaultHead, headframe, false, null);
        if (!TextUtils.isEmpty(portraitUrl)) {
            userPortrait.loadPortrait(portraitUrl, headframe, true, new CtControllerListener() {
                @Override
                public void onSubmit(String id, Object callerContext) {

                }

                @Override
                public void onFinalImageSet(String id, CtImageSize imageInfo, Animatable animatable) {

                }

                @Override
                public void onFailure(String id, Throwable throwable) {
                    // On failure, reload the default with the same frame to replace whatever the
                    // failed request left.
                    userPortrait.loadPortrait("res:///" + defaultHead, headframe, false, null);
                }

                @Override
                public void onRelease(String id) {

                }

                @Override
                public void onIntermediateImageSet(String id, CtImageSize imageInfo) {

                }

                @Override
                public void onIntermediateImageFailed(String id, Throwable throwable) {

                }
            });
        }

    }
}
