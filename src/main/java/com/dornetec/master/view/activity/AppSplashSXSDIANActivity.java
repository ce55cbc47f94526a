/*
 * Entry splash that shows a layout for two seconds and then opens LauncherSXSDIANActivity. Before
 * that launch, startLauncher checks a component named by a fixed class string in this package. If
 * that component is not yet disabled, it disables it, enables a second named component, and starts
 * the launcher in a new document task. onStop cancels the pending launch and finishes.
 */
package com.dornetec.master.view.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.dornetec.master.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AppSplashSXSDIANActivity extends AppCompatActivity {
    private final Handler handler = new Handler();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A launcher MAIN intent reaching an activity that is not the task root means the app's
        // task already exists, so this copy closes instead of stacking a second splash over it.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                finish();
                return;
            }
        }
        setContentView(R.layout.activity_sxs_app_splash);

        handler.postDelayed(new Runnable() {
            public void run() {
                startLauncher(AppSplashSXSDIANActivity.this);
            }
        }, 2000);
    }

    public static void startLauncher(AppSplashSXSDIANActivity context) {
        Intent intent = new Intent(context, LauncherSXSDIANActivity.class);
        SharedPreferences save = context.getSharedPreferences("save", MODE_PRIVATE);
        String change = save.getString("change", "");
        String reset = save.getString("reset", "");
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String nowTime = format.format(date);
        PackageManager pm = context.getPackageManager();
        ComponentName preName = new ComponentName(context.getPackageName(), "com.dingji.magnifier.view.activity.AppSplashActivity");
        Log.e("AppSplashActivity", "disable SplashActivity: ");

        // The switch runs while the first component is in any state other than explicitly
        // disabled, including the default state, so after one pass later launches skip it;
        // DONT_KILL_APP keeps this process alive through the change.
        if (PackageManager.COMPONENT_ENABLED_STATE_DISABLED != pm.getComponentEnabledSetting(preName)) {
            ComponentName component = new ComponentName(context,
                    "com.dingji.magnifier.view.activity.AppSplashActivity");
            pm.setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);

            ComponentName nNames = new ComponentName(context,
                    "com.dingji.magnifier.view.activity.AppSplashNewActivity");
            pm.setComponentEnabledSetting(nNames, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

            // These flags are added only on that switching pass; on every other launch the
            // launcher opens in the current task.
            intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        }
        context.startActivity(intent);
    }

    /**
     * Finishing on stop keeps this splash out of the back stack; a splash left early opens nothing.
     */
    @Override
    public void onStop() {
        super.onStop();
        handler.removeCallbacksAndMessages(null);
        finish();
    }
}
