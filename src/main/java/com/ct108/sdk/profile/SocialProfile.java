/*
 * Keeps the user's portrait data and position data in memory. Setting a portrait also writes it to
 * the portrait image store on a queued background task, keyed by the current user id.
 */
package com.ct108.sdk.profile;

import android.text.TextUtils;

import com.ct108.tcysdk.data.struct.PortraitData;
import com.cymevo.m.ctthread.TaskBase;
import com.cymevo.m.ctthread.ThreadManager;
import com.uc108.ctimageloader.data.ImageData;
import com.uc108.ctimageloader.database.PortraitImageDataOperator;
import com.uc108.mobile.ctdatacenter.data.UserDataCenter;
import com.uc108.mobile.lbs.PositionData;

public class SocialProfile {
    private PortraitData portraitData;
    private PositionData positionData;

    public PortraitData getPortraitData() {
        return portraitData;
    }
    public void setPortraitData(final PortraitData portraitData) {
    	// A new portrait with an empty head-frame URL takes the previously held one, so a partial
    	// update keeps the frame. The incoming object itself is modified.
    	if (portraitData!= null && this.portraitData != null && TextUtils.isEmpty(portraitData.headframeUrl))
    	{
    		portraitData.headframeUrl = this.portraitData.headframeUrl;
    	}
        this.portraitData = portraitData;
        // The queued task writes the captured parameter rather than the field, so a later set does
        // not change what this task stores.
        ThreadManager.getInstance().addTask(new TaskBase() {
            @Override
            public void run() {
                if (portraitData != null) {
                    ImageData imageData = new ImageData();
                    imageData.url = portraitData.portraiturl;
                    imageData.headFrameUrl = portraitData.headframeUrl;
                    imageData.userid = UserDataCenter.getInstance().getUserID()
                            + "";
                    imageData.size = "-1";
                    PortraitImageDataOperator.addPortraitImageData(imageData);
                }
            }
        });

    }
    public PositionData getPositionData() {
        // When no portrait is held, one is rebuilt from the stored avatar for the current user,
        // and positionData is returned either way. If nothing is stored, an empty PortraitData
        // stays in place, so later calls skip the lookup.
        if(portraitData == null) {
            ImageData userAvatar = PortraitImageDataOperator.getUserAvatar(UserDataCenter.getInstance().getUserID()
                    + "");
            portraitData = new PortraitData();
            if(userAvatar == null)
                return positionData;
            portraitData.headframeUrl = userAvatar.headFrameUrl;
            portraitData.portraiturl = userAvatar.url;
            portraitData.userid = UserDataCenter.getInstance().getUserID();
        }
        return positionData;
    }
    public void setPositionData(PositionData positionData) {
        this.positionData = positionData;
    }
}
