package com.qualalia.allchat;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Starts MainActivity as the launcher path does and clicks its real views. */
public abstract class ScreenTest {
    MainActivity activity;

    @Before
    public void start() throws ReflectiveOperationException {
        TestApp.useUpdateManager(null);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a view of the activity, or of the sheet or dialog on top when one is showing. */
    void click(int id) {
        Dialog top = ShadowDialog.getLatestDialog();
        View view = top != null && top.isShowing() && top.findViewById(id) != null ? top.findViewById(id) : activity.findViewById(id);
        view.performClick();
        idle();
    }

    /** Ads may toast after the job does: the job's toasts are among those shown since the last check. */
    public static void toasted(String... texts) {
        for (String text : texts) {
            assertTrue(text, ShadowToast.showedToast(text));
        }
        ShadowToast.reset();
    }

    static String sheetText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    String field(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    void type(int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The device goes online or offline, and broadcasts it (heard at the next idle). */
    void network(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** The history entries in storage, oldest first. */
    HistoryHolder[] history() {
        String json = PreferenceManager.getDefaultSharedPreferences(activity).getString("message_logs", "[]");
        return new Gson().fromJson(json, HistoryHolder[].class);
    }

    Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }
}
