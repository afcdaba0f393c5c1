/*
 * Static helpers that turn image URLs into Uris and load them into a CtSimpleDraweView, mostly
 * through HallImageLoader. URLs containing ALIYUN_IMAGE are rewritten to WebP variants; off Wi-Fi
 * a reduced variant is chosen unless the full one is already in the disk cache. When a load
 * finishes, the shared StateListener is told and any Animatable is started; startAnim stops it
 * after 1200 ms and reports both events to the shared AnimatorListerer. Both listeners are static
 * and shared by every view, so set them before loading and clear the animator listener with
 * removeAnimatorListener when done. Some overloads send URLs ending in .webp (and, in one
 * overload, .gif) straight to a Fresco controller instead.
 */
package com.uc108.ctimageloader;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.uc108.ctimageloader.listener.CtControllerListener;
import com.uc108.ctimageloader.model.CtImageSize;
import com.uc108.ctimageloader.view.CtSimpleDraweView;
import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.gamecenter.commonutils.utils.NetUtils;

public class HallFrescoImageLoader {

    /**
     * Set by loadGif and cleared by removeAnimatorListener. It receives start and stop events from
     * every animation started by startAnim, not only the one whose load set it.
     */
    private static AnimatorListerer mAnimatorListerer;
    /**
     * Notified on each final image delivered through controllerListener or through the wrapper
     * listener in loadImage.
     */
    private static StateListener mStateListener;
    /**
     * Only URLs containing this marker get the WebP rewriting in getImageWebUri and
     * getSmallImageWebUri.
     */
    private static final String ALIYUN_IMAGE = "img.hall.example";
    /**
     * Does nothing for a null Animatable. Otherwise it starts the animation, notifies the listener
     * and schedules the stop.
     */
    private static void startAnim(final Animatable anim) {
        if (anim != null) {
            anim.start();
            if (mAnimatorListerer != null) {
                mAnimatorListerer.onAnimStart();
            }
            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    anim.stop();
                    // The field is read again when the timer fires, so calling
                    // removeAnimatorListener before then suppresses onAnimStop.
                    if (mAnimatorListerer != null) {
                        mAnimatorListerer.onAnimStop();
                    }
                }
            }, 1200);
        }
    }

    public interface StateListener {
        void onLoadFinished();
    }

    public static void setStateListener(StateListener listener) {
        HallFrescoImageLoader.mStateListener = listener;
    }

    /**
     * Passes two Uris to the two-Uri loadImage: the local file first and the small web variant
     * second. An empty url is replaced with "" so that Uri.parse never receives null.
     */
    public static void displaySmallAvatar(final CtSimpleDraweView draweView, String path,
                                          String url) {

        if (draweView == null) {
            return;
        }
        if (TextUtils.isEmpty(url))
            url = "";
        loadImage(draweView, Uri.parse("file://" + path), getSmallImageWebUri(url));
    }

    public static void displaySmallAvatar(final CtSimpleDraweView draweView,
            String url) {
        if (draweView == null) {
            return;
        }
        if (TextUtils.isEmpty(url))
            url = "";
        loadImage(draweView, getSmallImageWebUri(url));
    }


    /**
     * Same as displaySmallAvatar, but with the full-size web variant from getImageWebUri.
     */
    public static void loadImage(final CtSimpleDraweView draweView, String path,
                                 String url) {

        if (draweView == null) {
            return;
        }
        if (TextUtils.isEmpty(url))
            url = "";
        loadImage(draweView, Uri.parse("file://" + path), getImageWebUri(url));
    }


    public static void loadImage(final CtSimpleDraweView draweView, String url, boolean isCdnUrl) {
        loadImage(draweView, url, isCdnUrl, null);
    }
    /**
     * When isCdnUrl is false the URL is parsed unchanged. The caller's listener is wrapped so that
     * the state listener and startAnim run before it.
     */
    public static void loadImage(final CtSimpleDraweView draweView, String url, boolean isCdnUrl, final CtControllerListener ctControllerListener) {
        if (draweView == null) {
            return;
        }
        if (TextUtils.isEmpty(url))
            url = "";
        final Uri uri;
        if (isCdnUrl) {
            uri = getImageWebUri(url);
        } else {
            uri = getImageWebUri(url, false);
        }
	    CtControllerListener ListenerTmp = new CtControllerListener()
        {
            @Override
            public void onFinalImageSet(String imageUri,CtImageSize imageSize,
                                          Animatable anim)
            {
                if(mStateListener != null)
                {
                    mStateListener.onLoadFinished();
                }
                startAnim(anim);
                // A null size ends the callback here, so the caller's onFinalImageSet is skipped
                // in that case.
                if(imageSize == null)
                    return;
                if(ctControllerListener != null)
                    ctControllerListener.onFinalImageSet(imageUri, imageSize, anim);
            }

            @Override
            public void onIntermediateImageSet(String imageUri,
            CtImageSize imageSize)
            {}

            @Override
            public void onFailure(String imageUri, Throwable throwable)
            {
                if(ctControllerListener != null)
                    ctControllerListener.onFailure(imageUri, throwable);
            }

            @Override
            public void onIntermediateImageFailed(String imageUri, Throwable throwable) {

            }

            @Override
            public void onRelease(String imageUri)
            {

            }

			 @Override
			public void onSubmit(String imageUri,Object callerContext)
			{

			}
        };
        // The caller's listener is replaced by the wrapper; its intermediate callbacks are
        // therefore never invoked.
        HallImageLoader.getInstance().loadImage(draweView, uri, true, ListenerTmp);
    }

    /**
     * Rewrites the URL but hands the caller's listener straight to HallImageLoader, so this
     * class's state listener and startAnim are not involved.
     */
    public static void loadAvatar(final CtSimpleDraweView draweView,
            String url, CtControllerListener listener) {

        if (draweView == null) {
            return;
        }
        if (TextUtils.isEmpty(url))
            url = "";
        HallImageLoader.getInstance().loadImage(draweView,  getImageWebUri(url), true, listener);
    }

    public static void loadImage(CtSimpleDraweView draweView, String url, CtControllerListener listener) {
        // Skips the load when the view's tag equals url. draweView must be non-null, because
        // getTag is called before the null check in the overload it delegates to.
        if (draweView.getTag() != null && draweView.getTag().equals(url))
            return;
        loadImage(draweView, url, true, listener);
    }
    public static void loadImage(final CtSimpleDraweView draweView, String url) {
        if (url == null) return;
        // A .webp URL goes straight to a Fresco controller with autoplay, skipping
        // HallImageLoader, the URL rewriting and every listener. The suffix check is
        // case-sensitive.
        if (url.endsWith(".webp")) {
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(url)
                    .setAutoPlayAnimations(true)
                    .build();

            draweView.setController(controller);
        } else {
            loadImage(draweView, url , (CtControllerListener) null);
        }
    }

    /**
     * Like the two-argument version, but it also sends .gif URLs straight to Fresco and lets the
     * caller choose whether animations autoplay.
     */
    public static void loadImage(boolean isAutoPlayAnimations, final CtSimpleDraweView draweView, String url) {
        if (url == null) return;
        if (url.endsWith(".webp")) {
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(url)
                    .setAutoPlayAnimations(isAutoPlayAnimations)
                    .build();

            draweView.setController(controller);
        } else if (url.endsWith(".gif")) {
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(url)
                    .setAutoPlayAnimations(isAutoPlayAnimations)
                    .build();

            draweView.setController(controller);
        } else {
            loadImage(draweView, url , (CtControllerListener) null);
        }
    }

    /**
     * Same body as loadAvatar: the URL is rewritten and the caller's listener is passed through
     * unwrapped.
     */
    public static void loadImageForMenu(final CtSimpleDraweView draweView,
            String url, CtControllerListener listener) {
        if (draweView == null) {
            return;
        }
        if (TextUtils.isEmpty(url))
            url = "";
        HallImageLoader.getInstance().loadImage(draweView, getImageWebUri(url), true, listener);
    }



    /**
     * The listener is stored in the shared static field before loading, so it also receives events
     * from later animations until it is replaced or removed. url must be non-null, because
     * Uri.parse(null) throws.
     */
    public static void loadGif(final CtSimpleDraweView draweView, String url,
                               AnimatorListerer animatorListener) {

        if (draweView == null) {
            return;
        }
        mAnimatorListerer = animatorListener;
        loadImage(draweView, Uri.parse(url));
    }

    /**
     * Passes a null listener, so none of this class's listener logic, including startAnim, runs
     * for this load.
     */
    public static void loadGifAuto(final CtSimpleDraweView draweView, String url) {

        if (draweView == null) {
            return;
        }
        loadImageAuto(draweView, Uri.parse(url));
    }

    public static void setGifRes(final CtSimpleDraweView draweView, final int drableId) {
        String url = "res://" + CtGlobalDataCenter.applicationContext.getPackageName() + "/" + drableId;
        Uri uri = Uri.parse(url);
        HallImageLoader.getInstance().loadImage(draweView, uri, true, null);
    }

    private static void loadImage(CtSimpleDraweView draweView, Uri smallUri, Uri originUri) {
        // The local small Uri comes first and the web Uri second.
        Uri[] uris = new Uri[]{smallUri, originUri};
        HallImageLoader.getInstance().loadImage(draweView, uris, true, controllerListener);
    }

    private static void loadImage(CtSimpleDraweView draweView, Uri uri) {
        if (uri == null)
            return;
        // Same .webp shortcut as the public two-argument loadImage, checked on the Uri's string
        // form.
        if (uri.toString().endsWith(".webp")) {
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(uri)
                    .setAutoPlayAnimations(true)
                    .build();

            draweView.setController(controller);
        } else {
            HallImageLoader.getInstance().loadImage(draweView, uri, true, controllerListener);
        }
    }

    private static void loadImageAuto(CtSimpleDraweView draweView, Uri uri) {
        HallImageLoader.getInstance().loadImage(draweView, uri, true, null);
    }

    private static void loadLocalImage(CtSimpleDraweView draweView, Uri uri) {
        HallImageLoader.getInstance().loadImage(draweView, uri, true, controllerListener);
    }
    /**
     * Shared by the private loaders. On the final image it notifies the state listener and starts
     * any animation; on failure it does nothing.
     */
    private static final CtControllerListener controllerListener = new CtControllerListener() {
        @Override
        public void onSubmit(String imageUri,Object callerContext) {

        }

        @Override
        public void onFinalImageSet(String imageUri,CtImageSize imageSize,
                                      Animatable anim)
        {
            if(mStateListener != null)
            {
                mStateListener.onLoadFinished();
            }
            startAnim(anim);
        }

        @Override
        public void onIntermediateImageSet(String imageUri,CtImageSize imageSize)
        {
        }

        @Override
        public void onFailure(String imageUri, Throwable throwable) {

        }

        @Override
        public void onIntermediateImageFailed(String imageUri, Throwable throwable) {

        }

        @Override
        public void onRelease(String imageUri) {

        }
    };

    public interface AnimatorListerer {
        void onAnimStart();

        void onAnimStop();
    }

    public static void removeAnimatorListener() {
        mAnimatorListerer = null;
    }

    private static Uri getImageWebUri(String normalPic, boolean isCdnUrl) {
        //WEBP processing
        if (isCdnUrl && normalPic != null && normalPic.contains(ALIYUN_IMAGE)) {
            if (NetUtils.hasWifiNetWork()) {
                normalPic = getAliyunImageUrl(normalPic, false,false);
            } else {
                if (isCacheInDisk(getAliyunImageUrl(normalPic, false,false))) {
                    normalPic = getAliyunImageUrl(normalPic, false,false);
                } else {
                    normalPic = getAliyunImageUrl(normalPic, true,false);
                }
            }
        }

        return Uri.parse(normalPic);
    }

    private static Uri getImageWebUri(String normalPic) {
        //WEBP processing
        if (normalPic != null && normalPic.contains(ALIYUN_IMAGE)) {
            if (NetUtils.hasWifiNetWork()) {
                normalPic = getAliyunImageUrl(normalPic, false,false);
            } else {
                if (isCacheInDisk(getAliyunImageUrl(normalPic, false,false))) {
                    normalPic = getAliyunImageUrl(normalPic, false,false);
                } else {
                    normalPic = getAliyunImageUrl(normalPic, true,false);
                }
            }
        }

        return Uri.parse(normalPic);
    }

    private static Uri getSmallImageWebUri(String smallPic) {
        //WEBP processing
        if (smallPic != null && smallPic.contains(ALIYUN_IMAGE)) {
            if (NetUtils.hasWifiNetWork()) {
                smallPic = getAliyunImageUrl(smallPic, false,true);
            } else {
                if (isCacheInDisk(getAliyunImageUrl(smallPic, false,true))) {
                    smallPic = getAliyunImageUrl(smallPic, false,true);
                } else {
                    smallPic = getAliyunImageUrl(smallPic, true,true);
                }
            }
        }

        return Uri.parse(smallPic);
    }

    private static String getAliyunImageUrl(String url, boolean lowQuality,boolean isSmall) {
        if(lowQuality && isSmall){
            return (url != null && url.contains("@")) ? (url + "_50q_50p.webp") : (url + "@50q_50p.webp");
        } else {
            String webpUrl = (url != null && url.contains("@")) ? (url + ".webp") : (url + "@.webp");
            String qualityUrl = lowQuality ? ((url != null && url.contains("@")) ? (url + "_50q.webp") : (url + "@50q.webp")) : webpUrl;
            // In this branch lowQuality and isSmall are never both true, so at most one of the two
            // suffixes applies.
            return isSmall ? ((url != null && url.contains("@")) ? (url + "_50p.webp") : (url + "@50p.webp")) : qualityUrl;
        }
    }

    public static boolean isCacheInDisk(String url) {
        // Callers pass the full-quality URL here so they can prefer it when it is already cached.
        return  HallImageLoader.getInstance().isCacheInDisk(url);
    }

    public static void prefetchImage(String url) {
        // Passes the URL as given, without WebP rewriting.
        HallImageLoader.getInstance().prefetchImage(url);
    }
}
