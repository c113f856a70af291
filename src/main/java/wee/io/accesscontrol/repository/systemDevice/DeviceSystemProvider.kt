/*
 * Registers this device with the backend, fetches its connect token and opens the device web
 * socket, keeping the shared device record in BaseData in step with each result. HTTP calls go
 * through HttpClient with a listener built by HttpService.initHttpListener, which yields a typed
 * response. The make methods turn that response into store updates before calling the caller's
 * listener. connectDevice replaces the stored device info, while the token response and socket
 * location events only update the location on BaseData.deviceInfo in place and save it. One
 * WebSocketClient is kept in mWebSocketClient and reused across connects.
 */
package wee.io.accesscontrol.repository.systemDevice

import android.util.Log
import com.google.gson.Gson
import crypto.Crypto
import wee.io.accesscontrol.repository.base.BaseData
import wee.io.accesscontrol.repository.base.BaseSecurity
import wee.io.accesscontrol.repository.base.SettingData
import wee.io.accesscontrol.repository.dto.ConnectDeviceDTOReq
import wee.io.accesscontrol.repository.dto.ConnectDeviceDTOResp
import wee.io.accesscontrol.repository.dto.GetConnectTokenDTOReq
import wee.io.accesscontrol.repository.dto.GetConnectTokenDTOResp
import wee.io.accesscontrol.repository.http.base.IHttp
import wee.io.accesscontrol.repository.http.httpService.HttpClient
import wee.io.accesscontrol.repository.http.httpService.HttpService
import wee.io.accesscontrol.repository.model.ConnectDeviceInfo
import wee.io.accesscontrol.repository.model.DeviceInfo
import wee.io.accesscontrol.repository.model.DeviceLocationInfo
import wee.io.accesscontrol.repository.model.DeviceSettings
import wee.io.accesscontrol.repository.utils.SharedPrefUtil
import wee.io.accesscontrol.repository.validValue.ValidValue
import wee.io.accesscontrol.repository.websocket.WebSocketClient
import wee.io.accesscontrol.repository.websocket.base.IWebSocket
import wee.io.accesscontrol.repository.websocket.model.WebSocketEvent
import wee.io.accesscontrol.repository.websocket.model.WebSocketResult
import wee.io.accesscontrol.view.utils.saveLogSocket

class DeviceSystemProvider {
    /**
     * Created on the first connectWebSocket call and kept afterwards; later calls reuse it, swap
     * its listener and open it again.
     */
    var mWebSocketClient: WebSocketClient? = null

    fun connectDevice(dataReq: ConnectDeviceInfo?, listener: IHttp.ClientListener<Any?>){
        // A nonzero validation code is reported with an empty message and no request is sent;
        // dataReq is dereferenced only after the code is 0.
        val code = ValidValue.ins.checkConnectDeviceData(dataReq)
        if(code != 0){
            listener.onFailed(code, "")
        } else {
            // A fresh RSA key pair is made on each call: the Base64 public key goes in the
            // request, while the private key stays in the local DeviceInfo and is stored only if
            // the backend accepts.
            val keys = Crypto.rsaGenerateKey()
            val dataDTOReq = ConnectDeviceDTOReq(dataReq!!, BaseSecurity.ins.base64Encode(keys.publicKey))
            val deviceInfo = DeviceInfo(dataReq, keys.privateKey)
            HttpClient.ins.post(1, dataDTOReq,1, makeConnectDeviceListener(deviceInfo, listener))
        }
    }

    fun getConnectToken(uid: String?, listener: IHttp.ClientListener<Any?>){
        // A nonzero validation code stops the request with a fixed message; the UID and code are
        // written to the socket log either way.
        val code = ValidValue.ins.checkDataStr(uid)
        saveLogSocket("getConnectToken : UID value: $uid - Code: $code")
        if(code != 0){
            listener.onFailed(code, "UID value invalid")
        } else {
            val dataDTOReq = GetConnectTokenDTOReq(uid)
            HttpClient.ins.post(2, dataDTOReq, 2, makeGetConnectTokenListener(listener))
        }
    }

    fun connectWebSocket(listener: IWebSocket.ClientListener){
        if (mWebSocketClient == null) {
            mWebSocketClient = WebSocketClient()
        }
        // The listener is set before opening, so events from the new connection pass through
        // makeWebSocketClientListener.
        mWebSocketClient?.setWebSocketClientListener(makeWebSocketClientListener(listener))

        // Dev and QC select fixed endpoints; any other value opens customSocketUrl.
        when(SettingData.deviceSettings.selectedBackendServer) {
            DeviceSettings.SELECTED_DEV -> {
                Log.e("ConnectSocket", "wss://dev.backend.example/ws/pos/connect?token=")
                mWebSocketClient?.openConnect("wss://dev.backend.example/ws/pos/connect?token=")
            }
            DeviceSettings.SELECTED_QC -> {
                Log.e("ConnectSocket", "wss://backend.example/ws/pos/connect?token=")
                mWebSocketClient?.openConnect("wss://backend.example/ws/pos/connect?token=")
            }
            else -> {
                mWebSocketClient?.openConnect(SettingData.deviceSettings.customSocketUrl)
            }
        }
    }

    //Modify Data Http
    fun makeConnectDeviceListener(deviceInfo: DeviceInfo, listener: IHttp.ClientListener<Any?>) : IHttp.Listener{
        return HttpService.ins.initHttpListener(object : IHttp.ClientListener<ConnectDeviceDTOResp>{
            override fun onFailed(code: Int, message: String) {
                listener.onFailed(code, message)
            }

            override fun onSuccess(data: ConnectDeviceDTOResp) {
                // An HTTP success can still fail: a nonzero code in the body goes to onFailed with
                // the body's message, and nothing is stored.
                if(data.code != 0){
                    listener.onFailed(data.code, data.message)
                } else {
                    // All shared preferences are wiped first, so the new device record is saved
                    // after the wipe; the caller then gets BaseData.deviceInfo rather than the
                    // local deviceInfo object.
                    SharedPrefUtil.clearAllData()
                    deviceInfo.update(data)
                    BaseData.ins.saveDeviceInfo(deviceInfo)
                    listener.onSuccess(BaseData.deviceInfo)
                }
            }
        }, 1)
    }

    fun makeGetConnectTokenListener(listener: IHttp.ClientListener<Any?>) : IHttp.Listener{
        return HttpService.ins.initHttpListener(object : IHttp.ClientListener<GetConnectTokenDTOResp>{
            override fun onFailed(code: Int, message: String) {
                saveLogSocket("makeGetConnectTokenListener Failed: $code - $message")
                var errorCode = code
                var errorMess = message

                // Only HTTP 403 is remapped, to -3001 with a fixed text; every other code and
                // message is forwarded as received.
                if (code == 403){
                    errorCode = -3001
                    errorMess = "Error: device not found!!"
                }

                listener.onFailed(errorCode, errorMess)
            }

            override fun onSuccess(data: GetConnectTokenDTOResp) {
                // The location from the token response is saved before the token alone is handed
                // to the caller.
                BaseData.deviceInfo.updateLocation(data.locationID, data.locationName)
                BaseData.ins.saveLocationInfo(BaseData.deviceInfo)
                saveLogSocket("makeGetConnectTokenListener Success: LocName - ${data.locationName} LocID - ${data.locationID}")
                listener.onSuccess(data.token)
            }
        }, 2)
    }

    //Modify Data Socket
    fun makeWebSocketClientListener(listener: IWebSocket.ClientListener): IWebSocket.ClientListener{
        return object : IWebSocket.ClientListener{
            override fun onConnect(isConnected: Boolean) {
                listener.onConnect(isConnected)
            }

            override fun onResult(result: WebSocketResult) {
                // Any exception here, from JSON parsing or from a null event or location field, is
                // logged and swallowed, and the caller's onResult is then not called.
                try {
                    val gSon = Gson()
                    when(result.event) {
                        WebSocketEvent.POS_LOCATION -> { // Location has just been assigned to device
                            val locationInfo = gSon.fromJson(
                                result.jsonData,
                                DeviceLocationInfo::class.java
                            )
                            // locationID and locationName must both be present in the JSON; a
                            // missing one throws into the catch below before updateLocation runs,
                            // leaving the stored location unchanged.
                            BaseData.deviceInfo.updateLocation(locationInfo.locationID!!, locationInfo.locationName!!)
                            BaseData.ins.saveLocationInfo(BaseData.deviceInfo)
                        }

                        WebSocketEvent.POS_DEL -> { // Reset the stored device info
                            BaseData.ins.resetDeviceInfo()
                        }

                        WebSocketEvent.POS_UNL -> { // Location has just been unassigned from device
                            // Unassigning stores empty strings as both the location ID and the
                            // name.
                            BaseData.deviceInfo.updateLocation("", "")
                            BaseData.ins.saveLocationInfo(BaseData.deviceInfo)
                        }

                        else -> {
                            // Unknown events change nothing here but still reach the caller's
                            // onResult below.
                            Log.e("onResult", "Undefined socket event")
                        }
                    }

                    listener.onResult(result.event!!)
                } catch (ex: Exception){
                    Log.e("DeviceSocket -> onResult", ex.toString())
                }
            }

            override fun onFailed(code: Int, message: String) {
                listener.onFailed(code, message)
            }
        }
    }
}
