/*
 * Shows a 60 dp strip along the bottom of an activity as a sub-panel window in that activity's
 * WindowManager, lifted above the on-screen navigation keys, offering to install the finished
 * update. The constructor builds the layout parameters and the view. show adds the view and
 * schedules close after 6 seconds. The install button and the close icon also call close, so close
 * can run more than once and must cope with a view that is already gone.
 */
package com.uc108.mobile.gamecenter.ui;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.ct108.download.DownloadTask;
import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.gamecenter.commonutils.utils.FileUtils;
import com.uc108.gamecenter.commonutils.utils.PxUtils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.gamecenter.R;
import com.uc108.mobile.gamelibrary.download.GameDownloadManager;
import com.uc108.mobile.gamelibrary.util.GameUtils;

import java.lang.reflect.Method;

public class TcyUpdateCompleteDialog {

    private WindowManager windowManager;
    private WindowManager.LayoutParams windowWMParams;

    private View mainView;
    private Button installBtn;
    private ImageView closeIv;


    public TcyUpdateCompleteDialog(Activity activity){
        initWindow(activity);
        initLayout(activity);
    }

    public void show(){
        try{
            // addView can throw, for instance when the activity's window token is no longer valid;
            // the error is only printed and the timed close is still scheduled.
            windowManager.addView(mainView, windowWMParams);
        }
        catch(Exception e){
            e.printStackTrace();
        }
        // new Handler() binds to the calling thread's Looper, so show must be called on a thread
        // that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                close();
            }
        }, 6000);
    }

    public void close(){
        try {
            // From API 19, isAttachedToWindow lets a repeated close skip removal; below that,
            // removeView is attempted anyway and the exception for a detached view is swallowed.
            if (Build.VERSION.SDK_INT >= 19) {
                if (mainView.isAttachedToWindow()) {
                    windowManager.removeView(mainView);
                }
            }
            else
            {
                windowManager.removeView(mainView);
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }


    private void initWindow(Activity activity) {
        windowManager = activity.getWindowManager();
        windowWMParams = new WindowManager.LayoutParams();
        //设置window type
        windowWMParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL;
        //设置图片格式
        windowWMParams.format = PixelFormat.RGBA_8888;
        //窗口外的触摸事件交给其他窗口处理
        windowWMParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        //调整悬浮窗显示的停靠位置为底部
        windowWMParams.gravity = Gravity.BOTTOM;
        // 设置x、y初始值，相对于gravity
        windowWMParams.x = 0;
        // Raises the window by the navigation bar height so it sits above the on-screen keys
        // rather than behind them.
        windowWMParams.y = getVirtualKeyHeight(activity);
        // 设置悬浮窗口长宽数据
        windowWMParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowWMParams.height = PxUtils.dip2px(60);
        windowWMParams.windowAnimations = R.style.TcyUpdateCompleteAnimation;
    }

    private int getVirtualKeyHeight(Activity activity){
        int ret = 0;
        int with_virtual = getHasVirtualKey(activity);
        int no_virtual =  getNoHasVirtualKey(activity);
        // The offset is the real screen height minus the usable display height, e.g. 1920 - 1794 =
        // 126 px. If either lookup returned 0, the offset is 0 instead of a negative or
        // full-screen value.
        if(with_virtual == 0 || no_virtual == 0){
            ret = 0;
        }else {
            ret = with_virtual - no_virtual;
        }
        return ret;
    }

    private int getNoHasVirtualKey(Activity activity) {
        int dpi = 0;
        if(activity == null){
            return dpi;
        }
        WindowManager windowManager = activity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        // getHeight gives the usable height, which excludes the area taken by navigation keys.
        dpi = display.getHeight();
        return dpi;
    }

    private int getHasVirtualKey(Activity activity) {
        int dpi = 0;
        if(activity == null){
            return dpi;
        }
        WindowManager windowManager = activity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Class c;
        //通过反射调用getRealMetrics获取包含虚拟按键的屏幕高度
        try {
            // getRealMetrics is reached by reflection, and any failure leaves the height at 0,
            // which getVirtualKeyHeight treats as no offset.
            c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, displayMetrics);
            dpi = displayMetrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dpi;
    }


    private void initLayout(final Activity activity){
        // Inflated with a null parent because the view is attached directly to a window rather
        // than to a view hierarchy.
        mainView = LayoutInflater.from(activity).inflate(R.layout.dialog_tcy_update_complete, null);

        installBtn = (Button)mainView.findViewById(R.id.installBtn);
        closeIv = (ImageView)mainView.findViewById(R.id.closeIv);


        installBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The strip closes first; the install then runs only for a task in status 16 whose
                // saved file still exists, and otherwise the tap just dismisses it.
                close();
                DownloadTask downloadTask = GameDownloadManager.getInstance().getDownloadTask(GameUtils.getPackageName());
                // 状态16：已下载完成
                if(downloadTask != null && downloadTask.getStatus() == 16 && FileUtils.isFileExists(downloadTask.getDownloadSavePath()))
                {
                    ApiManager.getHallApi().installApk(downloadTask.getDownloadSavePath(), CtGlobalDataCenter.applicationContext.getPackageName());
                }
            }
        });

        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }
}
