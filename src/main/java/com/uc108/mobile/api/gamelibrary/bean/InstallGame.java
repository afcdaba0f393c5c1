/*
 * Serializable holder for an installed game's package names, version code and name, and game type.
 */
package com.uc108.mobile.api.gamelibrary.bean;

import java.io.Serializable;

public class InstallGame implements Serializable {
    public String packageName;
    public int versionCode;
    public String versionName;
    public String packageNameInTcy;
    public int gameType;
}
