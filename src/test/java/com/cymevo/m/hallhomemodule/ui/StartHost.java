package com.cymevo.m.hallhomemodule.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ct108.sdk.identity.Ct108UserUtils;
import com.cymevo.m.ctthread.ThreadManager;
import com.cymevo.m.hallhomemodule.R;

import com.uc108.mobile.tcy.userlibrary.UserApi;
import com.uc108.mobile.tcy.userlibrary.UserInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The user's and the host's part of the program's start, for StartApp and the start tests: a
 * returning user has signed in once before (the device holds the saved account), the user taps
 * the first-run permission dialog's button and the home's first-run guide, and the system grants
 * what the app asks for and hands the result back to the activity. Starts the launcher and
 * follows the activities the app starts.
 */
public final class StartHost {

    private StartHost() {
    }

    /**
     * A returning user's device: the user signed in once before, so the app's account store holds
     * the account as the SDK's login saves it (user id, name, the password typed, remembered).
     * Written through the store itself, as the earlier process did; nothing else of that session
     * is kept in this process.
     */
    public static void savedAccount(int userId, String userName, String password) {
        // The store is emptied first, so this account is the only one and getLastUserInfo returns
        // it.
        noSavedAccount();
        UserInfo account = new UserInfo();
        account.setUserId(userId);
        account.setName(userName);
        account.setPassword(password);
        account.setRemember(true);
        account.setPhoneNum("");
        UserApi.saveUserInfo(account);
    }

    /**
     * A device with no saved account. All tests run in one JVM, which outlives the process each
     * test stands for, so the accounts earlier tests left are removed through the app's own
     * account removal.
     */
    public static void noSavedAccount() {
        // The store is bound to the test application before it is read or cleared.
        UserApi.init(RuntimeEnvironment.getApplication());
        // At most 20 deletions are made, so a store that never empties ends in the exception below
        // instead of looping forever.
        for (int i = 0; i < 20 && Ct108UserUtils.getLastUserInfo() != null; i++) {
            Ct108UserUtils.deleteUserClearLast(Ct108UserUtils.getLastUserInfo().getName());
        }
        if (Ct108UserUtils.getLastUserInfo() != null) {
            throw new IllegalStateException("the account store still holds " + Ct108UserUtils.getLastUserInfo().getName());
        }
    }

    /**
     * Starts the launcher and follows the activities the app starts; returns the last one, once
     * it has run for {@code millis} without starting another or as soon as {@code arrived} holds.
     */
    public static Activity startLauncher(long millis, Predicate<Activity> arrived) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // This is the intent a launcher tap sends. It is null when the manifest declares no
        // MAIN/LAUNCHER activity.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) {
            throw new IllegalStateException("no MAIN/LAUNCHER activity in AndroidManifest.xml");
        }
        return follow(null, intent, millis, arrived);
    }

    /** Follows the activities the app starts from this one, as startLauncher does. */
    public static Activity follow(Activity activity, long millis, Predicate<Activity> arrived) throws Exception {
        // The given activity settles first, to catch the intent it starts. The loop then follows
        // from that intent.
        return follow(activity, settle(activity, millis, arrived), millis, arrived);
    }

    private static Activity follow(Activity activity, Intent intent, long millis, Predicate<Activity> arrived) throws Exception {
        // At most 10 hops are made, so an app that keeps starting screens stops at the tenth.
        for (int hop = 0; intent != null && hop < 10; hop++) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            System.out.println("Activity: " + type.getName());
            activity = start(type, intent);
            intent = settle(activity, millis, arrived);
        }
        return activity;
    }

    /**
     * The screens started as the system starts them, which the system destroys once they have
     * finished and the user leaves when the test ends.
     */
    private static final List<ActivityController<? extends Activity>> STARTED = new ArrayList<>();

    /**
     * The system starts the screen for the intent (create, start, resume). A singleTask screen
     * (the manifest's launch mode, which Robolectric ignores) that is open takes the intent
     * instead: the screens above it finish and it gets onNewIntent.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        // The scan runs only for singleTask types. It goes newest first, so the topmost open
        // instance takes the intent.
        for (int i = STARTED.size() - 1; i >= 0 && launchMode(type) == ActivityInfo.LAUNCH_SINGLE_TASK; i--) {
            Activity open = STARTED.get(i).get();
            if (open.getClass() == type && !open.isFinishing() && !open.isDestroyed()) {
                // Screens above the reused one are left newest first, as the back stack unwinds.
                while (STARTED.size() > i + 1) {
                    leave(STARTED.remove(STARTED.size() - 1));
                }
                STARTED.get(i).newIntent(intent);
                return (T) open;
            }
        }
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        STARTED.add(screen);
        return screen.get();
    }

    private static int launchMode(Class<? extends Activity> type) {
        Application app = RuntimeEnvironment.getApplication();
        try {
            return app.getPackageManager().getActivityInfo(new ComponentName(app, type), 0).launchMode;
        } catch (PackageManager.NameNotFoundException e) {
            // A type the manifest doesn't list counts as standard launch mode, so start always
            // builds a new screen for it.
            return ActivityInfo.LAUNCH_MULTIPLE;
        }
    }

    /**
     * The user leaves the screens started through {@link #start}, newest first (back: finish,
     * pause, stop, destroy), so they no longer answer the events and broadcasts of later tests in
     * this JVM.
     */
    public static void leaveStarted() {
        for (int i = STARTED.size() - 1; i >= 0; i--) {
            leave(STARTED.get(i));
        }
        STARTED.clear();
    }

    private static void leave(ActivityController<? extends Activity> screen) {
        try {
            // finish() comes first, so isFinishing is true during onPause, onStop and onDestroy,
            // as it is on back.
            screen.get().finish();
            screen.pause().stop().destroy();
        } catch (RuntimeException e) {
            Log.w("StartHost", "leaving " + screen.get(), e);
        }
    }

    /**
     * The system's part: a screen started through {@link #start} that has finished itself is
     * paused, stopped and destroyed, as the looper runs on.
     */
    private static void destroyFinished() {
        for (int i = STARTED.size() - 1; i >= 0; i--) {
            Activity open = STARTED.get(i).get();
            // Already destroyed screens are skipped so none goes through destroy twice. Removing
            // at i while counting down keeps the lower indices valid.
            if (open.isFinishing() && !open.isDestroyed()) {
                leave(STARTED.remove(i));
            }
        }
    }

    /** Starts the launcher and follows the activities the app starts until it starts none for {@code millis}. */
    public static Activity startLauncher(long millis) throws Exception {
        // The predicate never holds, so the start runs until no activity is started for millis.
        return startLauncher(millis, a -> false);
    }

    /** Lets the activity run on for a while, with the user's and host's part as in startLauncher. */
    public static void idle(Activity activity, long millis) throws InterruptedException {
        settle(activity, millis, a -> false);
    }

    /**
     * The host's part: time passes until each task waiting on the app's timer pool (ThreadManager's
     * scheduled executor, e.g. the log SDK's send task) is due, and each runs once on the pool. The
     * pool keeps the JVM's own time, which the host can't move, so the tasks are taken off its
     * queue and handed back to it to run now; a repeating one then waits for its next turn.
     */
    public static void passTime() {
        try {
            Field field = ThreadManager.class.getDeclaredField("scheduledThreadPoolExecutor");
            field.setAccessible(true);
            ScheduledThreadPoolExecutor pool = (ScheduledThreadPoolExecutor) field.get(ThreadManager.getInstance());
            // The queue is copied first. remove returns false for a task that already left the
            // queue (started or cancelled), so each task runs at most once here.
            for (Runnable task : pool.getQueue().toArray(new Runnable[0])) {
                if (pool.remove(task)) {
                    pool.execute(task);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The text of the views shown under this one, in layout order. */
    public static List<String> shownTexts(View view) {
        List<String> texts = new ArrayList<>();
        // A view that isn't shown adds nothing, and neither do its children.
        if (view.isShown()) {
            // Empty texts are left out.
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                texts.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    texts.addAll(shownTexts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return texts;
    }

    /**
     * Lets the main looper and the app's threads run, destroys the screens that have finished,
     * taps the first-run dialog and guide and answers permission requests; returns the activity
     * the app starts next, or null when it started none in time or {@code arrived} holds.
     */
    private static Intent settle(Activity activity, long millis, Predicate<Activity> arrived) throws InterruptedException {
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.PermissionsRequest answered = null;
        boolean guideTapped = false;
        // The deadline uses wall-clock time, because the app's threads run in real time. Each
        // round moves the main looper 200 ms and sleeps at least 50 ms more.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end && !arrived.test(activity)) {
            shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
            destroyFinished();
            tapFirstRunDialog();
            guideTapped = tapFirstRunGuide(activity, guideTapped);
            ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
            // Each request is answered once. The same request object keeps coming back until the
            // app asks again.
            if (request != null && request != answered) {
                answered = request;
                grant(activity, request);
            }
            // Intents without a component are drained and skipped. The first with a component
            // names the next screen.
            for (Intent started = shadow.getNextStartedActivity(); started != null; started = shadow.getNextStartedActivity()) {
                if (started.getComponent() != null) {
                    return started;
                }
            }
            Thread.sleep(50);
        }
        // Null also when arrived holds, so following stops at this activity.
        return null;
    }

    /**
     * The user reads the first-run dialog and taps its button. It is looked for among all shown
     * dialogs: a screen left open by an earlier test may show one of its own over it. Returns
     * whether one was shown.
     */
    public static boolean tapFirstRunDialog() {
        boolean tapped = false;
        // The list is copied, because a click can dismiss a dialog and change the shown list while
        // it is iterated.
        for (Dialog dialog : new ArrayList<>(ShadowDialog.getShownDialogs())) {
            View button = dialog.isShowing() ? dialog.findViewById(com.uc108.mobile.ctpermission.R.id.tvOpen) : null;
            if (button != null) {
                button.performClick();
                tapped = true;
            }
        }
        return tapped;
    }

    /**
     * The user taps the home's first-run guide away: the guide over the "My games" folder, then
     * the folder it opens on this screen's card, with taps outside the folder card (the first hides
     * the folder's tip, the next closes the folder) while the folder is open and takes taps.
     */
    private static boolean tapFirstRunGuide(Activity activity, boolean guideTapped) {
        View guide = activity.findViewById(R.id.rl_guide_folder);
        if (guide != null && guide.isShown() && guide.getWidth() > 0) {
            ((View) guide.getParent()).performClick();
            return true;
        }
        View card = activity.findViewById(R.id.game_connection);
        // The folder is the card view's private popupWindow field, read by reflection. A missing
        // card means there is no folder.
        PopupWindow folder = card == null ? null : ReflectionHelpers.getField(card, "popupWindow");
        View outside = folder != null && folder.isShowing() ? folder.getContentView().findViewById(R.id.root) : null;
        if (guideTapped && outside != null && outside.isClickable()) {
            outside.performClick();
        }
        // The flag stays set only while the folder is open. Once it closes, no more taps go
        // outside the card.
        return guideTapped && outside != null;
    }

    /**
     * The user closes the prompts the app put over the screen (not now: a prompt's cancel
     * button); returns their titles.
     */
    public static List<String> closePrompts() throws InterruptedException {
        List<String> closed = new ArrayList<>();
        // At most 5 prompts are closed per call, so a prompt that keeps reopening can't hold the
        // call.
        for (int i = 0; i < 5; i++) {
            Dialog dialog = null;
            // When several shown dialogs match, the last match in the list is closed.
            for (Dialog shown : ShadowDialog.getShownDialogs()) {
                if (shown.isShowing() && shown.findViewById(R.id.btn_negative) != null) {
                    dialog = shown;
                }
            }
            if (dialog == null) {
                break;
            }
            View cancel = dialog.findViewById(R.id.btn_negative);
            TextView title = dialog.findViewById(R.id.tv_title);
            // A prompt without a title adds "", so the list still has one entry per prompt closed.
            closed.add(title == null ? "" : String.valueOf(title.getText()));
            cancel.performClick();
            // Ten rounds of 100 ms looper time plus 20 ms real sleep let the dismissal and its
            // follow-up run before the next prompt is looked for.
            for (int step = 0; step < 10; step++) {
                shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
        }
        return closed;
    }

    /** The system's part: the user allows every permission asked for and the result comes back. */
    private static void grant(Activity activity, ShadowActivity.PermissionsRequest request) {
        // The grant is recorded in the application first, so later permission checks agree with
        // the result the activity receives.
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        // There is one result per requested permission, and all are granted.
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }
}
