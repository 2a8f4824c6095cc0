package com.qualalia.allchat;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

public class Splash extends AppCompatActivity {
    ProgressBar progressBarLoading;
    CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        progressBarLoading = findViewById(R.id.progressbar_loading);
        progressBarLoading.setMax(100);

        ImageView logo = findViewById(R.id.app_logo);
        TextView name = findViewById(R.id.app_name);
        TextView sub = findViewById(R.id.app_sub);

        logo.setAlpha(0f);
        name.setAlpha(0f);
        sub.setAlpha(0f);

        // Staggered delays fade in the logo, the name, then the subtitle, starting at 500, 800 and
        // 1000 ms.
        logo.animate().alpha(1f).setDuration(1000).setStartDelay(500).start();
        name.animate().alpha(1f).setDuration(1000).setStartDelay(800).start();
        sub.animate().alpha(1f).setDuration(1000).setStartDelay(1000).start();

        //hide actionbar, draw behind transparent status and navigation bars for this activity
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        // Content now draws under the system bars, so the insets listener below must pad the root.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root_layout_container), (v, windowInsets) -> {
            // Get the insets for the status bar and navigation bar
            Insets statusBars = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars());
            Insets navigationBars = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars());

            // Apply top (status bar) and bottom (navigation bar) padding
            v.setPadding(0, statusBars.top, 0, navigationBars.bottom);

            // Returning the insets unconsumed lets child views still receive them.
            return windowInsets;
        });

        countDownTimer = new CountDownTimer(2000, 20) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Elapsed time over the 20 ms interval maps 2000 ms onto the 0..100 bar; with 1000
                // ms left, progress is 50.
                int progress = (int) ((2000 - millisUntilFinished) / 20);
                progressBarLoading.setProgress(progress);
            }

            @Override
            public void onFinish() {
                // The last tick comes with time still left (99 at most), so the bar is filled here.
                progressBarLoading.setProgress(100);
                Intent intent = new Intent(Splash.this, MainActivity.class);
                startActivity(intent);
                // Finishing removes the splash from the back stack, so Back does not return to it.
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        // Leaving before the timer ends (Back, or the system closing the splash) opens nothing.
        countDownTimer.cancel();
        super.onDestroy();
    }
}
