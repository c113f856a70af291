/*
 * Keeps the state of one WebSocket connection and turns OkHttp callbacks into calls on an
 * IWebSocket.ClientListener. Each callback first logs to LogBook and saveLogSocket on the thread
 * that delivered it. It then posts its flag changes and listener calls to the provider's handler
 * thread. openConnect starts that thread and asks the provider to fetch a token and connect, with
 * this object as listener. closeConnect detaches the listener and then shuts down both the socket
 * and the thread.
 */
package wee.io.accesscontrol.repository.websocket

import android.os.Handler
import android.util.Log

import com.google.gson.Gson

import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

import okio.ByteString

import wee.digital.log.LogBook
import wee.io.accesscontrol.repository.websocket.base.IWebSocket
import wee.io.accesscontrol.repository.websocket.model.WebSocketResult
import wee.io.accesscontrol.view.utils.saveLogSocket

class WebSocketClient : WebSocketListener() {

    val mProvider = WebSocketProvider()

    /**
     * Starting the provider thread here means webSocketHandler is non-null from construction until
     * the first close stops it.
     */
    init {
        mProvider.init()
    }

    var mIsConnecting: Boolean = false
    var mIsOpen: Boolean = false
    var mIsUserClose: Boolean = false
    var mWebSocketClientListener: IWebSocket.ClientListener? = null

    var mURLConnecting: String = ""
    var mURLConnected: String = ""

    override fun onOpen(webSocket: WebSocket, response: Response) {
        super.onOpen(webSocket, response)
        // The tag holds the LogBook id that the provider stored on the handshake request, so the
        // connect entry gets its answer here.
        webSocket.request().tag(WebSocketLogRequest::class.java)?.let {
            LogBook.saveResponse(it.id, response.code, response.message, "WebSocket connected")
        }
        saveLogSocket("WebSocket onOpen - $webSocket - $response")
        // When the provider thread has been stopped, webSocketHandler is null and this update is
        // skipped, so the flags keep their old values.
        mProvider.webSocketHandler?.post {
            mIsConnecting = false
            mIsOpen = true
            mWebSocketClientListener?.onConnect(mIsOpen)
        }
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        super.onFailure(webSocket, t, response)
        val handshakeId = webSocket.request().tag(WebSocketLogRequest::class.java)?.id
        // Answer the pending handshake entry if there is one, otherwise log a separate failure entry
        if (handshakeId != null &&
            LogBook.instance.any { it.id == handshakeId && it.receivedResponseTime == 0L }
        ) {
            // response is null when no HTTP response was received, so the code falls back to 0 and
            // a fixed message.
            LogBook.saveResponse(handshakeId, response?.code ?: 0, response?.message ?: "WebSocket failed", null, t)
        } else {
            val id = LogBook.saveRequest(webSocket.request().url.toString(), "WS FAILURE")
            LogBook.saveResponse(id, response?.code ?: 0, response?.message ?: "WebSocket failed", null, t)
        }
        saveLogSocket("WebSocket onFailure - ${webSocket.request()} - $t")
        mProvider.webSocketHandler?.post {
            mIsConnecting = false
            mIsOpen = false
            mWebSocketClientListener?.onConnect(mIsOpen)
        }
    }

    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        super.onClosing(webSocket, code, reason)
        saveLogSocket("WebSocket onClosing - $code - $reason")
        // The close is answered, so onClosed follows. Only the connecting flag is cleared here;
        // mIsOpen stays true until onClosed arrives.
        webSocket.close(1000, null)
        mProvider.webSocketHandler?.post {
            mIsConnecting = false
        }
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        super.onMessage(webSocket, text)
        logEvent(webSocket, "RECEIVE", text)
        saveLogSocket("WebSocket onMessage - $text")
        mProvider.webSocketHandler?.post {
            val gSon = Gson()
            try {
                // Gson returns null for empty text, so the !! throws. Like malformed JSON, this
                // ends in the catch, and the listener gets no onResult.
                val dataResult = gSon.fromJson(text, WebSocketResult::class.java)
                mWebSocketClientListener?.onResult(dataResult!!)
            } catch (e: Exception) {
                Log.e("read jsonData", e.toString())
            }
        }
    }

    /**
     * Binary frames are only logged and never reach the listener.
     */
    override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
        super.onMessage(webSocket, bytes)
        logEvent(webSocket, "RECEIVE", "Binary message: ${bytes.size} bytes")
        saveLogSocket("WebSocket onMessage bytes- $bytes")
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        super.onClosed(webSocket, code, reason)
        logEvent(webSocket, "CLOSE", "Close code $code: $reason")
        saveLogSocket("WebSocket onClosed - $code - $reason")
        mProvider.webSocketHandler?.post {
            mIsConnecting = false
            mIsOpen = false
            // Cleared so that the next close is not taken as one the user asked for.
            mIsUserClose = false
            mWebSocketClientListener?.onConnect(mIsOpen)
        }
    }

    /**
     * Records one event as a request entry that is answered at once, with code 0, the event name
     * as message and body as content.
     */
    fun logEvent(webSocket: WebSocket, event: String, body: String) {
        val requestId = LogBook.saveRequest(webSocket.request().url.toString(), "WS $event")
        LogBook.saveResponse(requestId, 0, event, body)
    }

    fun setWebSocketClientListener(listener: IWebSocket.ClientListener) {
        mWebSocketClientListener = listener
    }

    fun openConnect(url: String) {
        // An open socket makes this call a no-op. A call during an attempt is ignored unless url
        // equals mURLConnected.
        if (mIsOpen) return

        if (mIsConnecting && mURLConnected != url)
            return

        mIsConnecting = true
        // A closed connection stopped the provider thread; this starts it again.
        mProvider.init()
        mProvider.webSocketHandler?.post {
            // An empty URL ends the attempt at once with onConnect(false), without reaching the
            // provider.
            if (url.isEmpty()) {
                mIsOpen = false
                mIsConnecting = false
                mWebSocketClientListener?.onConnect(mIsOpen)
                return@post
            }
            mURLConnecting = url
            mProvider.openConnect(mURLConnecting, this)
        }
    }

    fun closeConnect() {
        // The listener is dropped before the close is posted, so the onConnect that onClosed would
        // send does not reach it.
        mWebSocketClientListener = null
        mProvider.webSocketHandler?.post {
            if (mIsOpen) {
                mIsUserClose = true
                // This runs on the handler thread and stops that same thread. After it, posts from
                // callbacks are skipped until openConnect calls init again.
                mProvider.closeConnect()
                mIsOpen = false
            }
        }
    }

    /**
     * The provider calls this when the token request fails or returns a blank token. It runs on
     * the thread that delivered that result, not through the handler, and leaves mIsOpen as it
     * was.
     */
    fun onFailed(code: Int, message: String) {
        saveLogSocket("WebSocket onFailed - $code - $message")
        // The connect attempt is over, so a later openConnect may try again.
        mIsConnecting = false
        mWebSocketClientListener?.onFailed(
            code,
            message,
        )
    }
}
