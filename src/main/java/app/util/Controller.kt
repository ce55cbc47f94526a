/*
 * Fetches the config off the main thread and stores it for the rest of the app. The first run
 * calls install and later runs call config. Either way, the reply updates the stored config and
 * the ad switch.
 */
package app.util

import android.util.Log
import app.lifecycle.AppState
import app.api.ApiClient
import com.dornetec.master.App
import com.dornetec.master.bean.StartRet
import com.google.gson.Gson
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

/** Keeps the app's config from the back end current. */
object Controller {
    /**
     * A single shared Refresher.
     */
    val refresher = Refresher()

    class Refresher {
        /**
         * Asks the back end for the config (install on the first run, config afterwards), stores
         * it as start_response_data and switches the ads as its ad_switch says; [done] runs after
         * the reply or the failure.
         */
        fun refresh(done: (() -> Unit)? = null) {
            val sp = SpHelper.getInstance()
            val api = ApiClient.appApi!!
            val params = mapOf("djId" to AdStatsUtil.getDjid(), "pkgName" to App.getApp().packageName)
            // An empty stored config marks the first run: install sends the params as a JSON body,
            // while config sends them as a map.
            val request = if (sp.getString("start_response_data").isNullOrEmpty())
                api.installV2(Gson().toJson(params).toRequestBody("application/json".toMediaTypeOrNull()))
            else api.configV2(params)
            // Network work runs on the io scheduler and replies arrive on the main thread, where
            // done also runs.
            request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ reply ->
                    if (reply.code == 200 && reply.data != null) store(reply.data)
                    // A non-200 code or missing data keeps the old config, but done still runs.
                    done?.invoke()
                }, { e ->
                    Log.i("confiInit", "config failed: ${e.message}")
                    done?.invoke()
                })
        }

        private fun store(config: StartRet) {
            SpHelper.getInstance().putString("start_response_data", Gson().toJson(config))
            // Only an ad_switch of 1 turns ads on; any other value turns them off.
            val adsOn = config.adSwitch == 1
            SpHelper.getInstance().putBoolean("is_show_ad", adsOn)
            // Both the stored flag and AppState are set; isAdDisabled reads the AppState one.
            AppState.adEnabled = adsOn
        }
    }
}
