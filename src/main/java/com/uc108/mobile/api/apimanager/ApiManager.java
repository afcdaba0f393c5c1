/*
 * Finds each module's API implementation by reflection from a fixed class name, so this module
 * compiles against the interfaces only. Each API has a private holder class whose static final
 * INSTANCE is built when its getter first runs, relying on the JVM running class initialization
 * once and under a lock, which makes creation lazy and single even with concurrent callers. Any
 * failure (class missing, no accessible no-argument constructor, or a class not implementing the
 * interface) is caught, printed and turned into null, so every getter may return null and callers
 * must check.
 */
package com.uc108.mobile.api.apimanager;

import com.uc108.mobile.api.account.AccountApi;
import com.uc108.mobile.api.friend.FriendApi;
import com.uc108.mobile.api.gamelibrary.GameApi;
import com.uc108.mobile.api.hall.HallApi;
import com.uc108.mobile.api.hallhome.GameAggregationApi;
import com.uc108.mobile.api.hallhome.HallHomeApi;
import com.uc108.mobile.api.profile.ProfileApi;

public class ApiManager {
    /**
     * Neither read nor written in this file; it stays 0 until other code assigns it.
     */
    public static long startTime;


    /**
     * Each name must match the implementation's fully qualified class name exactly; if that class
     * is renamed, moved or stripped from the build, lookup fails and the matching getter returns
     * null.
     */
    private static final String IMPL_CLASS_NAME_HALL = "com.uc108.mobile.gamecenter.api.HallApiImpl";
    private static final String IMPL_CLASS_NAME_FRIEND = "com.uc108.mobile.gamecenter.friendmodule.api.FriendApiImpl";
    private static final String IMPL_CLASS_NAME_ACCOUNT = "com.uc108.mobile.gamecenter.accountmodule.api.AccountApiImpl";
    private static final String IMPL_CLASS_NAME_PROFILE = "com.uc108.mobile.gamecenter.profilemodule.api.ProfileApiImpl";
    private static final String IMPL_CLASS_NAME_HALL_HOME = "com.cymevo.m.hallhomemodule.api.HallHomeApiImpl";
    private static final String IMPL_CLASS_NAME_GAMEAGGREGATION = "com.cymevo.m.hallhomemodule.api.GameAggregationApiImpl";
    private static final String IMPL_CLASS_NAME_GAME = "com.uc108.mobile.gamelibrary.api.GameApiImpl";


    /**
     * Loaded only when getHallApi first reads INSTANCE, which delays the reflective lookup until
     * the API is actually needed.
     */
    private static class HallApiIns {
        private static final HallApi INSTANCE = createInstance();

        private static HallApi createInstance() {
            try {
                // A ClassCastException from a class that does not implement HallApi is also caught
                // below, because it extends Exception.
                return (HallApi) Class.forName(IMPL_CLASS_NAME_HALL).newInstance();
            } catch (Exception e) {
                e.printStackTrace();
                // The null is stored in the final INSTANCE, and class initialization is not
                // repeated, so there is no retry: later calls keep returning null.
                return null;
            }
        }
    }

    public static HallApi getHallApi() {
        return HallApiIns.INSTANCE;
    }


    private static class FriendApiIns {
        private static final FriendApi INSTANCE = createInstance();

        private static FriendApi createInstance() {
            try {
                return (FriendApi) Class.forName(IMPL_CLASS_NAME_FRIEND).newInstance();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    public static FriendApi getFriendApi() {
        return FriendApiIns.INSTANCE;
    }

    /**
     * Same holder pattern as above, producing the AccountApi declared in this document.
     */
    private static class AccountApiIns {
        private static final AccountApi INSTANCE = createInstance();

        private static AccountApi createInstance() {
            try {
                return (AccountApi) Class.forName(IMPL_CLASS_NAME_ACCOUNT).newInstance();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    public static AccountApi getAccountApi() {
        return AccountApiIns.INSTANCE;
    }

    private static class ProfileApiIns {
        private static final ProfileApi INSTANCE = createInstance();

        private static ProfileApi createInstance() {
            try {
                return (ProfileApi) Class.forName(IMPL_CLASS_NAME_PROFILE).newInstance();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    public static ProfileApi getProfileApi() {
        return ProfileApiIns.INSTANCE;
    }

    private static class HallHomeApiIns {
        private static final HallHomeApi INSTANCE = createInstance();

        private static HallHomeApi createInstance() {
            try {
                return (HallHomeApi) Class.forName(IMPL_CLASS_NAME_HALL_HOME).newInstance();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    public static HallHomeApi getHallHomeApi() {
        return HallHomeApiIns.INSTANCE;
    }

    private static class GameAggregationApiIns {
        private static final GameAggregationApi INSTANCE = createInstance();

        private static GameAggregationApi createInstance() {
            try {
                return (GameAggregationApi) Class.forName(IMPL_CLASS_NAME_GAMEAGGREGATION).newInstance();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    public static GameAggregationApi getGameAggregationApi() {
        return GameAggregationApiIns.INSTANCE;
    }

    /**
     * Same holder pattern; a failure here makes getGameApi return null for the rest of the run.
     */
    private static class GameApiIns {
        private static final GameApi INSTANCE = createInstance();

        private static GameApi createInstance() {
            try {
                return (GameApi) Class.forName(IMPL_CLASS_NAME_GAME).newInstance();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    public static GameApi getGameApi() {
        return GameApiIns.INSTANCE;
    }
}
