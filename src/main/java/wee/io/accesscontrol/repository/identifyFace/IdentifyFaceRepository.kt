/*
 * Exposes face identification, offline-access upload, face-print update and 3D template sync
 * through one process-wide instance. Each method hands the caller's listener to
 * HttpService.ins.startHttpReq, together with a block that forwards its arguments and that same
 * listener to one shared IdentifyFaceProvider. Results therefore reach the caller only through the
 * listener.
 */
package wee.io.accesscontrol.repository.identifyFace

import wee.io.accesscontrol.repository.dto.OfflineAccessReq
import wee.io.accesscontrol.repository.http.base.IHttp.ClientListener
import wee.io.accesscontrol.repository.http.httpService.HttpService

class IdentifyFaceRepository {
    companion object {
        /**
         * The SYNCHRONIZED lazy mode means that concurrent first reads still create a single
         * instance.
         */
        val ins: IdentifyFaceRepository
                by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { IdentifyFaceRepository() }
    }

    /**
     * One provider per repository instance, shared by every request method below.
     */
    private val mIdentifyFaceProvider = IdentifyFaceProvider()

    fun identify(
        faceData: ByteArray?,
        sessionKey: String?,
        facePointData: String,
        listener: ClientListener<Any?>
    ) {
        HttpService.ins.startHttpReq(listener) {
            mIdentifyFaceProvider.identify(
                faceData, sessionKey,
                facePointData, listener
            )
        }
    }

    fun pushOfflineAccess(
        dataOfflineAccessReq: OfflineAccessReq,
        listener: ClientListener<Any?>
    ) {
        HttpService.ins.startHttpReq(listener) {
            mIdentifyFaceProvider.pushOfflineAccess(dataOfflineAccessReq, listener)
        }
    }

    fun pushUpdateFacePrint(
        facePrint: String?,
        biometricID: String?,
        listener: ClientListener<Any?>
    ) {
        HttpService.ins.startHttpReq(listener) {
            mIdentifyFaceProvider.pushUpdateFacePrint(facePrint, biometricID, listener)
        }
    }

    fun syncUserTemplate3D(listener: ClientListener<Any?>) {
        HttpService.ins.startHttpReq(listener) {
            mIdentifyFaceProvider.syncUserTemplate3D(listener)
        }
    }
}
