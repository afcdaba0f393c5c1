/*
 * Wraps the Fresco image pipeline in a process-wide singleton for showing images in
 * CtSimpleDraweView and for fetching bitmaps by URL string. init configures the bitmap memory
 * cache and RGB_565 decoding, starts Fresco, and creates the executor that string-URL loads use
 * for their callbacks. The view overloads build a drawee controller, record the first URI path on
 * the view, wrap an optional CtControllerListener, and attach the controller on the main thread.
 * The string overloads fetch a decoded bitmap, find or create a local file for it, and report
 * through CtImageLoadingListener. The loading, prefetch and cache methods go through Fresco, so
 * init must run first.
 */
package com.uc108.ctimageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;

import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.common.internal.Supplier;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.image.QualityInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.cymevo.m.ctthread.ThreadManager;
import com.uc108.ctimageloader.listener.CtControllerListener;
import com.uc108.ctimageloader.listener.CtImageLoadingListener;
import com.uc108.ctimageloader.listener.CtImageLoadingProgressListener;
import com.uc108.ctimageloader.model.CtImageSize;
import com.uc108.ctimageloader.model.CtQualityInfo;
import com.uc108.ctimageloader.view.CtSimpleDraweView;
import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.gamecenter.commonutils.utils.AndroidViewUtils;
import com.uc108.gamecenter.commonutils.utils.BitmapUtils;

import java.io.File;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class HallImageLoader {
    /**
     * 100 * 1024 * 1024 = 104,857,600 bytes. It caps the total cache size, the eviction queue size
     * and the size of any single entry.
     */
    private static final int MAX_MEM = 100 * 1024 * 1024;
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static HallImageLoader instance = new HallImageLoader();
    /**
     * Static guard so Fresco.initialize and the thread pool are set up once per process; later
     * init calls return at once.
     */
    private static boolean isInit = false;
    private ConcurrentHashMap<String, CtImageLoadingListener> taskMap = new ConcurrentHashMap<>();

    public static HallImageLoader getInstance() {
        return instance;
    }

    /**
     * Built once at class load from the external storage root. Bitmaps saved by the URL loader go
     * here under random UUID names.
     */
    private static final String IMAGE_PATH = Environment.getExternalStorageDirectory() + "/tcy/hallimageloader/";

    public void init() {
        if (isInit) {
            return;
        }
        isInit = true;
        // Both entry caps are 100. Because the per-entry maximum equals MAX_MEM, one bitmap may
        // take the whole cache budget.
        final MemoryCacheParams bitmapCacheParams = new MemoryCacheParams(
                MAX_MEM, // Max total size of elements in the cache
                100,                     // Max entries in the cache
                MAX_MEM,                               // Max total size of elements in eviction queue
                100,                               // Max cache entries in eviction queue
                MAX_MEM);                                  // Max size of any cache entry
        // Returns the same params object on every call, so the cache limits stay fixed after init.
        Supplier<MemoryCacheParams> mSupplierMemoryCacheParams = new Supplier<MemoryCacheParams>() {
            @Override
            public MemoryCacheParams get() {
                return bitmapCacheParams;
            }
        };
        // Downsampling lets ResizeOptions shrink images while decoding. RGB_565 uses 2 bytes per
        // pixel instead of the 4 of ARGB_8888, with no alpha channel.
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(CtGlobalDataCenter.applicationContext)
                .setBitmapMemoryCacheParamsSupplier(mSupplierMemoryCacheParams)
                .setDownsampleEnabled(true)
                .setBitmapsConfig(Bitmap.Config.RGB_565)
                .build();
        Fresco.initialize(CtGlobalDataCenter.applicationContext, config);
        // Runs the subscriber callbacks of the string-URL loads. The field is null until init has
        // run.
        executor = Executors.newFixedThreadPool(100);
    }

    Executor executor;

    /**
     * Tries the URIs in order through first-available requests and shows the first one Fresco can
     * supply. A null or empty array reports onFailure("-1", null) and leaves the view untouched.
     */
    public void loadImage(final CtSimpleDraweView ctSimpleDraweeView, Uri[] uris, final boolean keepOldController, final CtControllerListener listener) {
        if (uris == null || uris.length == 0) {
            if (listener != null) {
                listener.onFailure("-1", null);
            }
            return;
        }
        PipelineDraweeControllerBuilder draweeControllerBuilder = Fresco.newDraweeControllerBuilder();
        if (uris != null) {
            ImageRequest[] firstImageRequests = new ImageRequest[uris.length];
            for (int i = 0; i < uris.length; i++) {
                firstImageRequests[i] = ImageRequest.fromUri(uris[i]);
            }
            draweeControllerBuilder.setFirstAvailableImageRequests(firstImageRequests);
        }
        // Only the first URI's path is recorded, even when a later URI ends up shown.
        ctSimpleDraweeView.lastSetPicture = uris[0].getPath();
        // A null listener leaves the builder with no controller listener.
        setControllerListener(listener, draweeControllerBuilder);
        if (keepOldController) {
            // Passing the current controller lets Fresco reuse it rather than create a new one.
            draweeControllerBuilder.setOldController(ctSimpleDraweeView.getController());
        }
        final DraweeController controller = draweeControllerBuilder.build();


        // The controller is attached directly on the UI thread. From any other thread it is posted
        // to the main handler, so it is attached only after this method returns.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {// UI线程
            ctSimpleDraweeView.setController(controller);
        } else {// 非UI线程，切换到主线程
            ThreadManager.getInstance().getMainThreadHandler().post(new Runnable() {
                @Override
                public void run() {
                    ctSimpleDraweeView.setController(controller);
                }
            });
        }
    }

    /**
     * @param autoSetAspectRatio 是否按控件尺寸（取不到时按屏幕尺寸）缩放图片
     */
    public void loadImage(final CtSimpleDraweView ctSimpleDraweeView, Uri uri, final boolean keepOldController, final boolean autoSetAspectRatio, final CtControllerListener listener) {
        // A null URI fails with the same "-1" id and does not touch the view.
        if (uri == null) {
            if (listener != null) {
                listener.onFailure("-1", null);
            }
            return;
        }
        final ImageRequest imageRequest;
        if (autoSetAspectRatio) {
            // If the view is not measured yet (width or height 0 or less), the screen size is
            // used. For example, a 0x0 view on a 1080x1920 phone gives ResizeOptions(1080, 1920).
            int imageViewWidth = AndroidViewUtils.getViewWidth(ctSimpleDraweeView);
            int imageViewHeight = AndroidViewUtils.getViewHeight(ctSimpleDraweeView);
            if (imageViewWidth <= 0 || imageViewHeight <= 0) {
                imageViewWidth = AndroidViewUtils.getPhoneWidth();
                imageViewHeight = AndroidViewUtils.getPhoneHeight();
            }
            // Progressive rendering lets progressive JPEGs show intermediate scans before the full
            // image.
            imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setProgressiveRenderingEnabled(true)
                    .setResizeOptions(new ResizeOptions(imageViewWidth, imageViewHeight))
                    .build();
        } else {
            imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setProgressiveRenderingEnabled(true)
                    .build();
        }
        final PipelineDraweeControllerBuilder draweeControllerBuilder = Fresco.newDraweeControllerBuilder();
        ctSimpleDraweeView.lastSetPicture = uri.getPath();
        setControllerListener(listener, draweeControllerBuilder);
        if (keepOldController) {
            draweeControllerBuilder.setOldController(ctSimpleDraweeView.getController());
        }
        // Unlike the array overload, the controller here is built inside the branch. Off the UI
        // thread, the posted runnable captures the builder and builds the controller on the main
        // thread.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {// UI线程
            // setAutoPlayAnimations starts animated images such as GIFs as soon as they are set.
            AbstractDraweeController ctSimpleDraweeViewController = draweeControllerBuilder.setImageRequest(imageRequest)
                    .setAutoPlayAnimations(true)
                    .build();
            ctSimpleDraweeView.setController(ctSimpleDraweeViewController);
        } else {// 非UI线程，切换到主线程
            ThreadManager.getInstance().getMainThreadHandler().post(new Runnable() {
                @Override
                public void run() {
                    AbstractDraweeController ctSimpleDraweeViewController = draweeControllerBuilder.setImageRequest(imageRequest)
                            .setAutoPlayAnimations(true)
                            .build();
                    ctSimpleDraweeView.setController(ctSimpleDraweeViewController);

                }
            });
        }
    }


    /**
     * Delegates with keepOldController and autoSetAspectRatio both fixed to true, so the view's
     * current controller is reused and the request is resized to the view.
     */
    public void loadImage(final CtSimpleDraweView ctSimpleDraweeView, Uri uri, final boolean keepOldController, final CtControllerListener listener) {
        loadImage(ctSimpleDraweeView, uri, true, true, listener);
    }

    private void setControllerListener(final CtControllerListener ctControllerListener, PipelineDraweeControllerBuilder draweeControllerBuilder) {
        if (ctControllerListener != null) {
            // Adapter that forwards each Fresco callback unchanged, except that ImageInfo is
            // converted to CtImageSize for the two image-set callbacks.
            draweeControllerBuilder.setControllerListener(new ControllerListener<ImageInfo>() {

                @Override
                public void onSubmit(String id, Object callerContext) {
                    ctControllerListener.onSubmit(id, callerContext);
                }

                @Override
                public void onFinalImageSet(
                        String id,
                        ImageInfo imageInfo,
                        Animatable animatable) {
                    ctControllerListener.onFinalImageSet(id, getCtImageSize(imageInfo), animatable);
                }

                @Override
                public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
                    ctControllerListener.onIntermediateImageSet(id, getCtImageSize(imageInfo));
                }

                @Override
                public void onIntermediateImageFailed(String id, Throwable throwable) {
                    ctControllerListener.onIntermediateImageFailed(id, throwable);
                }

                @Override
                public void onFailure(String id, Throwable throwable) {
                    ctControllerListener.onFailure(id, throwable);
                }

                @Override
                public void onRelease(String id) {
                    ctControllerListener.onRelease(id);
                }
            });
        }
    }

    /**
     * Returns null for a null ImageInfo. Otherwise it copies the width, height and quality flags
     * into CtImageSize with a nested CtQualityInfo.
     */
    private CtImageSize getCtImageSize(ImageInfo imageInfo) {
        if (imageInfo == null) {
            return null;
        }
        CtImageSize ctImageSize = new CtImageSize(imageInfo.getWidth(), imageInfo.getHeight());
        QualityInfo qualityInfo = imageInfo.getQualityInfo();
        CtQualityInfo ctQualityInfo = new CtQualityInfo(qualityInfo.getQuality(), qualityInfo.isOfGoodEnoughQuality(), qualityInfo.isOfFullQuality());
        ctImageSize.ctQualityInfo = ctQualityInfo;
        return ctImageSize;
    }

    private static String getUrlSuffix(String url, boolean cutAtSign) {
        String path = Uri.parse(url).getPath();
        if (path == null) {
            return "";
        }
        if (cutAtSign && path.lastIndexOf("@") >= 0) {
            path = path.substring(0, path.lastIndexOf("@"));
        }
        String name = path.substring(path.lastIndexOf("/") + 1);
        int dot = name.lastIndexOf(".");
        return dot >= 0 ? name.substring(dot) : "";
    }

    /**
     * Trims the main disk cache first, then looks up a SimpleCacheKey built from the raw URL
     * string.
     */
    public boolean isCacheInDisk(String url) {
        //清除无用图片
        Fresco.getImagePipelineFactory().getMainFileCache().trimToMinimum();
        return Fresco.getImagePipelineFactory().getMainFileCache().hasKey(new SimpleCacheKey(url));
    }

    public void loadImage(final String imageUrl, final CtImageLoadingListener listener) {
        loadImage(imageUrl, 0, 0, listener);
    }

    /**
     * Note the argument order, height before width, while ResizeOptions takes width first.
     * Resizing applies only when both are positive, so the 0, 0 passed by the two-argument
     * overload decodes at full size.
     */
    public void loadImage(final String url, int height, int width,
                          final CtImageLoadingListener listener, final CtImageLoadingProgressListener progressListener) {
        try {
            ImageDecodeOptions imageDecodeOptions = ImageDecodeOptions.newBuilder().build();
            ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(url));
            if (height > 0 && width > 0) {
                imageRequestBuilder.setResizeOptions(new ResizeOptions(width, height));
            }
            ImageRequest imageRequest = imageRequestBuilder.setImageDecodeOptions(imageDecodeOptions)
                    .setAutoRotateEnabled(true)
                    .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                    .setProgressiveRenderingEnabled(true).build();
            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            // This loader instance is passed as the caller context.
            final DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(imageRequest, this);
            BaseBitmapDataSubscriber subscriber = new BaseBitmapDataSubscriber() {

                @Override
                protected void onNewResultImpl(Bitmap bitmap) {
                    // A missing or recycled bitmap is reported as LOADFAILED with an empty path.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        String localPath;
                        // Looks up the disk-cache file under a SimpleCacheKey of the raw URL and
                        // casts the result to FileBinaryResource.
                        FileBinaryResource resource = (FileBinaryResource) Fresco.getImagePipelineFactory().getMainFileCache().getResource(new SimpleCacheKey(url));
                        // Three cases: a disk-cache hit returns that file's path, a URL starting
                        // with "res" and no hit returns "", and anything else is saved to
                        // IMAGE_PATH first.
                        if (resource != null || url.startsWith("res")) {
                            if (resource != null) {
                                File file = resource.getFile();
                                localPath = file.getAbsolutePath();
                            } else {
                                localPath = "";
                            }
                        } else {
                            //不是磁盘缓存、非本地图片，先保存到磁盘，再返回
                            Bitmap copy = Bitmap.createBitmap(bitmap);
                            // URLs containing "@!" take their suffix with the path cut at the last
                            // "@", so the saved file keeps only the real extension.
                            if (url.contains("@!")) {
                                localPath = IMAGE_PATH + String.valueOf(UUID.randomUUID()) + getUrlSuffix(url, true);
                            } else {
                                localPath = IMAGE_PATH + String.valueOf(UUID.randomUUID()) + getUrlSuffix(url, false);
                            }
                            // Saved at quality 100 on the executor thread, before the listener is
                            // called, so localPath already exists when onLoadingComplete runs.
                            BitmapUtils.saveImageToSD(localPath, copy, 100);
                        }
                        // The listener receives the pipeline's bitmap itself, not the copy that
                        // was written to disk.
                        listener.onLoadingComplete(CtImageLoadingListener.LOADSUCCEED, url, null, bitmap, localPath);
                    } else {
                        listener.onLoadingComplete(CtImageLoadingListener.LOADFAILED, url, null, null, "");
                    }
                    // Runs after either listener call in this callback, which releases the
                    // pipeline's hold on the result.
                    dataSource.close();
                }

                @Override
                protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                    // Reports LOADFAILED with an empty local path.
                    listener.onLoadingComplete(CtImageLoadingListener.LOADFAILED, url, null, null, "");
                }
            };
            // Callbacks run on the executor's pool threads, not the main thread, so listeners must
            // switch threads for UI work.
            dataSource.subscribe(subscriber, executor);
        } catch (OutOfMemoryError e) {

        }
    }

    public void loadImage(final String url, int height, int width, final CtImageLoadingListener listener) {
        loadImage(url, height, width, listener, null);
    }

    /**
     * Does nothing for a null or empty URL. Otherwise it warms both the decoded-bitmap cache and
     * the disk cache.
     */
    public void prefetchImage(String url) { //预加载图片
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The same request object is passed to both prefetch calls.
        ImageRequest biggerInRight = ImageRequest.fromUri(url);
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        imagePipeline.prefetchToBitmapCache(biggerInRight, null);//预加载到BitmapCache
        imagePipeline.prefetchToDiskCache(biggerInRight, null);//预加载到FileCache
    }

    /**
     * Warms only the disk cache, with no decode. An empty URL is ignored.
     */
    public void prefetchImageToDiskCache(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Fresco.getImagePipeline().prefetchToDiskCache(ImageRequest.fromUri(url), null);
    }

    /**
     * Decodes into the bitmap memory cache only. An empty URL is ignored.
     */
    public void prefetchImageToBitmapCache(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Fresco.getImagePipeline().prefetchToBitmapCache(ImageRequest.fromUri(url), null);
    }

    /**
     * 清除图片数据
     */
    public void cleanImageData() {
        // Clears the disk caches before the memory caches. Any exception is printed and not
        // rethrown.
        try {
            Fresco.getImagePipeline().clearDiskCaches();
            Fresco.getImagePipeline().clearMemoryCaches();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 获取磁盘图片数据大小
     */
    public long getDiskCacheSize() {
        // Stays 0 if Fresco throws, for example when init has not run.
        long size = 0;
        try {
            //清除无用图片
            Fresco.getImagePipelineFactory().getMainFileCache().trimToMinimum();
            // The reported size is measured after trimToMinimum, so it reflects the cache after
            // trimming.
            size = Fresco.getImagePipelineFactory().getMainFileCache().getSize();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return size;
    }

}
