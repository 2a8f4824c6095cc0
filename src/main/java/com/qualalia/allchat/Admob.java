/*
 * Loads and shows Google Mobile Ads interstitial and rewarded ads for one Activity. Each ad type
 * is kept in a field that stays null until a load succeeds. The field goes back to null once the
 * ad is dismissed or fails to show, and the show methods treat null as "not ready". showAd starts
 * a load when nothing is ready, so the ad appears only on a later call. isRewardLoading allows one
 * rewarded request in flight at a time, and dismissing a rewarded ad requests the next one right
 * away.
 */
package com.qualalia.allchat;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import es.dmoral.toasty.Toasty;

public class Admob {

    private static final String InterstitialAdID = "ca-app-pub-0000000000000000/0000000000";
    private static final String RewardAdID = "ca-app-pub-0000000000000000/1111111111";

    /**
     * Null means no interstitial is ready; showAd uses that to choose between showing and loading.
     */
    private InterstitialAd mInterstitialAd;
    private RewardedAd mRewardedAds;
    private final Activity activity;

    public Admob(Activity activity) {
        this.activity = activity;
    }

    /**
     * Each call sends a new request. On success the ad replaces mInterstitialAd and gets its
     * full-screen callback attached before showAd can reach it.
     */
    public void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(activity, InterstitialAdID, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        mInterstitialAd.setFullScreenContentCallback(
                                new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        // Called when fullscreen content is dismissed.
                                        mInterstitialAd = null;
                                        Log.d("Admob", "Ad dismissed.");
                                    }

                                    @Override
                                    public void onAdClicked() {
                                        // Called when a click is recorded for an ad.
                                        Log.d("Admob", "Ad clicked.");
                                    }

                                    @Override
                                    public void onAdImpression() {
                                        // Called when an impression is recorded for an ad.
                                        Log.d("Admob", "Ad impression recorded.");
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError e) {
                                        // Called when fullscreen content failed to show.
                                        mInterstitialAd = null;
                                        Log.d("Admob", "Failed to show ad: " + e.getMessage());
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        Toasty.info(activity, "Ads is showing\nPlease wait...", Toast.LENGTH_SHORT, true).show();
                                        Log.d("Admob", "Ad shown.");
                                    }
                                });
                        Log.d("Admob", "Ad loaded.");
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error
                        mInterstitialAd = null;
                        Log.e("Admob", "Failed to load ad: " + loadAdError.getMessage());
                    }
                });
    }

    /**
     * With no ad ready, this call shows nothing and only starts a load.
     */
    public void showAd() {
        if (mInterstitialAd != null) {
            mInterstitialAd.show(activity);
        } else {
            loadAd();
        }
    }

    /**
     * True from the moment a rewarded request is sent until either load callback runs.
     */
    private boolean isRewardLoading = false;

    public void loadRewardedAd() {
        // A second call while a request is pending, or while an ad is already loaded, does
        // nothing, so at most one rewarded request is outstanding.
        if (mRewardedAds == null && !isRewardLoading) {
            isRewardLoading = true; // Prevent multiple simultaneous load attempts
            AdRequest adRequest = new AdRequest.Builder().build();

            RewardedAd.load(activity, RewardAdID, adRequest, new RewardedAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    // Handle the error
                    Log.d("Admob", "Rewarded ad failed to load: " + loadAdError.getMessage());
                    mRewardedAds = null;
                    // Dropping the flag on failure lets a later loadRewardedAd call retry.
                    isRewardLoading = false;
                }

                @Override
                public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                    mRewardedAds = rewardedAd;
                    Log.d("Admob", "Rewarded ad loaded.");
                    isRewardLoading = false;
                }
            });
        }
    }

    /**
     * Returns true when a loaded ad was handed to show and false when none was loaded; a false
     * result does not start a load.
     */
    public boolean showRewardedAd() {
        if (mRewardedAds != null) {
            // The callback is attached on each show, just before show is called.
            mRewardedAds.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdShowedFullScreenContent() {
                    Log.d("Admob", "Rewarded ad shown.");
                    Toasty.info(activity, "Ads is showing\nPlease wait...").show();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError e) {
                    Log.d("Admob", "Rewarded ad failed to show.");
                    mRewardedAds = null; // Set to null so it can be reloaded
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    Log.d("Admob", "Rewarded ad dismissed.");
                    mRewardedAds = null; // Set to null so it can be reloaded
                    // Only dismissal chains a new load. After a failed show the field is null, and
                    // a caller has to call loadRewardedAd itself.
                    loadRewardedAd();
                }
            });

            // The reward listener only logs the amount. The true result means the ad was shown,
            // not that a reward was earned.
            mRewardedAds.show(activity, item -> Log.e("Admob", "User earned reward: "
                    + item.getAmount()));
            return true;
        } else {
            Log.d("Admob", "The rewarded ad wasn't ready yet.");
        }
        return false;
    }
}
