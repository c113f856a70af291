/*
 * Singleton facade over one DeviceSystemProvider: connectDevice and getConnectToken run the
 * provider call inside HttpService.ins.startHttpReq with the caller's listener, while
 * connectWebSocket calls the provider directly. Because the provider is created once per
 * repository, its web socket client is shared by every call made through ins.
 */
package wee.io.accesscontrol.repository.systemDevice

import wee.io.accesscontrol.repository.http.base.IHttp
import wee.io.accesscontrol.repository.http.httpService.HttpService
import wee.io.accesscontrol.repository.model.ConnectDeviceInfo
import wee.io.accesscontrol.repository.websocket.base.IWebSocket

class DeviceSystemRepository {
    val mDeviceSystemProvider = DeviceSystemProvider()

    fun connectDevice(dataReq: ConnectDeviceInfo?, listener: IHttp.ClientListener<Any?>){
        HttpService.ins.startHttpReq(listener) {
            mDeviceSystemProvider.connectDevice(dataReq, listener)
        }
    }

    fun getConnectToken(uid: String?, listener: IHttp.ClientListener<Any?>){
        HttpService.ins.startHttpReq(listener) {
            mDeviceSystemProvider.getConnectToken(uid, listener)
        }
    }

    fun connectWebSocket(listener: IWebSocket.ClientListener){
        mDeviceSystemProvider.connectWebSocket(listener)
    }

    companion object {
        val ins: DeviceSystemRepository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            DeviceSystemRepository()
        }
    }
}
