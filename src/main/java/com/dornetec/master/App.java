/*
 * onCreate stores the instance and the application context in statics, registers the lifecycle
 * callbacks and starts the countdown timer. Until onCreate runs, getApp and getInstance return
 * null.
 */
package com.dornetec.master;

import android.app.Application;
import android.content.Context;

import java.util.Timer;

import app.lifecycle.AppLifecycleCallbacks;
import app.lifecycle.CountdownTimerTask;

/**
 * The application: keeps itself in statics for the helpers that have no Context of their own,
 * tracks foreground and background through AppLifecycleCallbacks, and runs CountdownTimerTask
 * once a minute.
 */
public class App extends Application {
    public static App instance;
    public static Context context;

    public String tag = "App";
    /** Started activities, counted by AppLifecycleCallbacks. */
    public int startedActivities = 0;
    public boolean initialized = false;

    /**
     * A daemon timer, so its thread never keeps the process alive.
     */
    private final Timer countdownTimer = new Timer("countdown", true);

    public static App getApp() {
        return instance;
    }

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        registerActivityLifecycleCallbacks(new AppLifecycleCallbacks(this));
        // The first run comes one minute after start, then one runs every minute with fixed delay,
        // so a late run shifts the ones after it.
        countdownTimer.schedule(new CountdownTimerTask(), 60_000L, 60_000L);
    }
}
