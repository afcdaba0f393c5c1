package com.cymevo.m.hallhomemodule.ui.aggregation;

import android.os.AsyncTask;

import com.cymevo.m.hallhomemodule.ui.GameAggregationHomeFragment;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.profile.ProfileApi;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Locates the player before the home page data is requested, since the home cards depend on the
 * area sent with the request. The request goes out when the location arrives, or after
 * LOCATE_TIMEOUT_SECONDS without one.
 */
public class AggregationLocationAsyncTask extends AsyncTask<Void, Void, Boolean> {
    private static final int LOCATE_TIMEOUT_SECONDS = 3;
    private WeakReference<GameAggregationHomeFragment> fragmentReference;
    /**
     * The latch starts at one and only the location callback counts it down; a second callback
     * leaves it at zero, so it changes nothing.
     */
    private final CountDownLatch latch = new CountDownLatch(1);

    public AggregationLocationAsyncTask(GameAggregationHomeFragment fragment) {
        fragmentReference = new WeakReference<>(fragment);
    }

    /**
     * The location request starts on the main thread; the background part only waits for it.
     */
    @Override
    protected void onPreExecute() {
        ApiManager.getProfileApi().getLocation(new ProfileApi.LocationListener() {
            @Override
            public void onResult(String lastLocateProvince, String lastLocateCity, String lastChoiceCity, String lastLocateDistrict) {
                latch.countDown();
            }
        });
    }

    /**
     * @return whether a location arrived in time
     */
    @Override
    protected Boolean doInBackground(Void... voids) {
        try {
            // True when the callback came within 3 seconds, false on timeout. The home data is
            // requested either way.
            return latch.await(LOCATE_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // An interrupted wait counts as no location, so the home data is still requested.
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean located) {
        GameAggregationHomeFragment fragment = fragmentReference.get();
        // The task holds the fragment only weakly, so a fragment collected or detached during the
        // wait gets no request.
        if (fragment == null || !fragment.isAdded()) {
            return;
        }
        fragment.getHomePageData();
    }
}
