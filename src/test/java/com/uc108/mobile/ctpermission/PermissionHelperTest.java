package com.uc108.mobile.ctpermission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.cymevo.m.hallhomemodule.ui.HomeActivity;
import com.cymevo.m.hallhomemodule.ui.SplashActivity;
import com.cymevo.m.hallhomemodule.ui.StartHost;
import com.uc108.mobile.gamecenter.HallTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * The start-up permission request of the launcher (SplashActivity -> PermissionLogic ->
 * PermissionHelper.requestDefaultPermissions): the first-run explanation, the system request,
 * and what the answer leads to. The test plays the system: it answers the request through the
 * activity's onRequestPermissionsResult, as the platform does.
 */
@RunWith(HallTestRunner.class)
public class PermissionHelperTest {

    private static final String PHONE = Manifest.permission.READ_PHONE_STATE;
    private static final String LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;

    private SplashActivity splash;

    /**
     * Every test starts after the explanation was accepted and the system request was started, so
     * each test only plays the answer.
     */
    @Before
    public void startSplashAndAcceptTheExplanation() {
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Runs the work start-up posted to the main looper, so the explanation dialog is up before
        // it is tapped.
        idle();
        assertTrue(StartHost.tapFirstRunDialog());
        idle();
        // the system's permission dialog comes up
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, nextStartedActivity().getAction());
    }

    @Test
    public void grantedPermissionsLeadToTheHomeScreen() {
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertNotNull(request);
        // necessary ones (phone, files) first, then the optional location
        assertEquals(PHONE, request.requestedPermissions[0]);
        assertTrue(Arrays.asList(request.requestedPermissions).contains(LOCATION));

        answer(request, PackageManager.PERMISSION_GRANTED, null);

        assertEquals(HomeActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void phonePermissionDeniedForGoodSendsTheUserToTheSettings() {
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // Phone is refused while shouldShowRequestPermissionRationale stays at the shadow's
        // default of false, which counts as "don't ask again".
        answer(request, PackageManager.PERMISSION_GRANTED, PHONE);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String text = ((TextView) dialog.findViewById(R.id.tv_description)).getText().toString();
        assertTrue(text, text.contains("\"手机/电话权限\"") && text.contains("系统设置"));
        // Nothing starts before the user answers this dialog: neither the home screen nor the
        // settings page.
        assertNull(nextStartedActivity());

        dialog.findViewById(R.id.btn_positive).performClick();
        Intent settings = nextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        // The settings page must open on this app's own details, with the data set to
        // package:<this package name>.
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), settings.getData().getSchemeSpecificPart());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void phonePermissionDeniedOnceStopsTheStartWithoutSettings() {
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // the system would ask again: a plain refusal, not "don't ask again"
        shadowOf(splash.getPackageManager()).setShouldShowRequestPermissionRationale(PHONE, true);
        answer(request, PackageManager.PERMISSION_GRANTED, PHONE);

        Dialog dialog = ShadowDialog.getLatestDialog();
        String text = ((TextView) dialog.findViewById(R.id.tv_description)).getText().toString();
        assertTrue(text, text.contains("\"手机/电话权限\"") && text.contains("无法正常使用"));

        dialog.findViewById(R.id.btn_positive).performClick();
        // After a plain refusal the positive button only ends the start; no settings page opens.
        assertNull(nextStartedActivity());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void refusedOptionalLocationStillStartsTheHall() {
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // Location is optional, so refusing it must not keep the hall from starting.
        answer(request, PackageManager.PERMISSION_GRANTED, LOCATION);

        assertEquals(HomeActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anInterruptedRequestDoesNotStartTheHallWithoutThePermissions() {
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // the system dialog was interrupted: empty arrays, nothing granted
        splash.onRequestPermissionsResult(request.requestCode, new String[0], new int[0]);
        idle();

        // Empty result arrays count as nothing granted: there is no home screen, only a dialog.
        assertNull(nextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void aResultOfAnotherRequestIsLeftToTheActivity() {
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        // A request code one off from the launcher's own must be ignored, even with every
        // permission granted.
        splash.onRequestPermissionsResult(request.requestCode + 1, request.requestedPermissions, results);
        idle();

        assertNull(nextStartedActivity());
        assertFalse(splash.isFinishing());
    }

    /** The user's answer to the system dialog: every permission granted but the refused one. */
    private void answer(ShadowActivity.PermissionsRequest request, int answer, String refused) {
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            String permission = request.requestedPermissions[i];
            boolean isRefused = permission.equals(refused);
            // Every permission but the refused one gets answer; the tests always pass
            // PERMISSION_GRANTED.
            results[i] = isRefused ? PackageManager.PERMISSION_DENIED : answer;
            if (isRefused) {
                // The application's grant state is set to match the reported results, so a later
                // permission check agrees with the answer given.
                shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(permission);
            } else {
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
            }
        }
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        idle();
    }

    private Intent nextStartedActivity() {
        // Each call takes the next started intent off the queue; another call gives the one after
        // it, or null.
        return shadowOf(splash).getNextStartedActivity();
    }

    private static void idle() {
        // Runs everything posted to the main looper, so dialogs and started activities are in
        // place before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
