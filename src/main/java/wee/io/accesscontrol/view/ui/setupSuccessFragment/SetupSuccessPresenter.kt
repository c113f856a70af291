/*
 * Connects to the device socket through DeviceSystemRepository and turns listener events into
 * calls on the setup-success view. Each connectWebSocket call builds a fresh listener and hands it
 * to the repository. Connect results, result strings and failures from that listener map onto the
 * view's four callbacks. Events reach the view on whatever thread delivers them, so the view does
 * its own thread switching.
 */
package wee.io.accesscontrol.view.ui.setupSuccessFragment

import android.util.Log
import wee.io.accesscontrol.repository.systemDevice.DeviceSystemRepository
import wee.io.accesscontrol.repository.websocket.WebSocketClient
import wee.io.accesscontrol.repository.websocket.base.IWebSocket
import wee.io.accesscontrol.repository.websocket.model.WebSocketEvent

class SetupSuccessPresenter(baseView: ISetupSuccess.View) {
    private var view: ISetupSuccess.View = baseView
    private var mWebSocketClient: WebSocketClient? = null

    fun connectWebSocket() {
        val clientListener = initWebSocketClientListener()
        DeviceSystemRepository.ins.connectWebSocket(clientListener)
    }

    fun disconnectWebSocket() {
        // Returns early when no client is held; otherwise it closes the client and drops the
        // reference, so a second call does nothing.
        if(mWebSocketClient == null) return
        mWebSocketClient?.closeConnect()
        mWebSocketClient = null
    }

    fun initWebSocketClientListener(): IWebSocket.ClientListener {
        return object : IWebSocket.ClientListener {
            override fun onConnect(isSuccess: Boolean) {
                if (!isSuccess) {
                    Log.e("connectWebSocket", " -> connect failed")
                    view.connectWebSocketFailed()
                } else {
                    Log.e("connectWebSocket", " -> connect ok")
                    view.connectWebSocketSuccess()
                }
            }

            override fun onResult(result: String) {
                // Result strings other than the three matched events are ignored.
                when(result) {
                    WebSocketEvent.POS_LOCATION -> {
                        view.updateLocationComplete(true)
                    }
                    WebSocketEvent.POS_UNL -> {
                        view.updateLocationComplete(false)
                    }
                    WebSocketEvent.POS_DEL -> {
                        view.deviceNotFound()
                    }
                }
            }

            override fun onFailed(code: Int, message: String) {
                // Code -3001 is handled like a delete event; every other failure code takes the
                // retry path through connectWebSocketFailed.
                if(code == -3001) {
                    view.deviceNotFound()
                } else view.connectWebSocketFailed()
            }
        }
    }


}
