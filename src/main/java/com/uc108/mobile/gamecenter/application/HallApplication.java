/*
 * Declares the app's Application as a Tinker shell that enables all patch types and loads
 * HallApplicationLike through TinkerLoader.
 */
package com.uc108.mobile.gamecenter.application;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

public class HallApplication extends TinkerApplication
{
    public HallApplication()
    {
        super(ShareConstants.TINKER_ENABLE_ALL, "com.uc108.mobile.gamecenter.application.HallApplicationLike",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
