/*
 * Follows the app's start from the launcher. Splash is built from a launcher intent, and its timed
 * work runs on the main looper for 2100 ms. The intent it starts is then used to build
 * MainActivity. The second test shows that leaving Splash before the time runs out starts nothing.
 * This class does not extend ScreenTest, so it resets the AppUpdateUtils statics itself.
 */
package com.qualalia.allchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** J1, and the app's start: the launcher's Splash runs out, MainActivity opens and shows its screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    @Test
    public void splashRunsToTheEndThenOpensMainActivity() throws ReflectiveOperationException {
        TestApp.useUpdateManager(null);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.qualalia.allchat");
        ActivityController<Splash> splash = Robolectric.buildActivity(Splash.class, launch).create();
        ProgressBar bar = splash.get().findViewById(R.id.progressbar_loading);
        // Before the activity starts, the bar is at 0 and the subtitle is fully transparent.
        assertEquals(0, bar.getProgress());
        assertEquals(0f, splash.get().findViewById(R.id.app_sub).getAlpha(), 0f);
        splash.start().resume().visible();
        // Idling 2100 ms runs the splash's delayed work: the bar reaches 100, the subtitle fades
        // in, and Splash finishes after starting MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(1f, splash.get().findViewById(R.id.app_sub).getAlpha(), 0f);

        assertEquals(100, bar.getProgress());
        assertTrue(splash.get().isFinishing());
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // The next intent builds MainActivity, whose main texts are printed to the test output
        // without assertions.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        System.out.println("Main screen:\n" + ((TextView) main.findViewById(R.id.cr1)).getText()
                + "\n" + ((TextView) main.findViewById(R.id.countryCodePickerView)).getText()
                + " " + ((TextView) main.findViewById(R.id.b1)).getText()
                + "\n" + ((TextView) main.findViewById(R.id.cr)).getText());
    }

    @Test
    public void backBeforeTheTimerEndsOpensNothing() {
        ActivityController<Splash> splash = Robolectric.buildActivity(Splash.class).create().start().resume();
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        // Back is pressed, then the activity is destroyed, before 2100 ms pass, and after that
        // time no activity may be started.
        splash.get().getOnBackPressedDispatcher().onBackPressed();
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }
}
