/*
 * Asks Google Play, through Play Core's in-app update API, whether a newer build exists, and then
 * starts an immediate or flexible update flow or just reports it. All state is static: one
 * AppUpdateManager made on first use, and one install-state listener that every check replaces, so
 * only the latest activity's listener stays registered. checkForUpdate runs
 * initializeAppUpdateManager and fetches AppUpdateInfo, which goes through handleAppUpdateInfo and
 * handleUpdateAvailable into startUpdateFlow; task failures go to handleUpdateError. Install
 * progress reaches handleInstallStateUpdate, which installs as soon as the download finishes.
 * Hosts forward onActivityResult and call cleanup.
 */
package com.qualalia.allchat.utils;

import android.app.Activity;
import android.content.IntentSender;
import android.util.Log;
import android.widget.Toast;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallException;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallErrorCode;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

public class AppUpdateUtils {
    /**
     * Passed to every startUpdateFlowForResult call; onActivityResult reacts only to results
     * carrying this code.
     */
    private static final int UPDATE_REQUEST_CODE = 1234;
    private static final String TAG = "AppUpdateUtils";

    /**
     * Created once, from the first activity given, and reused by every later check and by cleanup.
     */
    private static AppUpdateManager appUpdateManager;
    /**
     * The currently registered install-state listener, or null after cleanup or a finished
     * install; it forwards updates with the activity of the check that created it.
     */
    private static InstallStateUpdatedListener installStateUpdatedListener;

    /**
     * Not every check ends in a call here: when an update flow starts without error, none of these
     * methods runs.
     */
    public interface UpdateListener {
        void onUpdateAvailable();
        void onUpdateNotAvailable();
        void onUpdateFailed(String error);
        void onUpdateInProgress();
    }

    /**
     * Check if app update is available
     */
    public static void checkForUpdate(Activity activity, UpdateListener listener) {
        // Initialize AppUpdateManager
        initializeAppUpdateManager(activity);

        // Check for update
        appUpdateManager.getAppUpdateInfo()
                .addOnSuccessListener(appUpdateInfo -> handleAppUpdateInfo(activity, appUpdateInfo, listener))
                .addOnFailureListener(e -> handleUpdateError(activity, e, listener));

    }

    /**
     * Initialize AppUpdateManager and listener
     */
    private static void initializeAppUpdateManager(Activity activity) {
        if (appUpdateManager == null) {
            appUpdateManager = AppUpdateManagerFactory.create(activity);
        }

        // Dropping the previous listener first keeps a single registration, so each install-state
        // change reaches handleInstallStateUpdate once, however many checks ran.
        if (installStateUpdatedListener != null) {
            appUpdateManager.unregisterListener(installStateUpdatedListener);
        }

        // Binding this call's activity means install toasts appear on the latest activity that ran
        // a check.
        installStateUpdatedListener = new InstallStateUpdatedListener() {
            @Override
            public void onStateUpdate(InstallState installState) {
                handleInstallStateUpdate(activity, installState);
            }
        };

        appUpdateManager.registerListener(installStateUpdatedListener);
    }

    /**
     * Handle AppUpdateInfo response
     */
    private static void handleAppUpdateInfo(Activity activity, AppUpdateInfo appUpdateInfo, UpdateListener listener) {
        // These are logged at error level for every result, including a plain up-to-date one.
        Log.e(TAG, "Update availability: " + appUpdateInfo.updateAvailability());
        Log.e(TAG, "Update priority: " + appUpdateInfo.updatePriority());
        Log.e(TAG, "Available version code: " + appUpdateInfo.availableVersionCode());

        switch (appUpdateInfo.updateAvailability()) {
            case UpdateAvailability.UPDATE_AVAILABLE:
                handleUpdateAvailable(activity, appUpdateInfo, listener);
                break;
            case UpdateAvailability.UPDATE_NOT_AVAILABLE:
                listener.onUpdateNotAvailable();
                break;
            // An update the app already started is reopened as an immediate flow, whatever type it
            // began as; the listener is told before the resume is tried.
            case UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS:
                listener.onUpdateInProgress();
                resumeUpdate(activity, appUpdateInfo);
                break;
            // Any other availability, such as unknown, is reported as no update.
            default:
                listener.onUpdateNotAvailable();
        }
    }

    /**
     * Handle available update
     */
    private static void handleUpdateAvailable(Activity activity, AppUpdateInfo appUpdateInfo, UpdateListener listener) {
        // Priority is the per-release value from 0 to 5 set when the release is published on
        // Google Play.
        int updatePriority = appUpdateInfo.updatePriority();

        // Example: priority 5 tries immediate, then flexible; priority 3 tries flexible, then
        // immediate; priority 0 or 1 only calls onUpdateAvailable and starts no flow.
        if (updatePriority >= 4) {
            // High priority - immediate update
            if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                startUpdateFlow(activity, appUpdateInfo, AppUpdateType.IMMEDIATE, listener);
            } else if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                startUpdateFlow(activity, appUpdateInfo, AppUpdateType.FLEXIBLE, listener);
            } else {
                // Neither type is allowed for this update, so no flow starts.
                listener.onUpdateFailed("Update type not allowed");
            }
        } else if (updatePriority >= 2) {
            // Medium priority - flexible update
            if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                startUpdateFlow(activity, appUpdateInfo, AppUpdateType.FLEXIBLE, listener);
            } else if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                startUpdateFlow(activity, appUpdateInfo, AppUpdateType.IMMEDIATE, listener);
            } else {
                listener.onUpdateFailed("Update type not allowed");
            }
        } else {
            // Low priority - just notify
            listener.onUpdateAvailable();
        }
    }

    /**
     * Start the update flow
     */
    private static void startUpdateFlow(Activity activity, AppUpdateInfo appUpdateInfo, int updateType, UpdateListener listener) {
        try {
            // Opens Play's update screen; its result comes back to the host activity's
            // onActivityResult with UPDATE_REQUEST_CODE.
            appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    updateType,
                    activity,
                    UPDATE_REQUEST_CODE);

            // Only immediate flows get a toast; flexible progress shows up later through the
            // install-state listener.
            if (updateType == AppUpdateType.IMMEDIATE) {
                Toast.makeText(activity, "Starting update...", Toast.LENGTH_SHORT).show();
            }

        } catch (IntentSender.SendIntentException e) {
            Log.e(TAG, "Failed to start update flow", e);
            // A send failure is the only outcome of this method that the listener hears about.
            listener.onUpdateFailed("Failed to start update: " + e.getMessage());
        }
    }

    /**
     * Resume an update that is already in progress
     */
    private static void resumeUpdate(Activity activity, AppUpdateInfo appUpdateInfo) {
        // Failures here are only logged; no listener is passed in to be told.
        try {
            appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    AppUpdateType.IMMEDIATE,
                    activity,
                    UPDATE_REQUEST_CODE);
        } catch (IntentSender.SendIntentException e) {
            Log.e(TAG, "Failed to resume update", e);
        }
    }

    /**
     * Handle install state updates
     */
    private static void handleInstallStateUpdate(Activity activity, InstallState installState) {
        Log.d(TAG, "Install state updated: " + installState.installStatus());

        // DOWNLOADING, INSTALLING and any status without a case do nothing beyond the log above.
        switch (installState.installStatus()) {
            case InstallStatus.DOWNLOADING:
                // Update is downloading
                break;

            // The install starts right away: showUpdateReadyDialog shows a toast, not a dialog,
            // and then calls completeUpdate.
            case InstallStatus.DOWNLOADED:
                // Update is downloaded and ready to install
                showUpdateReadyDialog(activity);
                break;

            case InstallStatus.INSTALLING:
                // Update is being installed
                break;

            // Unregistering here means a later cleanup finds the listener null and skips
            // unregistering.
            case InstallStatus.INSTALLED:
                // Update is installed successfully
                if (installStateUpdatedListener != null) {
                    appUpdateManager.unregisterListener(installStateUpdatedListener);
                    installStateUpdatedListener = null;
                }
                Toast.makeText(activity, "Update installed! Restart app to use new features.", Toast.LENGTH_LONG).show();
                break;

            case InstallStatus.FAILED:
                Log.e(TAG, "Update installation failed");
                Toast.makeText(activity, "Update failed. Please try again.", Toast.LENGTH_SHORT).show();
                break;

            // A cancel is only logged, with no toast.
            case InstallStatus.CANCELED:
                Log.d(TAG, "Update canceled by user");
                break;
        }
    }

    /**
     * Notify with a toast and install when the update is ready
     */
    private static void showUpdateReadyDialog(Activity activity) {
        // completeUpdate asks Play to install the downloaded update, which restarts the app.
        Toast.makeText(activity, "Update ready to install", Toast.LENGTH_LONG).show();

        // Complete the downloaded update
        appUpdateManager.completeUpdate();
    }

    /**
     * Handle update check errors
     */
    private static void handleUpdateError(Activity activity, Exception e, UpdateListener listener) {
        Log.e(TAG, "Update check failed", e);

        // Only InstallException carries a Play Core error code; any other exception, such as a
        // network failure, is reported with its message.
        if (e instanceof InstallException) {
            int errorCode = ((InstallException) e).getErrorCode();
            switch (errorCode) {
                // An install not obtained from Play is treated as "no update" rather than as a
                // failure.
                case InstallErrorCode.ERROR_APP_NOT_OWNED:
                    // App not from Play Store - this is normal in development
                    Log.d(TAG, "App not from Play Store (normal in development)");
                    listener.onUpdateNotAvailable();
                    break;
                case InstallErrorCode.ERROR_INSTALL_UNAVAILABLE:
                    listener.onUpdateFailed("Install unavailable");
                    break;
                case InstallErrorCode.ERROR_INSTALL_NOT_ALLOWED:
                    listener.onUpdateFailed("Install not allowed on this device");
                    break;
                default:
                    // Other codes are passed on as their bare number.
                    listener.onUpdateFailed("Update error: " + errorCode);
            }
        } else {
            listener.onUpdateFailed("Network or unknown error: " + e.getMessage());
        }
    }

    /**
     * Call this in your Activity's onActivityResult
     */
    public static void onActivityResult(int requestCode, int resultCode, Activity activity) {
        // Other request codes are ignored, so a host can forward every result here.
        if (requestCode == UPDATE_REQUEST_CODE) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    Log.d(TAG, "Update started successfully");
                    break;
                case Activity.RESULT_CANCELED:
                    Log.d(TAG, "Update canceled by user");
                    Toast.makeText(activity, "Update canceled", Toast.LENGTH_SHORT).show();
                    break;
                // Any result code other than OK or CANCELED is reported as a failure.
                default:
                    Log.e(TAG, "Update failed with result code: " + resultCode);
                    Toast.makeText(activity, "Update failed", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    /**
     * Simple method to check updates
     */
    public static void checkForUpdateSimple(Activity activity) {
        // Up-to-date and failed checks are only logged; available and in-progress updates get a
        // toast.
        checkForUpdate(activity, new UpdateListener() {
            @Override
            public void onUpdateAvailable() {
                Toast.makeText(activity, "Update available!", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onUpdateNotAvailable() {
                Log.d(TAG, "App is up to date");
            }

            @Override
            public void onUpdateFailed(String error) {
                Log.e(TAG, "Update check failed: " + error);
            }

            @Override
            public void onUpdateInProgress() {
                Toast.makeText(activity, "Update in progress...", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Check for critical/immediate updates only
     */
    public static void checkForCriticalUpdate(Activity activity) {
        // Priority is ignored here: any available update that allows the immediate type starts an
        // immediate flow. Anything else, including a failed info request, ends silently, since no
        // failure listener is attached.
        initializeAppUpdateManager(activity);

        appUpdateManager.getAppUpdateInfo()
                .addOnSuccessListener(appUpdateInfo -> {
                    if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                        // Force immediate update for critical releases
                        if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                            // This one-off listener reacts only to a failed start of the flow.
                            startUpdateFlow(activity, appUpdateInfo, AppUpdateType.IMMEDIATE,
                                    new UpdateListener() {
                                        @Override public void onUpdateAvailable() {}
                                        @Override public void onUpdateNotAvailable() {}
                                        @Override public void onUpdateFailed(String error) {
                                            Toast.makeText(activity, "Critical update required but failed: " + error,
                                                    Toast.LENGTH_LONG).show();
                                        }
                                        @Override public void onUpdateInProgress() {}
                                    });
                        }
                    }
                });
    }

    /**
     * Clean up updates manager
     */
    public static void cleanup() {
        // The manager is kept, so a later check reuses it and only needs a new listener.
        if (appUpdateManager != null && installStateUpdatedListener != null) {
            appUpdateManager.unregisterListener(installStateUpdatedListener);
        }
        installStateUpdatedListener = null;
    }
}
