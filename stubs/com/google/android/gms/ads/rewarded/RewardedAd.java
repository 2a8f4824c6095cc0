// Stand-in for Google Mobile Ads (not served here): see stubs/README.md. Only the members All Chat calls.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd extends FullScreenAd {
    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback loadCallback) {
        answerLoad(context, loadCallback, new RewardedAd());
    }

    /** A shown ad is watched to the end: the listener gets one reward before the dismissal. */
    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        if (present(activity)) {
            listener.onUserEarnedReward(() -> 1);
        }
    }
}
