/*
 * Represents one item in a profile list, tagged by one of four type codes; each constructor sets
 * the type and, optionally, a list of found modules or of app data, while the other list stays an
 * empty ArrayList.
 */
package com.uc108.mobile.gamecenter.profilemodule.bean;

import com.uc108.mobile.api.gamelibrary.bean.AppBeanData;
import com.uc108.mobile.api.profile.bean.FoundModule;

import java.util.ArrayList;
import java.util.List;

public class ProfileData {
    public static final int TYPE_RVOPS = 0x102;
    public static final int TYPE_USERINFO = 0x101;
    public static final int TYPE_MYGAMES = 0x103;
    public static final int TYPE_STNS = 0x104;
    public int type;
    public List<FoundModule> foundModules = new ArrayList<>();
    public List<AppBeanData> appBeanData = new ArrayList<>();

    public ProfileData(int type) {
        this.type = type;
    }

    public ProfileData(int type,  List<FoundModule> foundModules) {
        this.type = type;
        this.foundModules = foundModules;
    }

    /**
     * Passing app data always yields TYPE_MYGAMES; this is the only constructor that picks the
     * type itself.
     */
    public ProfileData(List<AppBeanData> appBeanData) {
        this.type = TYPE_MYGAMES;
        this.appBeanData = appBeanData;
    }

    /**
     * Prints only the numeric type, e.g. "itemtype = 259" for TYPE_MYGAMES.
     */
    public String toString() {
        return "itemtype = " + type;
    }
}
