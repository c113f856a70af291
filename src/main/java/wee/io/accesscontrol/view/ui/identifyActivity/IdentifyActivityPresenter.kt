/*
 * Links the identify screen to its data. It reads stored device info and settings on a worker
 * thread, checks the settings password, and opens the device web socket. The socket listener it
 * builds turns connection results and server events into view callbacks. The load callback arrives
 * on the worker thread, not the main one.
 */
package wee.io.accesscontrol.view.ui.identifyActivity

import android.util.Log
import wee.io.accesscontrol.repository.base.BaseData
import wee.io.accesscontrol.repository.base.SettingData
import wee.io.accesscontrol.repository.systemDevice.DeviceSystemRepository
import wee.io.accesscontrol.repository.websocket.base.IWebSocket
import wee.io.accesscontrol.repository.websocket.model.WebSocketEvent
import wee.io.accesscontrol.view.utils.saveLogSocket

class IdentifyActivityPresenter(val view: IIdentifyActivity.View) {
    /**
     * A new listener is built on each call, so every connect or retry attaches a fresh one.
     */
    fun connectWebSocket() {
        val clientListener = initWebSocketClientListener()
        DeviceSystemRepository.ins.connectWebSocket(clientListener);
    }

    fun checkValidPassword(passwordStr: String?): Boolean {
        // Empty input is rejected first, so an empty stored password can never match; any other
        // input must equal the stored one exactly, e.g. "1234" matches only "1234".
        if (passwordStr!!.isEmpty()) return false
        return passwordStr == SettingData.deviceSettings.password
    }

    fun loadLocalData(){
        // The thread assigns the shared BaseData and SettingData fields before calling the view,
        // so the view can read them there as well as from the arguments.
        val loadDataLocal = Thread {
            Log.e("Identify Act", "Begin load local data ...")
            BaseData.deviceInfo = BaseData.ins.getDeviceInfo()
            SettingData.deviceSettings = SettingData.ins.getDeviceSetting()
            view.processLocalDataComplete(BaseData.deviceInfo, SettingData.deviceSettings)
        }
        loadDataLocal.start()
    }

    fun initWebSocketClientListener(): IWebSocket.ClientListener {
        return object : IWebSocket.ClientListener {
            override fun onConnect(isConnected: Boolean) {
                // A failed connect goes to connectWebSocketFailed, which schedules the next
                // attempt.
                if(!isConnected){
                    view.connectWebSocketFailed()
                    saveLogSocket("WebSocket onConnect: failed")
                    Log.e("SocketListener", "Connect fail")
                }else {
                    view.connectWebSocketSuccess()
                    saveLogSocket("WebSocket onConnect: ok")
                    Log.e("SocketListener", "Connect ok")
                }
            }
            override fun onResult(event: String) {
                // Server events map to view actions: a linked location refreshes the fragment, an
                // unlink returns to the splash screen, a deletion resets and restarts, and
                // anything else is only logged.
                when(event){
                    WebSocketEvent.POS_LOCATION -> {
                        saveLogSocket("WebSocket onResult: POS-LLC")
                        view.updateLocationComplete(true)
                    }
                    WebSocketEvent.POS_UNL -> {
                        saveLogSocket("WebSocket onResult: POS-UNL")
                        view.updateLocationComplete(false)
                    }
                    WebSocketEvent.POS_DEL -> {
                        saveLogSocket("WebSocket onResult: POS-DEL")
                        view.deviceNotFound()
                    }
                    else -> {
                        saveLogSocket("WebSocket onResult: Undefined event - ${event}")
                        view.eventUndefined(event)
                    }
                }
            }
            override fun onFailed(code: Int, message: String) {
                // -3001: the device is not known to the server
                if(code == -3001) view.deviceNotFound() else view.connectWebSocketFailed()
            }
        }
    }
}
