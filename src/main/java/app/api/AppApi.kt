/*
 * Declares the Retrofit endpoints of one backend, all under a shared path prefix. Each call
 * returns an RxJava Observable that wraps the reply in ResponseBase. GET calls take their
 * parameters as a query map. POST calls take a RequestBody the caller has already built, so the
 * caller also chooses its encoding.
 */
package app.api

import com.dornetec.master.bean.ActivateBean
import com.dornetec.master.bean.InstalBean
import com.dornetec.master.bean.ResponseBase
import com.dornetec.master.bean.StartRet
import com.dornetec.master.bean.WhiteListBean
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

/**
 * Every path starts with a slash, so Retrofit resolves it from the host root and ignores any path
 * in the base URL. configV2 and installV2 both return StartRet, and several other endpoints share
 * ActivateBean.
 */
interface AppApi {
    /**
     * 获取配置
     */
    @GET("/dj-tools-api/app/v2/config")
    fun configV2(@QueryMap map: Map<String, String>): Observable<ResponseBase<StartRet>>

    /**
     * 获取白名单
     */
    @GET("/dj-tools-api/app/whiteList")
    fun whiteList(@QueryMap map: Map<String, String>): Observable<ResponseBase<WhiteListBean>>

    /**
     * 安装
     */
    @POST("/dj-tools-api/app/v2/install")
    fun installV2(@Body body: RequestBody): Observable<ResponseBase<StartRet>>


    /**
     * 激活
     */
    @POST("/dj-tools-api/app/activate")
    fun activate(@Body body: RequestBody): Observable<ResponseBase<ActivateBean>>


    /**
     * 行为日志
     */
    @POST("/dj-tools-api/app/v2/actionLog")
    fun actionLogV2(@Body body: RequestBody): Observable<ResponseBase<ActivateBean>>

    /**
     * 激活初始化
     */
    @POST("/dj-tools-api/app/set/up")
    fun setUp(@Body body: RequestBody): Observable<ResponseBase<ActivateBean>>


    /**
     * 上报
     */
    @POST("/dj-tools-api/app/report")
    fun report(@Body body: RequestBody): Observable<ResponseBase<InstalBean>>

    /**
     * 异常行为ip
     */
    @GET("/dj-tools-api/app/unusual/action/ip")
    fun unusualActionIp(@QueryMap map: Map<String, String>): Observable<ResponseBase<ActivateBean>>

}
