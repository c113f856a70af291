/*
 * Single instance that sends an access image with its session key, by passing the listener and a
 * forwarding block to HttpService.ins.startHttpReq. It holds its own IdentifyFaceProvider,
 * separate from IdentifyFaceRepository's.
 */
package wee.io.accesscontrol.repository.identifyFace

import wee.io.accesscontrol.repository.http.base.IHttp.ClientListener
import wee.io.accesscontrol.repository.http.httpService.HttpService

class UpdateAccessImageRepository {
    companion object {
        val ins: UpdateAccessImageRepository
                by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { UpdateAccessImageRepository() }
    }

    private val mIdentifyFaceProvider = IdentifyFaceProvider()

    fun updateAccessImage(
        imageData: ByteArray?,
        sessionKey: String?,
        listener: ClientListener<Any?>
    ) {
        HttpService.ins.startHttpReq(listener) {
            mIdentifyFaceProvider.updateAccessImage(imageData, sessionKey, listener)
        }
    }

}
