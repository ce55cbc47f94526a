/*
 * An app-widget provider that starts WidgetsService in the foreground on each update and fills
 * every widget instance with views built from a stored string. A click broadcast with a fixed
 * action shows a progress bar for three seconds, and during that time further clicks only show a
 * toast. A companion Runnable then restores the tips view, shows a toast and re-enables clicks.
 * The guard flag and handler live in the companion object, so every provider instance shares them.
 */
package com.dornetec.master.widgets

import android.annotation.SuppressLint
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.RemoteViews
import android.widget.Toast
import androidx.core.content.ContextCompat
import app.widgetutil.WidgetViews
import app.util.AnalyticsReporter
import app.util.SpHelper
import app.util.ToastUtil
import com.dornetec.master.R
import com.dornetec.master.App

/**
 * Implementation of App Widget functionality.
 */
class MobileOrWifiDataAppWidget : AppWidgetProvider() {
    override fun onAppWidgetOptionsChanged(
            context: Context?, manager: AppWidgetManager?,
            appWidgetId: Int, newOptions: Bundle?
    ) {
        super.onAppWidgetOptionsChanged(context, manager, appWidgetId, newOptions)
    }

    override fun onEnabled(context: Context?) {
        // Runs when the first instance of this widget is placed.
        AnalyticsReporter.report("2")
    }

    override fun onDeleted(context: Context?, appWidgetIds: IntArray?) {
        super.onDeleted(context, appWidgetIds)
    }

    @SuppressLint("UnsafeProtectedBroadcastReceiver")
    override fun onReceive(context: Context?, intent: Intent) {
        // The base call dispatches the standard widget broadcasts to onUpdate and the other
        // callbacks before the custom action is checked.
        super.onReceive(context, intent)
        if ("com.test.mywidget.onclick" == intent.action) {
            AnalyticsReporter.report("3")

            // Clicks stay blocked until resetRunnable sets this flag back.
            if (canTrigger) {
                canTrigger = false
                // 1000 * 3 = 3000 ms until the views are restored.
                handler.postDelayed(resetRunnable,1000 * 3)
                //更新桌面插件
                val packageName = context?.packageName
                // These visibility changes are pushed to every instance of this provider through
                // the ComponentName, not just the tapped one.
                val remoteViews = RemoteViews(packageName, R.layout.w_mobile_or_wifi_data)
                remoteViews.setViewVisibility(R.id.progress_bar, View.VISIBLE)
                remoteViews.setViewVisibility(R.id.mobile_wifi_data_tips, View.GONE)
                val manager = AppWidgetManager.getInstance(context)
                manager.updateAppWidget(ComponentName(context!!, MobileOrWifiDataAppWidget::class.java), remoteViews)
            }else{
                ToastUtil.show("拦截点击事件")
            }
        }
    }

    companion object {
    /**
     * The no-argument Handler uses the Looper of the thread that first initialises the companion
     * object.
     */
    private val handler = Handler()

    private val resetRunnable = Runnable {
        // Uses the application object, because the delayed Runnable holds no receiver context.
        val app = App.getApp()
        val packageName = app.packageName
        val remoteViews = RemoteViews(packageName, R.layout.w_mobile_or_wifi_data)
        remoteViews.setViewVisibility(R.id.progress_bar, View.GONE)
        remoteViews.setViewVisibility(R.id.mobile_wifi_data_tips, View.VISIBLE)
        val manager = AppWidgetManager.getInstance(app)
        manager.updateAppWidget(ComponentName(app, MobileOrWifiDataAppWidget::class.java), remoteViews)
        Toast.makeText(App.getApp(), "已忧化为最佳状态", Toast.LENGTH_LONG).show()
        // Clicks are re-enabled only after the views have been restored.
        canTrigger = true
    }

    private var canTrigger = true
    }

    override fun onUpdate(
            context: Context?, appWidgetManager: AppWidgetManager,
            appWidgetIds: IntArray
    ) {
        // Starts the service on every update call, even when appWidgetIds is empty.
        context?.let { ContextCompat.startForegroundService(it, Intent(it, WidgetsService::class.java)) }
        // There may be multiple widgets active, so update all of them
        for (appWidgetId in appWidgetIds) {
            // Every instance gets the same stored string, with an empty-string default when
            // nothing is saved.
            val text = SpHelper.getInstance().getStringWithDefault("save_mobile_desk_data", "")
            // A null context yields null views, which are still passed to updateAppWidget.
            val views = if (context == null) null else WidgetViews.buildViews(context, text)
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
    }

    override fun onRestored(context: Context?, oldWidgetIds: IntArray?, newWidgetIds: IntArray?) {
        super.onRestored(context, oldWidgetIds, newWidgetIds)
    }

    override fun onDisabled(context: Context?) {
        // Enter relevant functionality for when the last widget is disabled
    }
}
