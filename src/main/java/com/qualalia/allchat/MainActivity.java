/*
 * Runs a single screen that opens a chat in a messaging app for a phone number that is never saved
 * as a contact. The number can be typed, pasted from the clipboard, picked from contacts or taken
 * from shared text, and a country-code picker supplies the full international form. The send
 * button opens a bottom sheet of app buttons, and each one launches a chat link restricted to that
 * app's package and calls saveLog. saveLog appends to a JSON history list kept in default
 * SharedPreferences under "message_logs". getMessageLogs, LogsAdapter, DelItem and DELDATA read,
 * show newest first, trim or wipe that same key. The CopyMessage flag is raised whenever the
 * message field gets filled, and it decides whether back offers to clear the message or opens the
 * exit sheet.
 */
package com.qualalia.allchat;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.gbksoft.countrycodepickerlib.CountryCodePicker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qualalia.allchat.utils.AppUpdateUtils;
import com.qualalia.allchat.utils.UtilsTimeAgo;

import es.dmoral.toasty.Toasty;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.imaginativeworld.oopsnointernet.callbacks.ConnectionCallback;
import org.imaginativeworld.oopsnointernet.dialogs.signal.DialogPropertiesSignal;
import org.imaginativeworld.oopsnointernet.dialogs.signal.NoInternetDialogSignal;

/**
 * Hosts every dialog and bottom sheet of the app. Each sheet is built fresh on demand and wired
 * with anonymous listeners that capture its local views, so no sheet state survives between
 * openings.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * phoneInput holds the number as typed, without country code; MessageTxt holds the optional
     * text that the app buttons pass along where their link format allows it.
     */
    EditText phoneInput, MessageTxt;
    ImageView clipButton, pickButton, shareButton, historyButton, Info, Rate, Close, MoreApp, clipTextButton;
    TextView nameText, taglineText, copyrightText;
    Button sendButton;
    /**
     * Request code passed to startActivityForResult in pick(); onActivityResult only treats a
     * result as a contact pick when the code matches this value.
     */
    private static final int PICK_CONTACT = 1;
    /**
     * Holds the digits last taken from the clipboard by the paste-number button; pick() writes
     * this value back into the phone field.
     */
    private String number = "";
    /**
     * True while the message field holds text from the clipboard, a share, the history or a sent
     * message; onBackPressed reads it to offer clearing the text instead of exiting, and only the
     * Yes button there resets it.
     */
    boolean CopyMessage = false;
    private static final String TAG = "MainActivity";
    /**
     * Created once in onCreate and shared by every handler below that loads or shows an
     * interstitial or rewarded ad.
     */
    private Admob admob;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // With decor fitting turned off, the content draws behind the status and navigation bars.
        // The insets listener below pads the root layout so nothing sits under them.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root_layout), (v, insets) -> {
            // Reading the status-bar top and navigation-bar bottom separately means landscape side
            // insets are ignored; only vertical padding is applied.
            int topInset = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top; // Status bar height
            int bottomInset = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom; // Navigation bar height
            // Apply padding to avoid overlap
            v.setPadding(0, topInset, 0, bottomInset);
            // Returning the insets unconsumed lets child views still receive them after the root
            // has padded itself.
            return insets;
        });

        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        // Keeps the display awake for as long as this activity's window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        phoneInput = findViewById(R.id.t1);
        phoneInput.setFocusable(true);
        phoneInput.setFocusableInTouchMode(true);
        // Gives the number field focus at launch so typing can start at once.
        phoneInput.requestFocus();
        MoreApp = findViewById(R.id.more_app);
        sendButton = findViewById(R.id.b1);
        clipButton = findViewById(R.id.clip);
        pickButton = findViewById(R.id.pick);
        shareButton = findViewById(R.id.share);
        historyButton = findViewById(R.id.history);
        Info = findViewById(R.id.info);
        Rate = findViewById(R.id.rate);
        Close = findViewById(R.id.exit);
        copyrightText = findViewById(R.id.cr);
        taglineText = findViewById(R.id.cr1);
        MessageTxt = findViewById(R.id.message);
        clipTextButton = findViewById(R.id.cliptxt);
        Calendar calendar = Calendar.getInstance();
        // The pattern yields the year, the month as a number and a short name, the day and the
        // weekday name between bar characters. It is formatted in the device's default locale
        // because no Locale is passed.
        SimpleDateFormat dateFormat = new SimpleDateFormat("| yyyy (MM-MMM) dd, EEEE |");
        String currentDate = dateFormat.format(calendar.getTime());
        taglineText.setText(
                currentDate + "\n💬 All Chat is the fastest way to\n start a chat without saving the number in your contacts. 📱🚀");

        Calendar calendar1 = Calendar.getInstance();
        SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy");
        String yearOnly = dateFormat1.format(calendar1.getTime());
        copyrightText.setText("Copyright © 2024 - " + yearOnly + " \n Sample Studio \n All Rights Reserved.");

        CountryCodePicker ccp = findViewById(R.id.countryCodePickerView);
        nameText = findViewById(R.id.name);
        nameText.setVisibility(View.GONE);
        // The no-internet dialog builder is tied to this activity's lifecycle, so it follows the
        // activity's start and stop without manual calls. build() at the end applies the
        // properties set in between.
        final NoInternetDialogSignal.Builder builder = new NoInternetDialogSignal.Builder(
                this,
                getLifecycle()
        );
        DialogPropertiesSignal properties = builder.getDialogProperties();

        // The connection callback is left empty, so a change in connectivity triggers nothing in
        // this screen beyond the library's own dialog.
        properties.setConnectionCallback(new ConnectionCallback() {
            @Override
            public void hasActiveConnection(boolean hasActiveConnection) {

            }
        });
        // A non-cancelable dialog cannot be dismissed by back or an outside tap while there is no
        // connection.
        properties.setCancelable(false);
        properties.setNoInternetConnectionTitle("No Internet");
        properties.setNoInternetConnectionMessage("Please Check your Internet connection and try again");
        properties.setShowInternetOnButtons(true);
        properties.setPleaseTurnOnText("Please turn on");
        properties.setWifiOnButtonText("Wi-Fi");
        properties.setMobileDataOnButtonText("Mobile data");

        properties.setOnAirplaneModeTitle("No Internet");
        properties.setOnAirplaneModeMessage("You have turned on the airplane mode.");
        properties.setPleaseTurnOffText("Please turn off");
        properties.setAirplaneModeOffButtonText("Airplane mode");
        properties.setShowAirplaneModeOffButtons(true);
        builder.build();
        // Interstitial and rewarded loads start here, before any click handler can call showAd or
        // showRewardedAd.
        admob = new Admob(this);
        admob.loadAd();
        admob.loadRewardedAd();
        MobileAds.initialize(this);

        Log.d(TAG, "Google Mobile Ads SDK Version: " + MobileAds.getVersion());
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });

        // Banner loading also runs from onStart, so on a first launch the two banners are
        // requested twice.
        loadbanerads();
        // Send handler. An empty field, or one whose first character is a space, only shows an
        // error toast plus an interstitial; otherwise the app-choice sheet opens.
        sendButton.setOnClickListener(v -> {
            BtnAnimation(v);
            String text = phoneInput.getText().toString();
            // The field is registered with the picker before getFullNumberWithPlus is read, so the
            // full number reflects the digits typed at the moment of the click combined with the
            // selected country.
            ccp.registerCarrierNumberEditText(phoneInput);
            if (text.isEmpty() || text.startsWith(" ")) {
                Toasty.error(getApplicationContext(), "Please enter a phone number..").show();
                admob.showAd();
            } else {
                // Any exception thrown while the sheet is built is caught here, and the click then
                // ends with nothing shown.
                try {
                    OpenIconMenu(ccp.getFullNumberWithPlus(), phoneInput.getText().toString(),
                            MessageTxt.getText().toString());

                } catch (Exception ignored) {
                }
            }
        });

        // Paste-number handler. It clears the field first, then reads only the first clipboard
        // item; non-text or empty clipboards end in a toast and an interstitial.
        clipButton.setOnClickListener(v -> {
            BtnAnimation(v);
            phoneInput.setText(null);
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData clipData = clipboard.getPrimaryClip();
            if (clipData != null && clipData.getItemCount() > 0) {
                ClipData.Item item = clipData.getItemAt(0);
                if (item.getText() == null) {
                    admob.showAd();
                    Toasty.info(this, "Clipboard contains non-text data").show();
                    return;
                }
                String clipboardText = item.getText().toString();
                String countryCode = ccp.getFullNumberWithPlus();
                // Non-digits other than '+' are stripped, then every literal occurrence of the
                // picker's full number is removed. For example, "Tel: 555-0100" becomes "5550100".
                // When nothing is left, as with plain words, the clipboard text is treated as a
                // message and goes into the message field instead.
                number = clipboardText.replaceAll("[^+\\d]", "").replace(countryCode, "");
                if (!number.isEmpty()) {
                    phoneInput.setText(number);
                }else {
                    admob.showAd();
                    MessageTxt.setText(clipboardText);
                }
            } else {
                admob.showAd();
                Toasty.info(getApplicationContext(), "Clipboard is empty").show();
            }
        });

        // Paste-message handler. It copies the first clipboard item's text into the message field
        // and raises CopyMessage so back offers to clear it.
        clipTextButton.setOnClickListener(v -> {
            BtnAnimation(v);
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            // A null ClipboardManager is checked here, unlike in the paste-number handler above.
            if (clipboard != null) {
                ClipData clipData = clipboard.getPrimaryClip();
                if (clipData != null && clipData.getItemCount() > 0) {
                    ClipData.Item item = clipData.getItemAt(0);
                    CharSequence clipboardText = item.getText();
                    if (clipboardText != null) {
                        MessageTxt.setText(clipboardText);
                        CopyMessage = true;
                    } else {
                        admob.showAd();
                        Toasty.info(this, "Clipboard contains non-text data").show();
                    }
                } else {
                    admob.showAd();
                    Toasty.info(this, "Clipboard is empty").show();
                }
            } else {
                admob.showAd();
                Toasty.error(this, "Clipboard service unavailable").show();
            }
        });

        // History is gated behind a dialog that offers a rewarded ad. A new rewarded load is
        // requested on every click before the dialog appears.
        historyButton.setOnClickListener(v -> {
            BtnAnimation(v);
            admob.loadRewardedAd();
            AlertDialog.Builder builder2 = new AlertDialog.Builder(MainActivity.this, R.style.NK);
            builder2.setTitle("Watch Ad to Continue");
            builder2.setIcon(R.drawable.lock_24);
            builder2.setCancelable(false);
            builder2.setMessage("Watch a short ad to unlock History!");
            // showMessageLogs runs right after showRewardedAd returns; nothing here waits for a
            // reward callback before opening the history sheet.
            builder2.setPositiveButton("Watch Ad", (dialog, which) -> {
                admob.showRewardedAd();
                showMessageLogs();
            });
            builder2.setNegativeButton("Close", (dialog, which) -> {
                admob.showAd();
                dialog.dismiss();
            });
            AlertDialog alertDialog = builder2.create();
            alertDialog.show();
            Window window = alertDialog.getWindow();
            if (window != null) {
                // Moves the dialog to the bottom center of the screen. setAttributes pushes the
                // updated window attributes back so the new gravity takes effect.
                window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                window.setAttributes(window.getAttributes());
            }
        });

        // Clears the field and shows an interstitial before opening the contact picker; the chosen
        // number arrives later in onActivityResult.
        pickButton.setOnClickListener(v -> {
            BtnAnimation(v);
            phoneInput.setText(null);
            admob.showAd();
            pick();
        });

        shareButton.setOnClickListener(v -> {
            BtnAnimation(v);
            Sharelink();
        });
        Rate.setOnClickListener(v -> {
            BtnAnimation(v);
            RateApp();
        });
        Close.setOnClickListener(v -> {
            BtnAnimation(v);
            admob.showAd();
            ExitApp();
        });
        Info.setOnClickListener(v -> {
            BtnAnimation(v);
            showAppInfoDialog();
        });
        MoreApp.setOnClickListener(v -> {
            BtnAnimation(v);
            More_App();
        });
        // Handles launch through a plain-text share. The shared text always goes into the message
        // field, and the first digit run it contains, if any, becomes the phone number.
        Intent intent = getIntent();
        if (Intent.ACTION_SEND.equals(intent.getAction()) && intent.getType() != null) {
            if ("text/plain".equals(intent.getType())) {
                String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
                if (sharedText != null) {
                    CopyMessage = true;
                    MessageTxt.setText(sharedText);
                    // This local variable shadows the number field, so a number taken from a share
                    // does not change the value that pick() restores.
                    String number = extractNumber(sharedText);
                    if (number != null) {
                        admob.showAd();
                        phoneInput.setText(number);
                    } else {
                        // Without any digits the shared text stays only as the message; these two
                        // lines set the same values already set just above.
                        admob.showAd();
                        CopyMessage = true;
                        MessageTxt.setText(sharedText);
                    }
                } else {
                    Toasty.info(getApplicationContext(), "No shared text found.").show();
                }
            } else {
                Toasty.info(getApplicationContext(), "Shared content is not text.").show();
            }
        }

    }

    /**
     * Plays the shared press animation on the tapped view; every button handler calls this first.
     */
    private void BtnAnimation(View view) {
        Animation animation;
        animation = AnimationUtils.loadAnimation(this, R.anim.btn_ani);
        view.startAnimation(animation);
    }

    /**
     * Keeps only digits and '+', then returns the first run of digits, so the plus sign is never
     * returned. For example, "Call +1 555-0100 today" is cleaned to "+15550100" and returns
     * "15550100", while "a+12 b+34" is cleaned to "+12+34" and returns only "12". Text with no
     * digits returns null.
     */
    private String extractNumber(String text) {
        String cleanedInput = text.replaceAll("[^+\\d]", "");
        Pattern pattern = Pattern.compile("\\d+");
        Matcher matcher = pattern.matcher(cleanedInput);
        if (matcher.find()) {
            return matcher.group();
        }
        return null;
    }

    /**
     * Opens a sheet of three other store listings. Each row opens its package's page through
     * OpenPlayLink and then dismisses the sheet; only Close shows an interstitial.
     */
    private void More_App() {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this, R.style.bottom_dark);
        bottomSheetDialog.setContentView(R.layout.popup_more_app);
        bottomSheetDialog.setCancelable(false);
        final AdView adView = bottomSheetDialog.findViewById(R.id.adView);
        Button close = bottomSheetDialog.findViewById(R.id.close);
        LinearLayout openApp1 = bottomSheetDialog.findViewById(R.id.layout_app1);
        LinearLayout openApp2 = bottomSheetDialog.findViewById(R.id.layout_app2);
        LinearLayout openApp3 = bottomSheetDialog.findViewById(R.id.layout_app3);
        // A missing ad view or a failed load is swallowed so the sheet still opens.
        try {
            adView.loadAd(new AdRequest.Builder().build());
        } catch (Exception ignored) {

        }
        openApp1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenPlayLink("com.qualalia.hdvideodownloader");
                bottomSheetDialog.dismiss();
            }

        });
        openApp2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenPlayLink("com.qualalia.networkspeedtest");
                bottomSheetDialog.dismiss();
            }

        });
        openApp3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenPlayLink("com.qualalia.inchcalculator");
                bottomSheetDialog.dismiss();
            }

        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                admob.showAd();
                bottomSheetDialog.dismiss();
            }
        });
        bottomSheetDialog.show();
    }
    /**
     * Tries the store app's market: scheme first. When no activity handles it, the same package
     * page is opened as an https web link instead.
     */
    private void OpenPlayLink(String Packagename) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + Packagename)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + Packagename)));
        }
    }
    /**
     * Builds the app-choice sheet. phonewithccp is the full number with its plus sign and is used
     * in every chat link. inputphone is the raw field text, and it is what history stores. message
     * is the field text, possibly empty.
     */
    private void OpenIconMenu(String phonewithccp, String inputphone, String message) {
        admob.showAd();
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this, R.style.bottom_dark);
        bottomSheetDialog.setContentView(R.layout.popup_contact);
        bottomSheetDialog.setCancelable(false);
        final AdView adView = bottomSheetDialog.findViewById(R.id.adView);
        final AdView adView1 = bottomSheetDialog.findViewById(R.id.adView1);
        Button close = bottomSheetDialog.findViewById(R.id.close);
        LinearLayout whatsappButton = bottomSheetDialog.findViewById(R.id.whatsapp_btn);
        LinearLayout whatsappBaccount = bottomSheetDialog.findViewById(R.id.whatsappb_btn);
        LinearLayout telegram = bottomSheetDialog.findViewById(R.id.telegram_btn);
        LinearLayout signal = bottomSheetDialog.findViewById(R.id.signal_btn);
        LinearLayout viber = bottomSheetDialog.findViewById(R.id.viber_btn);
        TextView numberText = bottomSheetDialog.findViewById(R.id.txt);
        TextView messageTxt = bottomSheetDialog.findViewById(R.id.message_txt);
        try {
            // A non-blank message hides the Signal and Viber rows, because their links below carry
            // only a number and no text. It also raises CopyMessage so back later offers to clear
            // the text.
            if (message != null && !message.trim().isEmpty()) {
                CopyMessage = true;
                signal.setVisibility(View.GONE);
                viber.setVisibility(View.GONE);
                messageTxt.setVisibility(View.VISIBLE);
                messageTxt.setText(message + "\n(Note: Some apps may not support certain messages.)");
            } else {
                messageTxt.setVisibility(View.GONE);
            }
            numberText.setText(" " + phonewithccp);
            adView.loadAd(new AdRequest.Builder().build());
            adView1.loadAd(new AdRequest.Builder().build());
        } catch (Exception ignored) {
        }
        // WhatsApp link with the message URL-encoded as UTF-8; an empty message gives an empty
        // text parameter. Setting the package sends the intent only to that app, so a missing
        // install surfaces as ActivityNotFoundException.
        whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url;

                try {
                    url = "https://api.whatsapp.com/send?phone=" + phonewithccp + "&text=" + URLEncoder.encode(message, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    Toasty.error(MainActivity.this, "Error encoding message.").show();
                    return;
                }
                Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                sendIntent.setPackage("com.whatsapp");
                sendIntent.setData(Uri.parse(url));

                try {
                    // Here startActivity runs before saveLog, so a history entry is written only
                    // when the launch did not throw.
                    startActivity(sendIntent);

                    if (message != null && !message.trim().isEmpty()) {
                        saveLog(inputphone, "WhatsApp", message);
                    } else {
                        saveLog(inputphone, "WhatsApp", "");
                    }
                } catch (ActivityNotFoundException e) {
                    admob.showAd();
                    Toasty.info(MainActivity.this, "WhatsApp is not installed on your phone!").show();
                }

            }
        });
        // Same link format as above, sent to the business variant's package. Unlike the handler
        // above, saveLog runs before startActivity, so an entry is stored even when the app turns
        // out to be missing.
        whatsappBaccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url;
                try {
                    url = "https://api.whatsapp.com/send?phone=" + phonewithccp + "&text=" + URLEncoder.encode(message, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    Toasty.error(MainActivity.this, "Error encoding message.").show();
                    return;
                }
                Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                sendIntent.setPackage("com.whatsapp.w4b");
                sendIntent.setData(Uri.parse(url));

                try {
                    if (message != null && !message.trim().isEmpty()) {
                        saveLog(inputphone, "WhatsApp Business", message);
                    } else {
                        saveLog(inputphone, "WhatsApp Business", "");
                    }
                    startActivity(sendIntent);
                } catch (ActivityNotFoundException e) {
                    admob.showAd();
                    Toasty.info(getApplicationContext(),
                            "WhatsApp Business app not installed in your phone!.").show();
                }

            }
        });
        // The t.me link uses the full number with its plus sign as the path, followed by the
        // encoded message. The entry is saved before launching.
        telegram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url;
                try {
                    url = "https://t.me/" + phonewithccp + "?text=" + URLEncoder.encode(message, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    Toasty.error(MainActivity.this, "Error encoding message.").show();
                    return;
                }
                Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                sendIntent.setPackage("org.telegram.messenger");
                sendIntent.setData(Uri.parse(url));
                try {
                    if (message != null && !message.trim().isEmpty()) {
                        saveLog(inputphone, "Telegram", message);
                    } else {
                        saveLog(inputphone, "Telegram", "");
                    }
                    startActivity(sendIntent);
                } catch (ActivityNotFoundException e) {
                    admob.showAd();
                    Toasty.info(getApplicationContext(), "Telegram app not installed on your phone!").show();
                }

            }
        });
        // The Signal link carries only the number, which is why this row is hidden whenever a
        // message is present. History stores an empty message for it.
        signal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "https://signal.me/#p/" + phonewithccp;
                Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                sendIntent.setPackage("org.thoughtcrime.securesms");
                sendIntent.setData(Uri.parse(url));

                try {
                    saveLog(inputphone, "Signal", "");
                    startActivity(sendIntent);

                } catch (ActivityNotFoundException e) {
                    admob.showAd();
                    Toasty.info(getApplicationContext(),
                            "Signal app not installed in your phone!.").show();
                }

            }
        });
        viber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url;
                url = "viber://chat?number=" + phonewithccp;
                Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                sendIntent.setPackage("com.viber.voip");
                sendIntent.setData(Uri.parse(url));

                try {
                    saveLog(inputphone, "Viber", "");
                    startActivity(sendIntent);
                } catch (ActivityNotFoundException e) {
                    admob.showAd();
                    Toasty.info(getApplicationContext(),
                            "Viber app not installed in your phone!.").show();
                }
            }

        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                admob.showAd();
                bottomSheetDialog.dismiss();
            }
        });
        bottomSheetDialog.show();
    }

    /**
     * Reads the whole history array, appends one entry at the end and writes it all back, so
     * storage stays oldest first. A missing key defaults to "[]", and a JSON null falls back to a
     * new list. apply() commits asynchronously.
     */
    private void saveLog(String phone, String App, String message) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = preferences.edit();
        Gson gson = new Gson();
        String json = preferences.getString("message_logs", "[]");
        Type type = new TypeToken<List<HistoryHolder>>() {
        }.getType();
        List<HistoryHolder> logs = gson.fromJson(json, type);
        if (logs == null) {
            logs = new ArrayList<>();
        }
        HistoryHolder historyHolder = new HistoryHolder(phone, App, message);
        logs.add(historyHolder);
        editor.putString("message_logs", gson.toJson(logs));
        editor.apply();
    }

    /**
     * Shows the history sheet, or a toast and an interstitial when it is empty. The list built by
     * getMessageLogs is reversed in place by the LogsAdapter constructor, so from then on logs,
     * the adapter and every click position share the same newest-first order.
     */
    private void showMessageLogs() {
        final List<HistoryHolder> logs = getMessageLogs();
        if (logs != null && !logs.isEmpty()) {
            View bottomSheetView = getLayoutInflater().inflate(R.layout.bottom_sheet_layout, null);
            ListView listView = bottomSheetView.findViewById(R.id.logs_list_view);
            LogsAdapter adapter = new LogsAdapter(this, logs);
            listView.setAdapter(adapter);
            final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this, R.style.bottom_dark);
            bottomSheetDialog.setContentView(bottomSheetView);
            bottomSheetDialog.setCancelable(false);
            final AdView adView = bottomSheetDialog.findViewById(R.id.adView);
            Button close = bottomSheetDialog.findViewById(R.id.close);
            Button del = bottomSheetDialog.findViewById(R.id.del);
            try {
                adView.loadAd(new AdRequest.Builder().build());
            } catch (Exception ignored) {

            }
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    admob.showAd();
                    bottomSheetDialog.dismiss();
                }
            });
            // Delete-all first closes this sheet, then opens the confirmation sheet, passing the
            // same list and adapter along.
            del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomSheetDialog.dismiss();
                    DELDATA(adapter, logs);
                }
            });
            // A tap copies the entry back into the input fields and closes the sheet. Only an
            // entry with a non-blank message raises CopyMessage; otherwise the message field
            // receives the stored, possibly empty, message.
            listView.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
                HistoryHolder selectedLog = logs.get(position);

                if (selectedLog.getMessage() != null && !selectedLog.getMessage().trim().isEmpty()) {
                    CopyMessage = true;
                    MessageTxt.setText(selectedLog.getMessage());
                    phoneInput.setText(selectedLog.getPhoneNumber());
                    Toasty.success(this, "Getting Number Or Message").show();
                } else {
                    phoneInput.setText(selectedLog.getPhoneNumber());
                    MessageTxt.setText(selectedLog.getMessage());
                    Toasty.success(this, "Getting Number").show();
                }
                bottomSheetDialog.dismiss();
            });

            // Long press opens the single-delete confirmation. Returning true marks the event
            // consumed, so the tap listener does not also fire.
            listView.setOnItemLongClickListener((parent, view, position, id) -> {
                HistoryHolder selectedLog = logs.get(position);
                DelItem(selectedLog, logs, adapter, position);
                return true;
            });
            bottomSheetDialog.show();
        } else {
            Toasty.info(this, "No history found!").show();
            admob.showAd();
        }
    }

    /**
     * Confirmation sheet for deleting one history entry. position indexes logs as currently shown,
     * newest first. On "Yes" the rest is saved back oldest first, the order saveLog keeps.
     */
    private void DelItem(HistoryHolder selectedLog, List<HistoryHolder> logs, LogsAdapter adapter, int position) {
        // The relative time is computed from the entry's stored date before the sheet is built and
        // appears below the raw date.
        UtilsTimeAgo utilsTimeAgo = new UtilsTimeAgo();
        String convertedTimeAgo = utilsTimeAgo.convertTimeToText(selectedLog.getDate());

        final BottomSheetDialog bottomSheetDialog1 = new BottomSheetDialog(this, R.style.bottom_dark);
        bottomSheetDialog1.setContentView(R.layout.popup_all_menu);
        bottomSheetDialog1.setCancelable(false);
        final ImageView img = bottomSheetDialog1.findViewById(R.id.img);
        final TextView title = bottomSheetDialog1.findViewById(R.id.title);
        final TextView subtitle = bottomSheetDialog1.findViewById(R.id.subtitle);
        final Button btnRed = bottomSheetDialog1.findViewById(R.id.btn_red);
        final Button btnBlue = bottomSheetDialog1.findViewById(R.id.btn_blue);
        final AdView adView = bottomSheetDialog1.findViewById(R.id.adView);
        Button close = bottomSheetDialog1.findViewById(R.id.close);
        Button btnMiddle = bottomSheetDialog1.findViewById(R.id.btn_middle);
        // This layout's middle button is not used in this confirmation, so it is hidden.
        btnMiddle.setVisibility(View.GONE);
        try {

            // The message line is added only when the entry has non-blank text; otherwise the
            // summary stops at the phone number.
            if (selectedLog.getMessage() != null && !selectedLog.getMessage().trim().isEmpty()) {
                subtitle.setText(
                        "🗑️ Are you sure you want to delete this selected item?\n\n📅 Date: " +
                                selectedLog.getDate() + "\n" +
                                convertedTimeAgo + "\n" +
                                "📱 App : " + selectedLog.getAppName() + "\n" +
                                "📞 Phone : " + selectedLog.getPhoneNumber() + "\n" +
                                "✉️ Message : " + selectedLog.getMessage()
                );
            } else {
                subtitle.setText(
                        "🗑️ Are you sure you want to delete this selected item?\n\n📅 Date: " +
                                selectedLog.getDate() + "\n" +
                                convertedTimeAgo + "\n" +
                                "📱 App : " + selectedLog.getAppName() + "\n" +
                                "📞 Phone : " + selectedLog.getPhoneNumber()
                );
            }
            img.setImageResource(R.drawable.del_24);
            title.setText("Delete This Item ?");
            btnRed.setText("Yes");
            btnBlue.setText("No");
            adView.loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {

        }
        btnRed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes from the newest-first list that the adapter shows, then saves a reversed
                // copy so storage keeps saveLog's oldest-first order. For example, stored [A,B,C]
                // is shown as [C,B,A]; deleting position 1 removes B, leaving [C,A] on screen and
                // saving [A,C].
                logs.remove(position);
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
                SharedPreferences.Editor editor = preferences.edit();
                Gson gson = new Gson();
                List<HistoryHolder> stored = new ArrayList<>(logs);
                Collections.reverse(stored);
                editor.putString("message_logs", gson.toJson(stored));
                editor.apply();
                adapter.notifyDataSetChanged();
                admob.showAd();
                Toasty.success(MainActivity.this, "Item deleted successfully!").show();
                bottomSheetDialog1.dismiss();
            }
        });

        btnBlue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                admob.showAd();
                bottomSheetDialog1.dismiss();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                admob.showAd();
                bottomSheetDialog1.dismiss();
            }
        });
        bottomSheetDialog1.show();
    }

    /**
     * Confirmation for wiping all history. On Yes it empties the list shared with the adapter so
     * the open sheet refreshes, then deletes the preference key, after which getMessageLogs falls
     * back to "[]".
     */
    private void DELDATA(LogsAdapter adapter, List<HistoryHolder> logs) {

        final BottomSheetDialog bottomSheetDialog2 = new BottomSheetDialog(this, R.style.bottom_dark);
        bottomSheetDialog2.setContentView(R.layout.popup_all_menu);
        bottomSheetDialog2.setCancelable(false);
        final ImageView img = bottomSheetDialog2.findViewById(R.id.img);
        final TextView title = bottomSheetDialog2.findViewById(R.id.title);
        final TextView subtitle = bottomSheetDialog2.findViewById(R.id.subtitle);
        final Button btnRed = bottomSheetDialog2.findViewById(R.id.btn_red);
        final Button btnBlue = bottomSheetDialog2.findViewById(R.id.btn_blue);
        final AdView adView = bottomSheetDialog2.findViewById(R.id.adView);
        Button close = bottomSheetDialog2.findViewById(R.id.close);
        Button btnMiddle = bottomSheetDialog2.findViewById(R.id.btn_middle);
        btnMiddle.setVisibility(View.GONE);
        try {
            img.setImageResource(R.drawable.del_24);
            title.setText("Delete All Data ?");
            subtitle.setText(
                    "Are you sure you want to delete all data?"
            );
            btnRed.setText("Yes");
            btnBlue.setText("No");
            adView.loadAd(new AdRequest.Builder().build());
        } catch (Exception ignored) {

        }
        btnRed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog2.dismiss();
                logs.clear();
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
                SharedPreferences.Editor editor = preferences.edit();
                editor.remove("message_logs");
                editor.apply();
                adapter.notifyDataSetChanged();
                admob.showAd();
                Toasty.success(MainActivity.this, "All data deleted successfully!").show();
            }
        });

        btnBlue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                admob.showAd();
                bottomSheetDialog2.dismiss();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                admob.showAd();
                bottomSheetDialog2.dismiss();
            }
        });
        bottomSheetDialog2.show();
    }

    /**
     * Returns the stored history oldest first, or an empty list when the key is missing or decodes
     * to null. Each call decodes a new list, so no list is shared between separate openings of the
     * history sheet.
     */
    private List<HistoryHolder> getMessageLogs() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        Gson gson = new Gson();
        String json = preferences.getString("message_logs", "[]");
        Type type = new TypeToken<List<HistoryHolder>>() {
        }.getType();
        List<HistoryHolder> logs = gson.fromJson(json, type);
        return logs != null ? logs : new ArrayList<>();
    }

    /**
     * Row adapter for the history list. Its constructor reverses the caller's list in place, and
     * because ArrayAdapter keeps that same list as its backing data, both the adapter and the
     * caller's reference show the entries newest first.
     */
    public class LogsAdapter extends ArrayAdapter<HistoryHolder> {
        private Context context;
        private List<HistoryHolder> logs;

        public LogsAdapter(Context context, List<HistoryHolder> logs) {
            super(context, 0, logs);
            this.context = context;
            Collections.reverse(logs);
            this.logs = logs;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                // A new row is inflated only when no recycled view is offered; otherwise the old
                // row is refilled.
                view = LayoutInflater.from(context).inflate(R.layout.history_list_item, parent, false);
            }
            HistoryHolder log = logs.get(position);
            TextView appNameTextView = view.findViewById(R.id.app_name);
            TextView dateTextView = view.findViewById(R.id.log_date);
            TextView phoneTextView = view.findViewById(R.id.log_phone);
            TextView messageTextView = view.findViewById(R.id.log_message);
            ImageView appicon = view.findViewById(R.id.app_icon);
            appicon.setImageResource(R.drawable.open_24);
            // Visibility is set in both branches because a recycled row may still carry the
            // message line left visible by an earlier entry.
            if (log.getMessage() != null && !log.getMessage().trim().isEmpty()) {
                messageTextView.setVisibility(View.VISIBLE);
                messageTextView.setText(log.getMessage());
            } else {
                messageTextView.setVisibility(View.GONE);
            }
            phoneTextView.setText(log.getPhoneNumber());
            appNameTextView.setText(log.getAppName());
            UtilsTimeAgo utilsTimeAgo = new UtilsTimeAgo();
            String timeAgo = utilsTimeAgo.convertTimeToText(log.getDate());
            dateTextView.setText(timeAgo);
            return view;
        }
    }

    /**
     * Exit sheet with three actions: Yes closes every activity in this task with a fade, Rate us
     * opens RateApp, and Share App opens Sharelink. Back reaches this sheet whenever CopyMessage
     * is false.
     */
    private void ExitApp() {
        final BottomSheetDialog bottomSheetDialog2 = new BottomSheetDialog(this, R.style.bottom_dark);
        bottomSheetDialog2.setContentView(R.layout.popup_all_menu);
        bottomSheetDialog2.setCancelable(false);
        final ImageView img = bottomSheetDialog2.findViewById(R.id.img);
        final TextView title = bottomSheetDialog2.findViewById(R.id.title);
        final TextView subtitle = bottomSheetDialog2.findViewById(R.id.subtitle);
        final Button btnRed = bottomSheetDialog2.findViewById(R.id.btn_red);
        final Button btnBlue = bottomSheetDialog2.findViewById(R.id.btn_blue);
        final AdView adView = bottomSheetDialog2.findViewById(R.id.adView);
        Button close = bottomSheetDialog2.findViewById(R.id.close);
        Button btnMiddle = bottomSheetDialog2.findViewById(R.id.btn_middle);
        try {
            img.setImageResource(R.drawable.logo);
            title.setText("Do you want to exit ?");
            subtitle.setText(
                    "🎉 Thank You For Using Our App! 🎉\n" +
                            "We hope you had a great experience. 😊\n\n" +
                            "Share the app with your friends or Rate us in the Play Store!"
            );
            btnRed.setText("Yes");
            btnBlue.setText("Rate us");
            btnMiddle.setText(" Share App ");
            adView.loadAd(new AdRequest.Builder().build());
        } catch (Exception ignored) {

        }
        btnRed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog2.dismiss();
                // finishAffinity ends this activity together with any activities below it in the
                // same task; the fade transition is applied to that exit.
                finishAffinity();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });

        btnBlue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog2.dismiss();
                RateApp();
            }
        });
        btnMiddle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog2.dismiss();
                Sharelink();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                admob.showAd();
                bottomSheetDialog2.dismiss();
            }
        });
        bottomSheetDialog2.show();
    }

    /**
     * Reads versionName from this package's own PackageInfo and returns "N/A" if the lookup
     * throws.
     */
    private String getAppVersion() {
        String versionName = "N/A";
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Formats the first-install timestamp, in milliseconds since the epoch, with year, full month
     * name, day, weekday and 12-hour time; a failed lookup gives "N/A".
     */
    private String getInstallDate() {
        try {
            long installTime = getPackageManager().getPackageInfo(getPackageName(), 0).firstInstallTime;
            Date installDate = new Date(installTime);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy (MMMM) dd, EEEE / hh:mm:ss a");
            return dateFormat.format(installDate);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "N/A";
        }
    }

    /**
     * Maps the installer package to a store label. Only two installer names are recognized, a null
     * installer or any other value gives "Unknown Source", and any exception gives "N/A".
     */
    private String getInstallSource() {
        try {
            String installer = getPackageManager().getInstallerPackageName(getPackageName());

            if (installer != null && installer.equals("com.android.vending")) {
                return "Google Play Store";
            } else if (installer != null && installer.equals("com.amazon.venezia")) {
                return "Amazon Appstore";
            } else {
                return "Unknown Source";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "N/A";
        }
    }

    /**
     * Builds three lines for the info sheet: brand and model, the Android release string and the
     * numeric API level.
     */
    private String getDeviceInfo() {
        String deviceModel = Build.BRAND + " " + Build.MODEL;
        String androidVersion = Build.VERSION.RELEASE;
        int apiLevel = Build.VERSION.SDK_INT;

        return "📱 Device: " + deviceModel + "\n" +
                "🔹 Android Version: " + androidVersion + "\n" +
                "🔹 API Level: " + apiLevel;
    }

    /**
     * Same format as getInstallDate, but built from lastUpdateTime; it equals the install time
     * when the app has never been updated.
     */
    private String getUpdateDate() {
        try {
            long updateTime = getPackageManager().getPackageInfo(getPackageName(), 0).lastUpdateTime;
            Date updateDate = new Date(updateTime);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy (MMMM) dd, EEEE / hh:mm:ss a");
            return dateFormat.format(updateDate);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "N/A";
        }
    }

    /**
     * Returns versionCode as text, or "N/A" when the package lookup fails.
     */
    private String getAppVersionCode() {
        String versionCode = "N/A";
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = String.valueOf(pInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * App-info sheet combining the package, version, install source and device details. Its
     * buttons route to RateApp, a browser link and mail(); only Close shows an interstitial.
     */
    private void showAppInfoDialog() {
        final BottomSheetDialog bottomSheetDialog2 = new BottomSheetDialog(this, R.style.bottom_dark);
        bottomSheetDialog2.setContentView(R.layout.popup_all_menu);
        bottomSheetDialog2.setCancelable(false);
        final ImageView img = bottomSheetDialog2.findViewById(R.id.img);
        final TextView title = bottomSheetDialog2.findViewById(R.id.title);
        final TextView subtitle = bottomSheetDialog2.findViewById(R.id.subtitle);
        final Button btnRed = bottomSheetDialog2.findViewById(R.id.btn_red);
        final Button btnBlue = bottomSheetDialog2.findViewById(R.id.btn_blue);
        final AdView adView = bottomSheetDialog2.findViewById(R.id.adView);
        Button close = bottomSheetDialog2.findViewById(R.id.close);
        Button btnMiddle = bottomSheetDialog2.findViewById(R.id.btn_middle);
        try {
            String packageName = getPackageName();
            Log.d("AppInfo", "Package Name: " + packageName);
            UtilsTimeAgo tm = new UtilsTimeAgo();
            String InstallDate = getInstallDate();
            tm.convertTimeToText(InstallDate);
            String UpdateDate = getUpdateDate();
            tm.convertTimeToText(UpdateDate);
            String appInfo =
                    "🔹 App Name: All Chat" + "\n" +
                            "🔹 App Version: " + getAppVersion() + "\n" +
                            "🔹 Version Code: " + getAppVersionCode() + "\n" +
                            "🔹 Package Name: " + packageName + "\n" +
                            "🔹 Install Source: " + getInstallSource() + "\n" +
                            "🔹 Developer: Sample Studio\n" +
                            "🔹 From: 🇳🇵 Nepal 🇳🇵 \n" +
                            "🔹 Features: Quick chat without saving contacts 💬\n" +
                            getDeviceInfo() + "\n" +
                            "Stay updated for new features!\n\n" +
                            "🌟 Have A Nice Day 🌟\n" +
                            "🙏 Thank You 🙏";
            img.setImageResource(R.drawable.logo);
            title.setText("App Info");
            subtitle.setText(appInfo);
            btnRed.setText(" Rate & Share ");
            btnBlue.setText("Email");
            btnMiddle.setText("Web");
            adView.loadAd(new AdRequest.Builder().build());
        } catch (Exception ignored) {

        }
        btnRed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog2.dismiss();
                RateApp();
            }
        });
        btnMiddle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog2.dismiss();
                // ACTION_VIEW with an https URI opens whatever browser handles web links; this
                // call is not wrapped in a catch.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.samplestudio.example"));
                startActivity(browserIntent);
            }
        });

        btnBlue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog2.dismiss();
                mail();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                admob.showAd();
                bottomSheetDialog2.dismiss();
            }
        });
        bottomSheetDialog2.show();
    }

    /**
     * The message/rfc822 type narrows the chooser toward email apps, with recipient, subject and a
     * greeting already filled in. A device with no handler gets an error toast instead of a crash.
     */
    private void mail() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@samplestudio.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback for All Chat App");
        intent.putExtra(Intent.EXTRA_TEXT, "Hi," + "\n");
        try {
            startActivity(Intent.createChooser(intent, "Choose Email Client"));
        } catch (ActivityNotFoundException ex) {
            Toasty.error(this, "No email clients installed.").show();
        }
    }

    /**
     * Rate sheet. Rate Now opens this app's own store page, trying the market: scheme first and
     * falling back to the https page on any exception. Share App hands off to Sharelink.
     */
    private void RateApp() {
        Toasty.success(this, "Give Me 5 Star Rate..").show();
        final BottomSheetDialog bottomSheetDialog2 = new BottomSheetDialog(this, R.style.bottom_dark);
        bottomSheetDialog2.setContentView(R.layout.popup_all_menu);
        bottomSheetDialog2.setCancelable(false);
        final ImageView img = bottomSheetDialog2.findViewById(R.id.img);
        final TextView title = bottomSheetDialog2.findViewById(R.id.title);
        final TextView subtitle = bottomSheetDialog2.findViewById(R.id.subtitle);
        final Button btnRed = bottomSheetDialog2.findViewById(R.id.btn_red);
        final Button btnBlue = bottomSheetDialog2.findViewById(R.id.btn_blue);
        final AdView adView = bottomSheetDialog2.findViewById(R.id.adView);
        Button close = bottomSheetDialog2.findViewById(R.id.close);
        Button btnMiddle = bottomSheetDialog2.findViewById(R.id.btn_middle);
        // The middle button has no role in this sheet, so it is hidden.
        btnMiddle.setVisibility(View.GONE);
        try {
            img.setImageResource(R.drawable.star_yellow);
            title.setText("Rate Us");
            subtitle.setText(
                    "🌟 Enjoying the App? 🌟\n" +
                            "We'd love to hear your thoughts! \n" +
                            "If you’re having a great experience, please take a moment to rate and review the app. \n" +
                            "Your feedback means a lot to us! 🙌\n\n" +
                            "Feel free to share the app with your friends and family! 📲\n\n" +
                            "Thank you for your support! 💙"
            );
            btnRed.setText(" Rate Now ");
            btnBlue.setText(" Share App ");
            adView.loadAd(new AdRequest.Builder().build());
        } catch (Exception ignored) {

        }
        btnRed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog2.dismiss();
                try {
                    Toasty.success(MainActivity.this, "Thanks You Give Me 5 Star Rate..").show();
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (Exception e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                }
            }
        });

        btnBlue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Sharelink();
                bottomSheetDialog2.dismiss();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                admob.showAd();
                bottomSheetDialog2.dismiss();
            }
        });
        bottomSheetDialog2.show();
    }

    /**
     * Opens a share chooser with a plain-text recommendation and this app's store link. Any
     * failure in building or starting the chooser is swallowed.
     */
    private void Sharelink() {
        try {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "All Chat");
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Download All Chat App " +
                    "\nOpen Chat Without Saving Number To contacts." +
                    "\nLet me recommend you this application \uD83D\uDC47\uD83D\uDC47\n\n" +
                    "https://play.google.com/store/apps/details?id=com.qualalia.allchat\n\n");
            startActivity(Intent.createChooser(sendIntent, "choose one"));
        } catch (Exception ignored) {

        }
    }

    /**
     * Opens the system picker limited to phone-number entries. The result returns to
     * onActivityResult under PICK_CONTACT, and the field is filled right away with the last
     * clipboard-derived number.
     */
    private void pick() {
        startActivityForResult(new Intent(Intent.ACTION_PICK).setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE), PICK_CONTACT);
        phoneInput.setText(number);
    }

    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        // Every result is first forwarded to AppUpdateUtils, which sees all request codes, before
        // the contact-pick check below.
        AppUpdateUtils.onActivityResult(reqCode, resultCode, this);
        if (reqCode == PICK_CONTACT && resultCode == RESULT_OK) {
            // Queries only the number and display-name columns of the picked entry. The first row
            // is read and the cursor is closed before the values are used.
            Uri contactUri = data.getData();
            String[] projection = new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.Contacts.DISPLAY_NAME};
            Cursor cursor = getContentResolver()
                    .query(contactUri, projection, null, null, null);
            cursor.moveToFirst();
            int numberIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            String pickedNumber = cursor.getString(numberIndex);
            int displayNameIndex = cursor
                    .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
            String name = cursor.getString(displayNameIndex);
            cursor.close();
            // The stored number is cleaned to digits and '+'. For example, "(555) 010-0100"
            // becomes "5550100100", and "+1 555 0100" becomes "+15550100".
            String cleanedNumber = pickedNumber.replaceAll("[^+\\d]", "");
            // The contact's name is shown above the field only after a pick; onCreate starts it
            // hidden.
            nameText.setVisibility(View.VISIBLE);
            nameText.setText(name);
            phoneInput.setText(cleanedNumber);
            Log.d(TAG, "ZZZ number : " + number + " , name : " + name);
        }
    }

    /**
     * Loads both main-screen banners. Any exception, such as a missing ad view, is caught so the
     * screen still works without ads.
     */
    private void loadbanerads() {
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        try {
            AdView adView0 = findViewById(R.id.adView);
            adView0.loadAd(new AdRequest.Builder().build());
            AdView adView = findViewById(R.id.adView1);
            adView.loadAd(new AdRequest.Builder().build());
        } catch (Exception ignored) {

        }
    }

    /**
     * Back never closes the screen directly. With CopyMessage set, a bottom-aligned dialog shows
     * the current message; Yes clears it and resets the flag, and Cancel shows an interstitial.
     * Otherwise back opens the exit sheet.
     */
    @Override
    public void onBackPressed() {
        if (CopyMessage) {
            AlertDialog alertDialog = new AlertDialog.Builder(this, R.style.NK).setTitle("Clear Message?").setMessage(MessageTxt.getText().toString()).setPositiveButton("Yes", (dialog, which) -> {
                MessageTxt.setText(null);
                CopyMessage = false;
            }).setNegativeButton("Cancel", (dialog, which) -> admob.showAd()).create();

            alertDialog.show();
            Window window = alertDialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.gravity = Gravity.BOTTOM;
                window.setAttributes(layoutParams);
            }
        } else {
            ExitApp();
        }
    }

    /**
     * Each time the screen becomes visible, the banners are reloaded and a new update check
     * starts.
     */
    @Override
    protected void onStart() {
        super.onStart();
        loadbanerads();
        checkForAppUpdates();
    }

    @Override
    protected void onDestroy() {
        // AppUpdateUtils.cleanup runs after the superclass has finished destroying the activity,
        // so whatever the utility set up in checkForUpdate is released with this screen.
        super.onDestroy();
        AppUpdateUtils.cleanup();
    }

    // Check for app updates using AppUpdateUtils
    private void checkForAppUpdates() {
        // The listener maps the update-check outcomes: an available update opens a dialog, none or
        // a failure is only logged, and an update in progress shows a short toast.
        AppUpdateUtils.checkForUpdate(this, new AppUpdateUtils.UpdateListener() {
            @Override
            public void onUpdateAvailable() {
                showUpdateAvailableDialog();
            }

            @Override
            public void onUpdateNotAvailable() {
                // No update available
                Log.d(TAG, "App is up to date");
            }

            @Override
            public void onUpdateFailed(String error) {
                Log.e(TAG, "Update check failed: " + error);
            }

            @Override
            public void onUpdateInProgress() {
                Toast.makeText(MainActivity.this, "Update in progress...", Toast.LENGTH_SHORT).show();
            }
        });
    }

    // Show dialog when app update is available
    private void showUpdateAvailableDialog() {

        // Non-cancelable, so the user must choose a button. Update Now hands off to
        // AppUpdateUtils.checkForCriticalUpdate, while Later shows an interstitial and closes the
        // dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.NK);
        builder.setIcon(R.drawable.logo);
        builder.setTitle("🚀 New Update Available");
        builder.setCancelable(false); // Make dialog non-cancelable
        builder.setMessage("We've made some exciting improvements and bug fixes! ✨\n\n" + "Would you like to update now to enjoy the latest version?");
        builder.setPositiveButton("Update Now", (dialog, which) -> {
            AppUpdateUtils.checkForCriticalUpdate(this);
        });
        builder.setNegativeButton("Later", (dialog, which) -> {
            admob.showAd();
            dialog.dismiss();
        });
        builder.show();
    }
}
