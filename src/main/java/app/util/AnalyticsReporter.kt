/*
 * Maps the first argument to an event type and counts ad shows. The arguments become named
 * parameters, and everything is sent to Umeng in one call. getAdItems reads the ad chain back out
 * of the stored config.
 */
package app.util

import com.dornetec.master.App
import com.dornetec.master.bean.StartRet
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.umeng.analytics.MobclickAgent

/**
 * Sends the app's events to Umeng: ad events as (action, sdkName, slotId, slot type, ecpm, source,
 * ...) where the action "request", "show" or "click" picks the event id; anything else is a
 * button event. Ad shows are counted for the daily limit.
 */
object AnalyticsReporter {
    /**
     * Parameter names by position; arguments past the eighth are named arg8, arg9 and so on.
     */
    private val paramNames = listOf("action", "sdk_name", "slot_id", "slot_type", "ecpm", "source", "extra1", "extra2")

    /** One step of the server's ad chain. */
    data class AdItem(val adType: String?, val interval: String?, val number: String?)

    fun report(vararg args: String) {
        val event = when (args.firstOrNull()) {
            "request" -> EventType.click_ADSuc
            "show" -> EventType.click_ADExposure
            "click" -> EventType.click_ADClick
            else -> EventType.click_BtnClick
        }
        // Only show events add to the day's count that isNativeAdLimited checks.
        if (event == EventType.click_ADExposure) AdStatsUtil.addAdShow()
        val params = HashMap<String, String>()
        // With no arguments, the event is a button event that carries only the six switch values.
        if (args.isEmpty()) {
            // the personal centre's switches after a change
            params["switch_three"] = AdStatsUtil.getSwitchThree() ?: ""
            params["switch_four"] = AdStatsUtil.getSwitchFour() ?: ""
            params["switch_five"] = AdStatsUtil.getSwitchFive() ?: ""
            params["switch_six"] = AdStatsUtil.getSwitchSix() ?: ""
            params["switch_seven"] = AdStatsUtil.getSwitchSeven() ?: ""
            params["switch_eight"] = AdStatsUtil.getSwitchEight() ?: ""
        }
        // Example: report("click", "a", "b", "chaping") sends action=click, sdk_name=a, slot_id=b
        // and slot_type=chaping.
        args.forEachIndexed { i, value -> params[paramNames.getOrElse(i) { "arg$i" }] = value }
        MobclickAgent.onEvent(App.getApp(), event.eventName, params)
    }

    /** A minute in the foreground. */
    fun onCountdownTick() = report("online")

    /** The server's ad chain from the stored config, or null without one. */
    fun getAdItems(): List<AdItem?>? {
        // Reads the stored config and then parses its adChain field a second time, into the list;
        // malformed JSON makes Gson throw.
        val json = SpHelper.getInstance().getString("start_response_data")
        if (json.isNullOrEmpty()) return null
        val chain = Gson().fromJson(json, StartRet::class.java).adChain ?: return null
        return Gson().fromJson(chain, object : TypeToken<List<AdItem?>>() {}.type)
    }
}
