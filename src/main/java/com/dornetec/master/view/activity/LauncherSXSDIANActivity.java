package com.dornetec.master.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.dornetec.master.R;

import java.util.ArrayList;

/**
 * Second splash screen, started by AppSplashSXSDIANActivity.
 */
public class LauncherSXSDIANActivity extends AppCompatActivity {
    private final Handler handler = new Handler();

    public LauncherSXSDIANActivity() {
        new ArrayList<>();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sxs_app_splash);
        Log.e("TAG", "onCreate: LauncherActivity");
        // Opens the splash (consent, countdown) after two seconds. onStop then finishes this
        // activity, so going back does not return here, and drops the open if it is still pending.
        handler.postDelayed(new Runnable() {
            public void run() {
startActivity(new Intent(LauncherSXSDIANActivity.this,SplashSXSDIANActivity.class));
            }
        }, 2000);
    }
    @Override
    public void onStop() {
        super.onStop();
        handler.removeCallbacksAndMessages(null);
        finish();
    }
}
