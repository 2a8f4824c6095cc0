/*
 * Holds one history entry: a phone number, an app name and a message, stamped at construction with
 * the current time as formatted text. toString builds an emoji-labelled block that turns that text
 * into a relative age through UtilsTimeAgo and leaves the message out.
 */
package com.qualalia.allchat;

import androidx.annotation.NonNull;

import com.qualalia.allchat.utils.UtilsTimeAgo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class HistoryHolder {
    private final String date;
    private final String phoneNumber;
    private final String appName;
    private final String message;

    public HistoryHolder(String phoneNumber, String appName, String message) {
        // This pattern has to match the one UtilsTimeAgo parses, or toString shows "Unknown".
        this.date = new SimpleDateFormat("yyyy (MMMM) dd, EEEE / hh:mm:ss a", Locale.getDefault()).format(new Date());
        this.phoneNumber = phoneNumber;
        this.appName = appName;
        this.message = message;
    }

    public String getDate() {
        return date;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getAppName() {
        return appName;
    }

    public String getMessage() {
        return message;
    }

    @NonNull
    @Override
    public String toString() {
        return "\uD83D\uDCC5 " + new UtilsTimeAgo().convertTimeToText(date) + "\n" +
                "\uD83D\uDCDE " + phoneNumber +
                "\n\uD83D\uDCF1 " + appName +
                "\n" + "_____________________";
    }
}
