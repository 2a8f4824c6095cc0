/*
 * Checks MainActivity's no-internet alert as connectivity and airplane mode change.
 * ScreenTest.network swaps the active network and broadcasts the change, and idle() delivers it to
 * the activity. The shown helper asserts that the alert is showing, cannot be cancelled, and has
 * the given title, message and positive label.
 */
package com.qualalia.allchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J18: MainActivity's no-internet dialog. */
@RunWith(RobolectricTestRunner.class)
public class NoInternetTest extends ScreenTest {
    private AlertDialog shown(String title, String message, String button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(title, shadowOf(dialog).getTitle());
        assertEquals(message, shadowOf(dialog).getMessage());
        assertEquals(button, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        return dialog;
    }

    @Test
    public void offlineDialogStaysUntilTheConnectionReturns() {
        // The device is online at start, so no dialog has appeared.
        assertEquals(null, ShadowDialog.getLatestDialog());
        network(false);
        idle();
        AlertDialog offline = shown("No Internet", "Please Check your Internet connection and try again\n\nPlease turn on", "Wi-Fi");
        assertEquals("Mobile data", offline.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // The positive button opens the Wi-Fi settings screen.
        offline.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, started().getAction());

        // The global setting is written before the broadcast so that the broadcast's handler sees
        // airplane mode on. The alert then switches to the airplane message and button.
        Settings.Global.putInt(activity.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        activity.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED));
        idle();
        AlertDialog airplane = shown("No Internet", "You have turned on the airplane mode.\n\nPlease turn off", "Airplane mode");

        // Reconnecting dismisses the alert.
        network(true);
        idle();
        assertFalse(airplane.isShowing());
    }
}
