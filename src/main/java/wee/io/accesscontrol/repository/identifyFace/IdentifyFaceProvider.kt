/*
 * Sends face-recognition requests: identifying a face, posting offline access records, updating a
 * face print, syncing 3D templates and uploading an access image. Each public method checks its
 * input where needed, builds a request DTO and posts it through HttpClient.ins with the listener
 * from its matching make...Listener method. That method wraps the caller's untyped ClientListener
 * in one typed to the response DTO and registers it via HttpService.ins.initHttpListener under the
 * same number the post uses. Transport failures pass straight through; response code 0 becomes
 * onSuccess and any other code becomes onFailed with the response message.
 */
package wee.io.accesscontrol.repository.identifyFace

import wee.io.accesscontrol.repository.base.BaseSecurity
import wee.io.accesscontrol.repository.dto.IdentifyDTOReq
import wee.io.accesscontrol.repository.dto.IdentifyDTOResp
import wee.io.accesscontrol.repository.dto.OfflineAccessReq
import wee.io.accesscontrol.repository.dto.OfflineAccessResp
import wee.io.accesscontrol.repository.dto.PushUpdateFacePrintReq
import wee.io.accesscontrol.repository.dto.PushUpdateFacePrintResp
import wee.io.accesscontrol.repository.dto.SyncTemplate3DResp
import wee.io.accesscontrol.repository.dto.SyncTemplateReq
import wee.io.accesscontrol.repository.dto.UpdateAccessImageDTOReq
import wee.io.accesscontrol.repository.dto.UpdateAccessImageDTOResp
import wee.io.accesscontrol.repository.http.base.IHttp
import wee.io.accesscontrol.repository.http.httpService.HttpClient
import wee.io.accesscontrol.repository.http.httpService.HttpService
import wee.io.accesscontrol.repository.validValue.ValidValue

internal class IdentifyFaceProvider{
    /**
     * A nonzero result from checkIdentifyFaceData goes to onFailed with an empty message and
     * nothing is sent; otherwise the image is Base64-encoded and posted along with facePointData.
     */
    fun identify(faceData: ByteArray?, sessionKey : String?, facePointData:String, listener: IHttp.ClientListener<Any?>) {
        val error = ValidValue.ins.checkIdentifyFaceData(faceData, sessionKey)
        if (error != 0) {
            listener.onFailed(error, "")
            return
        }

        // If checkIdentifyFaceData ever returns 0 for a null array, this !! throws
        // NullPointerException instead of reporting through the listener.
        val faceBase64Str = BaseSecurity.ins.base64Encode(faceData!!)

        val dataReq = IdentifyDTOReq(faceBase64Str, sessionKey = sessionKey)

        // facePointData goes out as the "pointdata" header; only this call sends one.
        HttpClient.ins.post(
            3,
            facePointData,
            dataReq,
            2,
            makeIdentifyListener(listener)
        )
    }

    /**
     * Posts the request exactly as given, with no local check.
     */
    fun pushOfflineAccess(dataOfflineAccessReq: OfflineAccessReq, listener: IHttp.ClientListener<Any?>) {
        HttpClient.ins.post(
            6,
            dataOfflineAccessReq,
            2,
            makeOfflineAccessListener(listener)
        )
    }

    fun pushUpdateFacePrint(facePrint: String?, biometricID: String?, listener: IHttp.ClientListener<Any?>) {
        // A null facePrint or biometricID fails at once without sending anything.
        if (facePrint == null) {
            // Both null cases report the same code -2005 with an empty message, so the caller
            // cannot tell which argument was missing.
            listener.onFailed(-2005, "")
            return
        }
        if (biometricID == null) {
            listener.onFailed(-2005, "")
            return
        }
        val dataReq = PushUpdateFacePrintReq(biometricID = biometricID, facePrint = facePrint)
        HttpClient.ins.post(
            7,
            dataReq,
            2,
            makePushUpdateFacePrintListener(listener)
        )
    }

    /**
     * Posts a SyncTemplateReq built from its default arguments; the caller supplies only the
     * listener.
     */
    fun syncUserTemplate3D(listener: IHttp.ClientListener<Any?>) {
        val dataReq = SyncTemplateReq()
        HttpClient.ins.post(
            8,
            dataReq,
            2,
            makeSyncTemplate3DListener(listener)
        )
    }

    /**
     * Uses the same checkIdentifyFaceData as identify and fails the same way, but the post carries
     * no extra point data.
     */
    fun updateAccessImage(imageData: ByteArray?, sessionKey : String?, listener: IHttp.ClientListener<Any?>) {
        val error = ValidValue.ins.checkIdentifyFaceData(imageData, sessionKey)
        if (error != 0) {
            listener.onFailed(error, "")
            return
        }

        val imageBase64Str = BaseSecurity.ins.base64Encode(imageData!!)

        val dataReq = UpdateAccessImageDTOReq(imageBase64Str,sessionKey)

        HttpClient.ins.post(
            4,
            dataReq,
            2,
            makeUpdateAccessImageListener(listener)
        )
    }

    /**
     * Only a response with code 0 is forwarded, and then only its userInfo, not the whole DTO.
     */
    fun makeIdentifyListener(listener: IHttp.ClientListener<Any?>): IHttp.Listener {
        val callback = object : IHttp.ClientListener<IdentifyDTOResp> {
            override fun onFailed(code: Int, message: String) {
                listener.onFailed(code,message)
            }
            override fun onSuccess(data: IdentifyDTOResp) {
                // The response status code arrives as a string
                val resCode = data.code!!.toInt()
                val resMess = data.message
                if (resCode != 0){
                    // If the server sends a nonzero code with no message, this !! throws instead
                    // of reporting the failure.
                    listener.onFailed(resCode,resMess!!)
                }else{
                    listener.onSuccess(data.userInfo)
                }
            }
        }
        // The 3 here matches the first argument identify passes to post; the 4, 6, 7 and 8 in the
        // other make...Listener methods pair with their callers the same way.
        return HttpService.ins.initHttpListener(
            callback,
            3
        )
    }

    /**
     * Same translation as makeIdentifyListener, except that success forwards the full
     * OfflineAccessResp.
     */
    fun makeOfflineAccessListener(listener: IHttp.ClientListener<Any?>): IHttp.Listener {
        val callback = object : IHttp.ClientListener<OfflineAccessResp> {
            override fun onFailed(code: Int, message: String) {
                listener.onFailed(code, message)
            }

            override fun onSuccess(data: OfflineAccessResp) {
                val resCode = data.code!!.toInt()
                val resMess = data.message
                if (resCode != 0){
                    listener.onFailed(resCode,resMess!!)
                } else{
                    listener.onSuccess(data)
                }
            }
        }
        return HttpService.ins.initHttpListener(
            callback,
            6
        )
    }

    /**
     * Success forwards the full PushUpdateFacePrintResp; the string code is parsed as in
     * makeIdentifyListener.
     */
    fun makePushUpdateFacePrintListener(listener: IHttp.ClientListener<Any?>): IHttp.Listener {
        val callback = object : IHttp.ClientListener<PushUpdateFacePrintResp> {
            override fun onFailed(code: Int, message: String) {
                listener.onFailed(code, message)
            }
            override fun onSuccess(data: PushUpdateFacePrintResp) {
                val resCode = data.code!!.toInt()
                val resMess = data.message
                if (resCode != 0){
                    listener.onFailed(resCode,resMess!!)
                }else{
                    listener.onSuccess(data)
                }
            }
        }
        return HttpService.ins.initHttpListener(
            callback,
            7
        )
    }

    /**
     * Success forwards the full SyncTemplate3DResp; the string code is parsed as in
     * makeIdentifyListener.
     */
    fun makeSyncTemplate3DListener(listener: IHttp.ClientListener<Any?>): IHttp.Listener {
        val callback = object : IHttp.ClientListener<SyncTemplate3DResp> {
            override fun onFailed(code: Int, message: String) {
                listener.onFailed(code, message)
            }
            override fun onSuccess(data: SyncTemplate3DResp) {
                val resCode = data.code!!.toInt()
                val resMess = data.message
                if (resCode != 0){
                    listener.onFailed(resCode,resMess!!)
                }else{
                    listener.onSuccess(data)
                }
            }
        }
        return HttpService.ins.initHttpListener(
            callback,
            8
        )
    }

    fun makeUpdateAccessImageListener(listener: IHttp.ClientListener<Any?>): IHttp.Listener {
        val callback = object : IHttp.ClientListener<UpdateAccessImageDTOResp> {
            override fun onFailed(code: Int, message: String) {
                listener.onFailed(code, message)
            }

            override fun onSuccess(data: UpdateAccessImageDTOResp) {
                // Here code is compared as an Int with no string parsing, so only message!! can
                // throw, when a nonzero code comes without a message.
                if (data.code != 0){
                    listener.onFailed(data.code,data.message!!)
                } else{
                    // No response data reaches the caller on success.
                    listener.onSuccess()
                }
            }
        }
        return HttpService.ins.initHttpListener(
            callback,
            4
        )
    }
}
