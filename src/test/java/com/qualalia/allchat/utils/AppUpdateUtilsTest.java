/*
 * Drives the static update checks in AppUpdateUtils against Store, a FakeAppUpdateManager
 * subclass, installed through TestApp.useUpdateManager. The listener and Store both append to the
 * shared heard list. A check's outcome, the flow it starts and any listener unregistration
 * therefore read as one comma-joined string in call order. fresh() builds and installs a new
 * Store, so each offer, downloading or failing call begins from a store with no earlier state.
 * idle() delivers task results and install-state changes on the main looper.
 */
package com.qualalia.allchat.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.qualalia.allchat.ScreenTest.toasted;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.install.InstallException;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.qualalia.allchat.MainActivity;
import com.qualalia.allchat.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** J20: AppUpdateUtils over the app-update package's FakeAppUpdateManager, standing in for the Play Store. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateUtilsTest {
    private Activity activity;
    private Store store;
    /**
     * Shared ordered record of what the listener and Store report. check() clears it first.
     */
    private final List<String> heard = new ArrayList<>();
    private final AppUpdateUtils.UpdateListener listener = new AppUpdateUtils.UpdateListener() {
        @Override
        public void onUpdateAvailable() {
            heard.add("available");
        }

        @Override
        public void onUpdateNotAvailable() {
            heard.add("not available");
        }

        @Override
        public void onUpdateFailed(String error) {
            heard.add(error);
        }

        @Override
        public void onUpdateInProgress() {
            heard.add("in progress");
        }
    };

    /** The Play Store: what it starts and unregisters is heard too; with a failure set, checks fail. */
    private class Store extends FakeAppUpdateManager {
        Exception failure;

        Store() {
            super(activity);
        }

        @Override
        public Task<AppUpdateInfo> getAppUpdateInfo() {
            // With failure set, the update-info task fails with that exception. Otherwise the
            // fake's configured state answers.
            return failure != null ? Tasks.forException(failure) : super.getAppUpdateInfo();
        }

        @Override
        public boolean startUpdateFlowForResult(AppUpdateInfo info, int type, Activity activity, int requestCode) {
            // Records the flow type before delegating, so heard shows which flow a check chose.
            heard.add(type == AppUpdateType.IMMEDIATE ? "immediate" : "flexible");
            return super.startUpdateFlowForResult(info, type, activity, requestCode);
        }

        @Override
        public void unregisterListener(InstallStateUpdatedListener listener) {
            // Records unregistration, which shows when AppUpdateUtils drops its install-state
            // listener.
            heard.add("unregistered");
            super.unregisterListener(listener);
        }
    }

    @Before
    public void start() throws ReflectiveOperationException {
        // A plain Activity hosts the checks, so MainActivity's own startup check runs only in the
        // test that builds it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        fresh();
    }

    private void fresh() throws ReflectiveOperationException {
        store = new Store();
        // Puts the new Store into the static manager and clears the static install listener.
        TestApp.useUpdateManager(store);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What one check makes heard. */
    private String check() {
        // heard is cleared before the check and joined after idle, so only this check's events are
        // returned.
        heard.clear();
        AppUpdateUtils.checkForUpdate(activity, listener);
        idle();
        return String.join(",", heard);
    }

    /** A new Play Store offering an update of this priority, of the one allowed type if given. */
    private void offer(int priority, int... allowed) throws ReflectiveOperationException {
        fresh();
        if (allowed.length == 0) {
            // With no allowed type given, the fake's default form is used. With one given, only
            // that type is offered.
            store.setUpdateAvailable(87);
        } else {
            store.setUpdateAvailable(87, allowed[0]);
        }
        store.setUpdatePriority(priority);
    }

    /** An update the user accepted and began to download. */
    private void downloading(int priority) throws ReflectiveOperationException {
        offer(priority);
        // The check in between lets AppUpdateUtils start a flow and register its install listener,
        // which the later state changes and checks act on.
        check();
        store.userAcceptsUpdate();
        store.downloadStarts();
    }

    private void failing(Exception failure) throws ReflectiveOperationException {
        fresh();
        store.failure = failure;
    }

    @Test
    public void startOffersTheUpdateAndUpdateNowRunsTheImmediateFlow() {
        store.setUpdateAvailable(87);
        // MainActivity's startup check offers the update in a dialog once idled. Its positive
        // button starts the immediate flow and toasts.
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("🚀 New Update Available", shadowOf(offer).getTitle());
        heard.clear();
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(heard.contains("immediate"));
        toasted("Starting update...");
    }

    @Test
    public void priorityChoosesTheFlow() throws ReflectiveOperationException {
        // none is passed as the only allowed type, and with it the check reports the type as not
        // allowed.
        int none = 7;
        // Priority 5 with the default types starts the immediate flow, 3 starts the flexible one,
        // and 1 starts none and only reports available. Offers limited to one type start that type
        // (flexible at 4, immediate at 2). none fails at both 5 and 2.
        offer(5);
        assertEquals("immediate", check());
        offer(4, AppUpdateType.FLEXIBLE);
        assertEquals("flexible", check());
        offer(5, none);
        assertEquals("Update type not allowed", check());
        offer(3);
        assertEquals("flexible", check());
        offer(2, AppUpdateType.IMMEDIATE);
        assertEquals("immediate", check());
        offer(2, none);
        assertEquals("Update type not allowed", check());
        offer(1);
        assertEquals("available", check());
    }

    @Test
    public void availabilityAndErrorsMapAsWritten() throws ReflectiveOperationException {
        store.setUpdateNotAvailable();
        assertEquals("not available", check());
        downloading(5);
        // A download is already running, so the check unregisters the old install listener,
        // reports in progress and starts the immediate flow again for priority 5.
        assertEquals("unregistered,in progress,immediate", check());

        String[] heardFor = {"not available", "Install unavailable", "Install not allowed on this device", "Update error: -3"};
        int[] codes = {-10, -5, -6, -3};
        for (int i = 0; i < codes.length; i++) {
            // Each code is heard as the message at the same index of heardFor, so -10 reads as no
            // update rather than as an error.
            failing(new InstallException(codes[i]));
            assertEquals(heardFor[i], check());
        }
        // Any other exception is reported with its message.
        failing(new RuntimeException("timeout"));
        assertEquals("Network or unknown error: timeout", check());
    }

    @Test
    public void installStatesToastAndCompleteTheUpdate() throws ReflectiveOperationException {
        downloading(3);
        // Completing the download toasts, and the fake's install splash shows, so AppUpdateUtils
        // asked to complete the update. Once the install completes, only unregistration is heard.
        store.downloadCompletes();
        idle();
        toasted("Update ready to install");
        assertTrue(store.isInstallSplashScreenVisible());
        heard.clear();
        store.installCompletes();
        idle();
        toasted("Update installed! Restart app to use new features.");
        assertEquals(List.of("unregistered"), heard);

        downloading(3);
        // A failed download toasts a retry message.
        store.downloadFails();
        idle();
        toasted("Update failed. Please try again.");
    }

    @Test
    public void updateFlowResultsToast() {
        // Only request code 1234 produces toasts. Cancel and result code 1 each toast, while
        // success and any other request code stay silent.
        AppUpdateUtils.onActivityResult(1234, Activity.RESULT_CANCELED, activity);
        toasted("Update canceled");
        AppUpdateUtils.onActivityResult(1234, 1, activity);
        toasted("Update failed");
        AppUpdateUtils.onActivityResult(1234, Activity.RESULT_OK, activity);
        AppUpdateUtils.onActivityResult(1, Activity.RESULT_CANCELED, activity);
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void simpleCheckToastsAndCleanupDropsTheListener() throws ReflectiveOperationException {
        offer(1);
        // The simple check toasts instead of calling a listener: available for priority 1, and in
        // progress for a running download.
        AppUpdateUtils.checkForUpdateSimple(activity);
        idle();
        toasted("Update available!");
        downloading(5);
        AppUpdateUtils.checkForUpdateSimple(activity);
        idle();
        toasted("Update in progress...");

        downloading(3);
        heard.clear();
        // After cleanup the install listener is unregistered, so a completed download no longer
        // toasts.
        AppUpdateUtils.cleanup();
        store.downloadCompletes();
        idle();
        assertEquals(List.of("unregistered"), heard);
        assertFalse(ShadowToast.showedToast("Update ready to install"));
    }
}
