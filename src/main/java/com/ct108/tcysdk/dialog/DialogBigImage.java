/*
 * Shows a remote image in a dialog, and tapping the image dismisses it. A null URL shows a "data
 * lost" toast from the constructor and leaves the view unbuilt. show then returns early, so no
 * dialog appears.
 */
package com.ct108.tcysdk.dialog;

import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.ct108.tcysdk.R;
import com.ct108.tcysdk.Tcysdk;
import com.ct108.tcysdk.dialog.base.DialogBase;
import com.ct108.tcysdk.tools.InjectHandlerEvent;
import com.ct108.tcysdk.tools.Tools;
import com.uc108.ctimageloader.HallImageLoader;
import com.uc108.ctimageloader.view.CtSimpleDraweView;

public class DialogBigImage extends DialogBase implements View.OnClickListener
{
    private String remoteurl;

    private CtSimpleDraweView image;

    public DialogBigImage(String remoteurl)
    {
        // The toast is posted through runOnUiThread so it is created on the UI thread whichever
        // thread builds the dialog.
        if (remoteurl == null)
        {
            Tcysdk.getInstance().runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    Toast.makeText(Tcysdk.getInstance().getContext(), "图片数据丢失", Toast.LENGTH_SHORT).show();
                }
            });

            // Returning here leaves remoteurl null and mainView unset. show checks remoteurl
            // before using either.
            return;
        }
        

        this.remoteurl = remoteurl;

        initView();
    }

    /** 
     * <b>初始化界面</b>:  </br>
     */
    private void initView()
    {
        mainView = findLayoutById(R.layout.tcy_image_dialog);
        image = (CtSimpleDraweView)findViewById(mainView, R.id.image);
        setOnClickListener(mainView, R.id.image, this);
    }
    
    public void show(){
    	if (remoteurl == null)
    	{
    	    return;
    	}
    	// A new alert dialog is built on every call around the same mainView.
    	dialog = Tools.createAlertDialog(context, mainView);
    	dialog.show();
    	// The image load starts only after the dialog is showing.
    	showImage();
    }

    @InjectHandlerEvent(name = "image")
    private void onExitClicked()
    {
        // Relies on show having created the dialog. The click listener is only reachable once the
        // view is displayed.
        dialog.dismiss();
    }
    
    private void showImage()
    {
    	HallImageLoader.getInstance().loadImage(image, Uri.parse(remoteurl), true, null);
    }

    @Override
    public void onClick(View view)
    {
        onExcuteClick(this, view.getId());
    }
    
    @Override
    public boolean equals(Object object) {
        // Any two DialogBigImage instances compare equal, whatever their URL.
        if(object instanceof DialogBigImage){
            return true;
        }else{
            return false;
        }
        
    }
}
