/*
 * Stand-in for the app's own back end (the server behind app.api.AppApi), which is not part of this
 * project: a small HTTP server on this machine that keeps its own state and answers the endpoints
 * that the app calls, in the ResponseBase shape ({"code":200,"msg":"ok","data":...}).
 * Point the app at it with the preference api_base_url (see README).
 */
package app.api.server

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder

class AppServer(port: Int = 0) {
    private val gson = Gson()
    private val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)

    /** The config handed out by v2/config and v2/install (StartRet's JSON fields). */
    @Volatile
    var config: JsonObject = JsonParser.parseString(
        """{"id":1,"upgrade":"1.0.0","app_id":"local-app","pkg_name":"com.dornetec.master","app_name":"省心省电","ad_switch":0,"ad_delay":0,""" +
            """"ad_chain":"[{\"adType\":2,\"interval\":10,\"number\":999},{\"adType\":1,\"interval\":30,\"number\":999}]",""" +
            """"click_trigger":0,"close_rate":100,"check_flag":0,"force_upgrade":null,"download_link":null}"""
    ).asJsonObject

    val installs = mutableListOf<JsonObject>()
    val activations = mutableListOf<JsonObject>()
    val whiteList = mutableSetOf<String>()
    val unusualReports = mutableListOf<Map<String, String>>()

    val baseUrl: String
        get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/") { exchange -> exchange.use { handle(it) } }
    }

    fun start() = apply { server.start() }

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val query = exchange.requestURI.rawQuery.orEmpty().split("&").filter { it.contains("=") }
            .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        synchronized(this) {
            when (path) {
                "/get_client_ip" -> return send(exchange, 200, exchange.remoteAddress.address.hostAddress, "text/plain")
                "/dj-tools-api/app/v2/config" -> ok(exchange, config)
                "/dj-tools-api/app/v2/install" -> {
                    installs += parse(body)
                    ok(exchange, config)
                }
                "/dj-tools-api/app/activate" -> {
                    activations += parse(body)
                    ok(exchange, JsonObject())
                }
                "/dj-tools-api/app/whiteList" -> {
                    val key = query["appId"] + "/" + query["djId"]
                    val added = whiteList.add(key)
                    if (!added) whiteList.remove(key)
                    ok(exchange, JsonObject().apply { addProperty("status", if (added) "0" else "1") })
                }
                "/dj-tools-api/app/unusual/action/ip" -> {
                    unusualReports += query
                    ok(exchange, JsonObject())
                }
                else -> send(exchange, 404, """{"code":404,"msg":"not found","data":null}""", "application/json")
            }
        }
    }

    private fun parse(body: String): JsonObject = if (body.isBlank()) JsonObject() else JsonParser.parseString(body).asJsonObject

    private fun ok(exchange: HttpExchange, data: JsonObject) {
        val reply = JsonObject().apply {
            addProperty("code", 200)
            addProperty("msg", "ok")
            add("data", data)
        }
        send(exchange, 200, gson.toJson(reply), "application/json")
    }

    private fun send(exchange: HttpExchange, status: Int, text: String, type: String) {
        val bytes = text.toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "$type; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }
}
