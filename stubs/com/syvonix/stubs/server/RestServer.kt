// Stand-in for the app's REST backend (not rebuilt): a small JDK HttpServer on 127.0.0.1 (port 0 = a free port)
// with a route table; each part's backend (QnaBackend, ...) adds its routes. The user is the request's bearer token.
package com.syvonix.stubs.server

import com.google.gson.Gson
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.CopyOnWriteArrayList

class RestServer(port: Int = 0) {

    /** params: the path's {placeholders} in order; user: the bearer token ("" when none). */
    class Request(val params: List<String>, val query: Map<String, String>, val user: String, val body: String)

    /** body is sent as JSON. */
    class Reply(val status: Int, val body: Any? = null)

    private class Route(val method: String, val pattern: Regex, val handler: (Request) -> Reply)

    val gson = Gson()
    private val routes = CopyOnWriteArrayList<Route>()
    private val http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)

    val baseUrl get() = "http://127.0.0.1:${http.address.port}/"

    /** Adds a route; path is a template such as "/api/qna/{qnaId}/questions". */
    fun route(method: String, path: String, handler: (Request) -> Reply) {
        routes += Route(method, Regex(path.replace(Regex("\\{\\w+}"), "([^/]+)")), handler)
    }

    fun start(): RestServer {
        http.createContext("/") { exchange ->
            val reply = try {
                val path = exchange.requestURI.path
                val match = routes.firstNotNullOfOrNull { r ->
                    r.pattern.matchEntire(path)?.takeIf { r.method == exchange.requestMethod }?.let { r to it }
                }
                if (match == null) Reply(404) else {
                    val query = exchange.requestURI.rawQuery?.split("&")?.associate {
                        val (k, v) = (it.split("=", limit = 2) + "").take(2)
                        URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
                    } ?: emptyMap()
                    val user = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ") ?: ""
                    val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
                    match.first.handler(Request(match.second.groupValues.drop(1), query, user, body))
                }
            } catch (e: Exception) {
                Reply(400, mapOf("error" to e.toString()))
            }
            val bytes = reply.body?.let { gson.toJson(it).toByteArray() } ?: ByteArray(0)
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(reply.status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        http.start()
        return this
    }

    fun stop() = http.stop(0)
}
