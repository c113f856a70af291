/*
 * Hands out one shared helper, created lazily under a lock, whose buildOkHttpClient gives each
 * socket a fresh client that sends a ping every 30 seconds.
 */
package wee.io.accesscontrol.repository.websocket

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

class WebSocketHelper {

    /** A new client for each socket; its caller shuts the client's dispatcher down. */
    fun buildOkHttpClient(): OkHttpClient = OkHttpClient.Builder()
        .pingInterval(30, TimeUnit.SECONDS)
        .build()

    companion object {
        val ins: WebSocketHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            WebSocketHelper()
        }
    }
}
