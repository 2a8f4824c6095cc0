/*
 * Checks Admob's ad rules through its public calls on the activity built by ScreenTest, and checks
 * the main layout's two banner views. The interstitial test reads the private mInterstitialAd
 * field by reflection to see when a shown ad leaves its slot. The rewarded test switches
 * connectivity with network(). Load results arrive only when the main looper is idled, so each
 * show that is expected to succeed comes after an idle().
 */
package com.qualalia.allchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** J19: Admob's rules over the ads stand-in, and the main screen's banners. */
@RunWith(RobolectricTestRunner.class)
public class AdmobTest extends ScreenTest {
    /**
     * Reads the private field by its name, so renaming mInterstitialAd in Admob makes this helper
     * throw NoSuchFieldException instead of failing an assertion.
     */
    private static Object interstitialSlot(Admob admob) throws ReflectiveOperationException {
        Field slot = Admob.class.getDeclaredField("mInterstitialAd");
        slot.setAccessible(true);
        return slot.get(admob);
    }

    @Test
    public void interstitialShowsOnlyALoadedAdAndThenEmptiesItsSlot() throws ReflectiveOperationException {
        Admob admob = new Admob(activity);
        ShadowToast.reset();
        // No ad has reached this new instance before the looper is idled, so showAd must neither
        // show nor toast.
        admob.showAd();
        assertEquals(0, ShadowToast.shownToastCount());
        idle();
        admob.showAd();
        toasted("Ads is showing\nPlease wait...");
        idle();
        // After the show is idled, the slot is null, so a loaded ad is shown at most once.
        assertNull(interstitialSlot(admob));

        admob.loadAd();
        idle();
        // Even with an ad loaded, a finishing activity gets no toast, and the slot ends up empty.
        activity.finish();
        admob.showAd();
        assertNull(interstitialSlot(admob));
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void rewardedLoadsOnceAtATimeAndReloadsAfterDismissal() {
        Admob admob = new Admob(activity);
        assertFalse(admob.showRewardedAd());
        // The online load comes while the offline one is still pending, and the test expects it to
        // add nothing: after idle there is still no ad to show.
        network(false);
        admob.loadRewardedAd();
        network(true);
        admob.loadRewardedAd();
        idle();
        assertFalse(admob.showRewardedAd());

        admob.loadRewardedAd();
        idle();
        // The second show also succeeds because the idle after the first lets the dismissed ad be
        // replaced by a reload.
        assertTrue(admob.showRewardedAd());
        idle();
        assertTrue(admob.showRewardedAd());
    }

    @Test
    public void bannersSitInTheMainScreen() {
        assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
        assertTrue(activity.findViewById(R.id.adView1) instanceof AdView);
    }
}
