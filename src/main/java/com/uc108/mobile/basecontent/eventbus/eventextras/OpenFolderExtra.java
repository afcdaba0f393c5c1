package com.uc108.mobile.basecontent.eventbus.eventextras;

import android.view.View;

/**
 * Plain holder with public mutable fields; view keeps a View referenced.
 */
public class OpenFolderExtra {
    public String folderName;
    public View view;
    public int postion;
    public boolean showGuide;
}
