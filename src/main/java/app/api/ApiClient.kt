/*
 * Builds the Retrofit service lazily and caches it together with the URL it was built for. Each
 * read of appApi compares the current preference with that URL. A mismatch builds a fresh client
 * and service.
 */
package app.api

import app.util.SpHelper
import com.dornetec.master.App
import com.dornetec.master.R
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * The back end's client. Its base URL is the preference api_base_url, else the string resource
 * api_base_url; the client is built again when that setting changes.
 */
object ApiClient {
    private var builtFor: String? = null
    private var api: AppApi? = null

    /**
     * Read from storage on every access, so a changed preference takes effect at the next appApi
     * read.
     */
    val baseUrl: String
        get() = SpHelper.getInstance().getStringWithDefault("api_base_url", App.getApp().getString(R.string.api_base_url))

    val appApi: AppApi?
        @Synchronized get() {
            // Synchronized, so two threads cannot build the service at the same time.
            val url = baseUrl
            // Example: built for A, then the preference is set to B; the next read builds a new
            // service for B.
            if (api == null || builtFor != url) {
                val client = OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).build()
                // Retrofit rejects a base URL that does not end in a slash.
                api = Retrofit.Builder().baseUrl(url).client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build().create(AppApi::class.java)
                builtFor = url
            }
            return api
        }
}
