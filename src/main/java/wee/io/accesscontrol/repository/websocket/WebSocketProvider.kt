/*
 * Does the connection work for WebSocketClient and owns a HandlerThread with its Handler, the
 * OkHttpClient and the WebSocket. openConnect first asks DeviceSystemRepository for a token using
 * the device uid, appends it to the URL and opens the socket. The request is tagged with a LogBook
 * id so the listener can answer that log entry. Failures before the socket opens go to the
 * listener's onFailed. closeConnect closes the socket and stops the thread, so init must run again
 * before webSocketHandler is usable.
 */
package wee.io.accesscontrol.repository.websocket

import android.os.Handler
import android.os.HandlerThread

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import okhttp3.WebSocketListener

import wee.digital.log.LogBook
import wee.io.accesscontrol.repository.base.BaseData
import wee.io.accesscontrol.repository.http.base.IHttp
import wee.io.accesscontrol.repository.systemDevice.DeviceSystemRepository
import wee.io.accesscontrol.view.utils.saveLogSocket

class WebSocketProvider {

    private var mOkHttpClient: OkHttpClient? = null
    private var mWebSocket: WebSocket? = null

    var webSocketHandler: Handler? = null
        private set
    private var mWebSocketThread: HandlerThread? = null

    fun init() {
        startBackgroundThread()
    }

    fun openConnect(urlSystem: String, listener: WebSocketClient?) {
        saveLogSocket("Connect Web Socket: $urlSystem")
        getConnectToken(urlSystem, listener)
    }

    fun closeConnect() {
        mWebSocket?.close(1000, " Goodbye !")
        stopBackgroundThread()
    }

    fun startBackgroundThread() {
        // A thread is created only when none exists, so repeated init calls keep the same thread
        // and handler.
        if (mWebSocketThread == null) {
            mWebSocketThread = HandlerThread("WebSocketBackground").also {
                it.start()
                webSocketHandler = Handler(it.looper)
            }
        }
    }

    fun stopBackgroundThread() {
        // quitSafely lets messages that are already due run before the looper ends. The fields are
        // cleared afterwards so callers see null, not a handler on a dead thread.
        mWebSocketThread?.quitSafely()
        try {
            // Joining from the background thread itself would block forever
            if (Thread.currentThread() !== mWebSocketThread) {
                mWebSocketThread?.join()
            }
        } catch (ex: InterruptedException) {
            ex.printStackTrace()
        }
        mWebSocketThread = null
        webSocketHandler = null
    }

    private fun getConnectToken(urlSystem: String, listener: WebSocketClient?) {

        val repository = DeviceSystemRepository.ins
        val uid = BaseData.deviceInfo.uid
        repository.getConnectToken(
            uid,
            object : IHttp.ClientListener<String> {
                override fun onSuccess(data: String) {
                    if (data.trim().isNotEmpty()) {
                        // The token is appended with no separator: urlSystem "base/" and token
                        // "abc" give "base/abc".
                        val urlConnect = urlSystem + data
                        saveLogSocket("getConnectToken: Token - $data")
                        openConnectAction(urlConnect, listener)
                    } else {
                        // A blank token such as "  " is reported with code -100, and no socket is
                        // opened.
                        listener?.onFailed(-100, "Token Empty")
                        saveLogSocket("getConnectToken: Token empty")
                    }
                }

                override fun onFailed(code: Int, message: String) {
                    saveLogSocket("getConnectToken: Failed $code - $message")
                    listener?.onFailed(
                        code,
                        message
                    )
                }
            }
        )
    }

    private fun openConnectAction(urlConnect: String, listener: WebSocketListener?) {
        // A new client is built for each attempt, so the shutdown at the end does not touch a
        // later attempt's client.
        mOkHttpClient = WebSocketHelper.ins.buildOkHttpClient()
        // The log entry is made before the request is built. If the URL is rejected or the
        // listener is null, that entry still receives the exception before it is rethrown.
        val requestId = LogBook.saveRequest(urlConnect, "WS CONNECT")
        try {
            val request = Request.Builder()
                .url(urlConnect)
                .tag(WebSocketLogRequest::class.java, WebSocketLogRequest(requestId))
                .build()
            mWebSocket = mOkHttpClient?.newWebSocket(request, listener!!)
        } catch (e: Exception) {
            LogBook.saveResponse(requestId, e)
            throw e
        }
        // shutdown lets tasks that were already submitted finish and refuses any new ones.
        mOkHttpClient?.dispatcher?.executorService?.shutdown()
    }
}
