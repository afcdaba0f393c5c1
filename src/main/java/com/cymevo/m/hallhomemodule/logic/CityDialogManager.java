package com.cymevo.m.hallhomemodule.logic;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.cymevo.m.hallhomemodule.R;
import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.profile.ProfileApi;
import com.uc108.mobile.basecontent.dialog.HallAlertDialog;

import java.util.List;

/**
 * Offers the city chooser once when the located city differs from the city the home page shows
 * (the player's last choice).
 */
public class CityDialogManager {

    private CityDialogManager() {
    }

    public static CityDialogManager getInstance() {
        return CityDialogManagerHolder.instance;
    }

    public void initChangeCityDialog(final Activity activity) {
        // Checked before asking for a location, so once the dialog has been shown no further
        // location request is made.
        if (ApiManager.getProfileApi().getHasShowedChangeCity()) {
            return;
        }
        final List<String> showCity = ApiManager.getProfileApi().getShowCity();
        if (CollectionUtils.isEmpty(showCity)) {
            return;
        }
        ApiManager.getProfileApi().getLocation(new ProfileApi.LocationListener() {
            @Override
            public void onResult(String lastLocateProvince, final String lastLocateCity, String lastChoiceCity, String lastLocateDistrict) {
                // showCity.get(0) is the city the home page shows. An unknown located city, or the
                // same city, leaves nothing to offer.
                if (TextUtils.isEmpty(lastLocateCity) || TextUtils.equals(lastLocateCity, showCity.get(0))) {
                    return;
                }
                // Checked again because the location arrives later: the Activity may be finishing,
                // or the dialog may have been shown in the meantime.
                if (activity.isFinishing() || ApiManager.getProfileApi().getHasShowedChangeCity()) {
                    return;
                }
                showChangeCityDialog(activity, lastLocateCity);
            }
        });
    }

    private void showChangeCityDialog(final Activity activity, String locateCity) {
        // Marked before showing, so cancelling, dismissing or choosing a city all count as the one
        // time.
        ApiManager.getProfileApi().setHasShowedChangeCity(true);
        new HallAlertDialog.Builder(activity)
                .setTitle(R.string.dialog_title_tips)
                .setDescription(activity.getString(R.string.dialog_tips_change_city, locateCity))
                .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.dialog_button_change_city, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ApiManager.getProfileApi().showChooseLocationActivity(activity, true);
                    }
                })
                .show();
    }

    /**
     * The holder class loads on the first getInstance() call, and the instance is created then.
     */
    private static class CityDialogManagerHolder {
        public static CityDialogManager instance = new CityDialogManager();
    }
}
