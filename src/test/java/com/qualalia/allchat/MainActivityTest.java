/*
 * Exercises MainActivity's main-screen actions by typing into and clicking its real views through
 * the ScreenTest helpers. Each test then checks the intents the activity starts, the sheets and
 * dialogs it shows, its toasts and the history it saves. started() pops intents one at a time from
 * the shadow's queue, so each assertion consumes the intent from the click just before it.
 * Clipboard contents, contact-picker results and incoming share intents are set through
 * Robolectric shadows before the click or launch that reads them.
 */
package com.qualalia.allchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** The main screen's jobs (J2-J7, J12-J17), one test each, clicking MainActivity's real views. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ScreenTest {
    /**
     * Fails unless the outer intent is a chooser, then returns the intent it wraps in
     * EXTRA_INTENT.
     */
    private static Intent chosen(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /**
     * A null clip clears the clipboard, so the empty-clipboard branch can be reached.
     */
    private void clip(ClipData data) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (data == null) {
            clipboard.clearPrimaryClip();
        } else {
            clipboard.setPrimaryClip(data);
        }
    }

    @Test
    public void mainScreenShowsDateCopyrightAndPadsForInsets() {
        Date now = new Date();
        // The header starts with today's date in this exact pattern, so the expected text is
        // formatted at run time with the same SimpleDateFormat.
        assertTrue(field(R.id.cr1).startsWith(new SimpleDateFormat("| yyyy (MM-MMM) dd, EEEE |").format(now) + "\n💬 All Chat is the fastest way to"));
        assertTrue(field(R.id.cr).startsWith("Copyright © 2024 - " + new SimpleDateFormat("yyyy").format(now) + " "));
        // The contact name view starts hidden and appears only after a contact is picked.
        assertEquals(View.GONE, activity.findViewById(R.id.name).getVisibility());

        View root = activity.findViewById(R.id.root_layout);
        // A status-bar inset of 24 and a navigation-bar inset of 48 must give padding of 0, 24, 0,
        // 48: the top comes from the status bar and the bottom from the navigation bar.
        ViewCompat.dispatchApplyWindowInsets(root, new WindowInsetsCompat.Builder()
                .setInsets(WindowInsetsCompat.Type.statusBars(), Insets.of(0, 24, 0, 0))
                .setInsets(WindowInsetsCompat.Type.navigationBars(), Insets.of(0, 0, 0, 48)).build());
        assertEquals(Arrays.asList(0, 24, 0, 48), Arrays.asList(root.getPaddingLeft(), root.getPaddingTop(), root.getPaddingRight(), root.getPaddingBottom()));
    }

    @Test
    public void sendOpensTheChatSheetOrAsksForANumber() {
        type(R.id.t1, "9812345678");
        click(R.id.b1);
        // 9812345678 is shown with the selected country code in front, +1 here, giving
        // +19812345678.
        assertEquals(" +19812345678", sheetText(R.id.txt));
        // With no message the message line is hidden and the signal_btn row shows.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.message_txt).getVisibility());
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.signal_btn).getVisibility());

        type(R.id.message, "hi");
        click(R.id.b1);
        // A message adds a note line and hides the signal_btn and viber_btn rows, so these rows
        // only appear when the message is empty.
        assertEquals("hi\n(Note: Some apps may not support certain messages.)", sheetText(R.id.message_txt));
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.signal_btn).getVisibility());
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.viber_btn).getVisibility());

        // An empty field and " 98" are both refused: the sheet stays closed and a toast asks for a
        // number.
        for (String number : new String[]{"", " 98"}) {
            ShadowDialog.getLatestDialog().dismiss();
            type(R.id.t1, number);
            click(R.id.b1);
            toasted("Please enter a phone number..");
            assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        }
    }

    private void assertView(Intent intent, String pkg, String url) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(pkg, intent.getPackage());
        assertEquals(url, intent.getDataString());
    }

    @Test
    public void chatRowsOpenTheirAppsAndSaveHistory() {
        // The dash is dropped from the number in the links, giving +19812345678. The message is
        // form-encoded, so spaces become + and & becomes %26.
        type(R.id.t1, "981-2345678");
        type(R.id.message, "hi there & bye");
        click(R.id.b1);
        click(R.id.whatsapp_btn);
        assertView(started(), "com.whatsapp", "https://api.whatsapp.com/send?phone=+19812345678&text=hi+there+%26+bye");
        click(R.id.whatsappb_btn);
        assertView(started(), "com.whatsapp.w4b", "https://api.whatsapp.com/send?phone=+19812345678&text=hi+there+%26+bye");
        click(R.id.telegram_btn);
        assertView(started(), "org.telegram.messenger", "https://t.me/+19812345678?text=hi+there+%26+bye");

        // signal_btn and viber_btn show only with no message, so the sheet is reopened with the
        // message cleared.
        ShadowDialog.getLatestDialog().dismiss();
        type(R.id.message, "");
        click(R.id.b1);
        click(R.id.signal_btn);
        assertView(started(), "org.thoughtcrime.securesms", "https://signal.me/#p/+19812345678");
        click(R.id.viber_btn);
        assertView(started(), "com.viber.voip", "viber://chat?number=+19812345678");

        // Five taps saved five entries, oldest first. The first keeps the number as typed, dash
        // included, and the message. The last has an empty message.
        HistoryHolder[] saved = history();
        assertEquals(5, saved.length);
        assertEquals("981-2345678", saved[0].getPhoneNumber());
        assertEquals("WhatsApp", saved[0].getAppName());
        assertEquals("hi there & bye", saved[0].getMessage());
        assertEquals("Viber", saved[4].getAppName());
        assertEquals("", saved[4].getMessage());

        // checkActivities(true) makes starting an intent with no matching activity fail. That
        // sends the app down its not-installed path: a toast, and no new history entry, so the
        // count stays at five.
        shadowOf(activity.getApplication()).checkActivities(true);
        click(R.id.whatsapp_btn);
        toasted("WhatsApp is not installed on your phone!");
        assertEquals(5, history().length);
        click(R.id.viber_btn);
        toasted("Viber app not installed in your phone!.");
    }

    @Test
    public void pasteNumberTakesDigitsWithoutTheCountryCode() {
        // From "+1 981-234" only the digits after the country code are kept: 981234.
        clip(ClipData.newPlainText("", "+1 981-234"));
        click(R.id.clip);
        assertEquals("981234", field(R.id.t1));

        // Clip text with no digits clears the number field and goes into the message field
        // instead.
        clip(ClipData.newPlainText("", "Hello there"));
        click(R.id.clip);
        assertEquals("", field(R.id.t1));
        assertEquals("Hello there", field(R.id.message));

        // A URI clip counts as non-text, and a cleared clipboard gets a toast of its own.
        clip(ClipData.newRawUri("", Uri.parse("content://x/1")));
        click(R.id.clip);
        toasted("Clipboard contains non-text data");

        clip(null);
        click(R.id.clip);
        toasted("Clipboard is empty");
    }

    @Test
    public void pasteMessageTakesClipboardText() {
        clip(ClipData.newPlainText("", "See you at 5"));
        click(R.id.cliptxt);
        assertEquals("See you at 5", field(R.id.message));

        clip(ClipData.newRawUri("", Uri.parse("content://x/1")));
        click(R.id.cliptxt);
        toasted("Clipboard contains non-text data");

        clip(null);
        click(R.id.cliptxt);
        toasted("Clipboard is empty");
    }

    @Test
    public void pickedContactFillsNameAndCleanNumber() {
        click(R.id.pick);
        Intent pick = started();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE, pick.getType());

        // A cancelled pick changes nothing, and the name view stays hidden.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertEquals(View.GONE, activity.findViewById(R.id.name).getVisibility());

        Uri row = Uri.parse("content://com.android.contacts/data/7");
        List<String> columns = Arrays.asList(ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.Contacts.DISPLAY_NAME);
        // The cursor answers for the one picked row. Columns are found by their place in the list,
        // so NUMBER is index 0 and DISPLAY_NAME is index 1.
        shadowOf(activity.getContentResolver()).setCursor(row, new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public int getColumnIndex(String column) {
                return columns.indexOf(column);
            }

            @Override
            public String getString(int index) {
                return index == 0 ? "+977 (981) 234-5678" : "Ram";
            }

            @Override
            public void close() {
            }
        });
        // "+977 (981) 234-5678" loses its spaces, brackets and dash but keeps the plus:
        // +9779812345678.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(row));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.name).getVisibility());
        assertEquals("Ram", field(R.id.name));
        assertEquals("+9779812345678", field(R.id.t1));
    }

    private void assertShare(Intent chooser) {
        Intent share = chosen(chooser);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The shared text must carry the app's store listing link.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=com.qualalia.allchat"));
    }

    @Test
    public void shareOffersTheStoreLink() {
        click(R.id.share);
        assertShare(started());
    }

    @Test
    public void rateSheetOpensTheListingOrShares() {
        click(R.id.rate);
        assertEquals("Rate Us", sheetText(R.id.title));
        click(R.id.btn_red);
        // The red button opens the store listing through a market URI, and the blue button shares
        // instead.
        assertEquals("market://details?id=com.qualalia.allchat", started().getDataString());

        click(R.id.rate);
        click(R.id.btn_blue);
        assertShare(started());
    }

    @Test
    public void infoSheetShowsTheAppAndMailsOrBrowses() {
        click(R.id.info);
        String info = sheetText(R.id.subtitle);
        // Device and API Level are checked only by their prefixes, since their values depend on
        // the runtime.
        for (String line : new String[]{"App Version: 8.6\n", "Version Code: 86\n", "Package Name: com.qualalia.allchat\n",
                "Install Source: Unknown Source\n", "Device: ", "API Level: "}) {
            assertTrue(line, info.contains(line));
        }
        // The blue button sends mail through a chooser with the message/rfc822 type. The middle
        // button opens the website with a view intent.
        click(R.id.btn_blue);
        Intent mail = chosen(started());
        assertEquals("message/rfc822", mail.getType());
        assertEquals("feedback@samplestudio.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        click(R.id.info);
        click(R.id.btn_middle);
        Intent web = started();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://www.samplestudio.example", web.getDataString());
    }

    @Test
    public void moreAppsOpenTheirListings() {
        // rows[i] and apps[i] pair up by index, and the more-apps sheet is reopened for each row.
        int[] rows = {R.id.layout_app1, R.id.layout_app2, R.id.layout_app3};
        String[] apps = {"com.qualalia.hdvideodownloader", "com.qualalia.networkspeedtest", "com.qualalia.inchcalculator"};
        for (int i = 0; i < rows.length; i++) {
            click(R.id.more_app);
            click(rows[i]);
            assertEquals("market://details?id=" + apps[i], started().getDataString());
        }
    }

    @Test
    public void exitSheetAndBackWithAMessage() {
        click(R.id.exit);
        assertEquals("Do you want to exit ?", sheetText(R.id.title));
        // The exit sheet's blue button switches to the rate sheet, and its middle button shares.
        click(R.id.btn_blue);
        assertEquals("Rate Us", sheetText(R.id.title));
        ShadowDialog.getLatestDialog().dismiss();

        // Back with an empty message opens the exit sheet.
        activity.onBackPressed();
        assertEquals("Do you want to exit ?", sheetText(R.id.title));
        click(R.id.btn_middle);
        assertShare(started());

        clip(ClipData.newPlainText("", "Draft"));
        click(R.id.cliptxt);
        // Back with a message pending first asks to clear it. Accepting empties the message, so
        // the next back reaches the exit sheet, whose red button finishes the activity.
        activity.onBackPressed();
        AlertDialog clear = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Clear Message?", shadowOf(clear).getTitle());
        clear.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("", field(R.id.message));

        activity.onBackPressed();
        click(R.id.btn_red);
        assertTrue(activity.isFinishing());
    }

    /**
     * Builds a new activity from an ACTION_SEND intent. With null text, no EXTRA_TEXT is added.
     */
    private MainActivity shared(String type, String text) {
        Intent send = new Intent(Intent.ACTION_SEND).setType(type);
        if (text != null) {
            send.putExtra(Intent.EXTRA_TEXT, text);
        }
        return Robolectric.buildActivity(MainActivity.class, send).setup().get();
    }

    @Test
    public void sharedTextFillsMessageAndNumber() {
        // Digits are collected across the whole text, 977 then 98 then 12, into 9779812, while the
        // full text fills the message.
        activity = shared("text/plain", "Call +977 98-12 now");
        assertEquals("Call +977 98-12 now", field(R.id.message));
        assertEquals("9779812", field(R.id.t1));

        activity = shared("text/plain", "No digits here");
        assertEquals("No digits here", field(R.id.message));
        assertEquals("", field(R.id.t1));

        // Missing text and a non-text type each produce their own toast. Only the toast is
        // checked, so these activities are not kept.
        shared("text/plain", null);
        toasted("No shared text found.");
        shared("image/png", null);
        toasted("Shared content is not text.");
    }
}
