// Stand-in for Google Mobile Ads (not served here): see stubs/README.md. Only the members All Chat calls.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;

public class InterstitialAd extends FullScreenAd {
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        answerLoad(context, loadCallback, new InterstitialAd());
    }

    public void show(Activity activity) {
        present(activity);
    }
}
