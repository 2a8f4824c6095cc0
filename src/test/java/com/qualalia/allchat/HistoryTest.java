/*
 * Exercises the history behind MainActivity's history button. The chat helper makes entries by
 * typing a number and message, opening the chat sheet and tapping an app row. openHistory reaches
 * the list only by accepting the rewarded-ad gate. Assertions compare the list adapter's order
 * (numbers) with the stored JSON read through ScreenTest.history (stored), and the two run in
 * opposite order.
 */
package com.qualalia.allchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The history jobs (J8-J11), from the main screen's history button. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest extends ScreenTest {
    /** A chat opened from the main screen's chat sheet, which saves a history entry. */
    private void chat(String number, String message, int row) {
        type(R.id.t1, number);
        type(R.id.message, message);
        click(R.id.b1);
        click(row);
        // Tapping an app row leaves the chat sheet open, since MainActivityTest taps several rows
        // in one sheet, so it is closed here before the next chat or history step.
        ShadowDialog.getLatestDialog().dismiss();
    }

    /** History, then Watch Ad: the history sheet's list, or null when no sheet opened. */
    private ListView openHistory() {
        click(R.id.history);
        AlertDialog gate = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Watch Ad to Continue", shadowOf(gate).getTitle());
        // Accepting the gate plays the rewarded ad, and idling lets the ad flow finish and the
        // history sheet open.
        gate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // With an empty history no new dialog appears, so the latest dialog is still the gate and
        // null is returned.
        return sheet != gate && sheet.isShowing() ? sheet.findViewById(R.id.logs_list_view) : null;
    }

    private static List<String> numbers(ListView list) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Adapter positions follow display order, newest first.
            shown.add(((HistoryHolder) list.getAdapter().getItem(i)).getPhoneNumber());
        }
        return shown;
    }

    private List<String> stored() {
        List<String> numbers = new ArrayList<>();
        // Storage keeps insertion order, oldest first, which is the reverse of the list.
        for (HistoryHolder entry : history()) {
            numbers.add(entry.getPhoneNumber());
        }
        return numbers;
    }

    @Test
    public void historyIsBehindARewardedAdAndListsNewestFirst() {
        click(R.id.history);
        AlertDialog gate = (AlertDialog) ShadowDialog.getLatestDialog();
        // Declining the gate closes it and opens nothing else, so the gate stays the latest
        // dialog.
        gate.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(gate.isShowing());
        assertEquals(gate, ShadowDialog.getLatestDialog());

        ShadowToast.reset();
        assertEquals(null, openHistory());
        // An empty history still plays the ad first and only then toasts that nothing was found.
        toasted("Ads is showing\nPlease wait...", "No history found!");

        chat("111", "", R.id.telegram_btn);
        chat("222", "Hello", R.id.whatsappb_btn);
        ListView list = openHistory();
        // 222 was saved after 111, so it heads the list. The second row has an empty message, so
        // its message view is hidden.
        assertEquals(List.of("222", "111"), numbers(list));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("WhatsApp Business", ((TextView) row.findViewById(R.id.app_name)).getText().toString());
        assertEquals("222", ((TextView) row.findViewById(R.id.log_phone)).getText().toString());
        assertEquals("Hello", ((TextView) row.findViewById(R.id.log_message)).getText().toString());
        assertEquals("Just now", ((TextView) row.findViewById(R.id.log_date)).getText().toString());
        assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.log_message).getVisibility());
    }

    @Test
    public void tappingARowFillsItBack() {
        chat("333", "See you", R.id.telegram_btn);
        chat("444", "", R.id.viber_btn);
        ListView list = openHistory();
        // Position 1 is the older entry, 333, because the list is newest first. Tapping it fills
        // both fields and closes the sheet.
        list.performItemClick(null, 1, 1);
        assertEquals("333", field(R.id.t1));
        assertEquals("See you", field(R.id.message));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void deletingOneEntryKeepsTheOrder() {
        chat("A", "", R.id.telegram_btn);
        chat("B", "Bye", R.id.telegram_btn);
        chat("C", "", R.id.telegram_btn);
        ListView list = openHistory();
        // A long press on position 1, which is B in the order C, B, A, asks for confirmation and
        // puts the entry's date, app, phone and message in the subtitle.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        assertEquals("Delete This Item ?", sheetText(R.id.title));
        String details = sheetText(R.id.subtitle);
        assertTrue(details, details.contains("\nJust now\n📱 App : Telegram\n📞 Phone : B\n✉️ Message : Bye"));
        click(R.id.btn_red);

        // Confirming removes B from both the list and storage and keeps the rest in order. A later
        // chat D still goes to the head.
        assertEquals(List.of("C", "A"), numbers(list));
        assertEquals(List.of("A", "C"), stored());
        chat("D", "", R.id.telegram_btn);
        assertEquals(List.of("D", "C", "A"), numbers(openHistory()));
    }

    @Test
    public void deletingAllEmptiesHistory() {
        chat("555", "", R.id.telegram_btn);
        ListView list = openHistory();
        // Delete All asks for confirmation. Confirming empties both the adapter and storage, after
        // which opening history toasts again.
        click(R.id.del);
        assertEquals("Delete All Data ?", sheetText(R.id.title));
        click(R.id.btn_red);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(List.of(), stored());
        ShadowToast.reset();
        assertEquals(null, openHistory());
        toasted("No history found!");
    }
}
