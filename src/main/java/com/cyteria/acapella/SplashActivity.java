package com.cyteria.acapella;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.async.AppDetailsTask;
import app.util.AppState;
import app.util.SessionManager;
import interfaces.AboutListener;

// the launcher: loads the app details, then opens the home screen
public class SplashActivity extends AppCompatActivity {

    private void openMainActivity() {
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        // Brings an existing MainActivity to the front instead of stacking a second one.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        // Finished so that Back from the home screen does not return to the splash.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // opened from the player's notification while the player runs: back to the running app
        if (getIntent().getBooleanExtra("isnoti", false) && PlayerService.player != null) {
            openMainActivity();
        } else {
            // The home screen opens once loading ends, whatever the result.
            new AppDetailsTask(this, new AboutListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onEnd(String result, String code, String message) {
                    // "0": no network or server down; the home screen shows its own error view
                    if (result.equals("1")) {
                        // The links are saved only on result "1". openMainActivity runs in every
                        // case.
                        new SessionManager(SplashActivity.this).setSocialLinks(AppState.facebookLink, AppState.twitterLink, AppState.instagramLink, AppState.youtubeLink);
                    }
                    openMainActivity();
                }
            }).execute();
        }
    }
}
