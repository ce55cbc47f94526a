/*
 * Builds the remote views for the data widget. Its label shows used memory as a percentage, and a
 * tap on the container broadcasts a click action to the widget provider.
 */
package app.widgetutil

import android.app.ActivityManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.dornetec.master.App
import com.dornetec.master.R
import com.dornetec.master.widgets.MobileOrWifiDataAppWidget
import java.util.Random

object WidgetViews {


    /**
     * 构建RemoteViews
     */
    fun buildViews(context: Context, text: String): RemoteViews {
        val rv = RemoteViews(context.packageName, R.layout.w_mobile_or_wifi_data)

        val split = text.split("&&&&".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        try {
            val mi = ActivityManager.MemoryInfo()
            val activityManager = App.getApp().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            activityManager.getMemoryInfo(mi)
            val total = mi.totalMem
            val avail = mi.availMem
            // Gives the used share of total memory. For example, 8000 total and 2000 available
            // gives 6000 / 8000 * 100 = 75, shown as 75%. A result of 0 or below leaves the label
            // as laid out.
            val percent: Float = (total - avail).toFloat() / total * 100

            if (percent > 0) {

                rv.setTextViewText(R.id.btn, "${percent.toInt()}%")

            }

        } catch (e: Exception) {
            // If reading memory info throws, a random value from 30 to 49 is shown instead.
            rv.setTextViewText(R.id.btn, "${ (Random().nextInt(20) +30)}%")

        }

        //创建Intent
        val intent = Intent(context, MobileOrWifiDataAppWidget::class.java)

        //设置Action
        intent.action = "com.test.mywidget.onclick"

        //设置点击事件
        rv.setOnClickPendingIntent(R.id.widget_container, PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
        return rv
    }

}
