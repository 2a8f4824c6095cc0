// Stand-in for Google Mobile Ads (not served here): see stubs/README.md. Only the members All Chat calls.
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

/**
 * What the interstitial and rewarded stand-ins share: a load answers later on the main looper,
 * with a blank ad when the device was online at the request and a network error when it was not;
 * an ad shows once, on a running activity, and is dismissed later on the main looper.
 */
public abstract class FullScreenAd {
    private FullScreenContentCallback callback = new FullScreenContentCallback() {
    };
    private boolean shown;

    protected static <T> void answerLoad(Context context, AdLoadCallback<T> loadCallback, T ad) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        boolean online = network != null && network.isConnected();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (online) {
                loadCallback.onAdLoaded(ad);
            } else {
                loadCallback.onAdFailedToLoad(new LoadAdError("Network error"));
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /** Returns whether the ad showed. */
    protected boolean present(Activity activity) {
        FullScreenContentCallback current = callback;
        if (shown || activity == null || activity.isFinishing()) {
            current.onAdFailedToShowFullScreenContent(new AdError(shown ? "The ad has already been shown." : "The activity is not running."));
            return false;
        }
        shown = true;
        current.onAdShowedFullScreenContent();
        current.onAdImpression();
        new Handler(Looper.getMainLooper()).post(current::onAdDismissedFullScreenContent);
        return true;
    }
}
