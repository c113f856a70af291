/*
 * Drives identification for a screen and reports every outcome through the view callbacks. Palm
 * match results go to a remote lookup with a bounded retry, and a hit records a dataset sample
 * tagged with the device uid. Face prints are first matched against the local store. A local hit
 * is announced at once and logged as an offline access. A local miss falls through to the server,
 * whose answer may refresh the local store. Failed offline access pushes are written to the Room
 * database for later handling.
 */
package wee.io.accesscontrol.view.ui.identifyFragment

import android.util.Log
import com.google.gson.Gson
import com.intel.realsenseid.api.ExtractedFaceprints
import java.util.UUID
import wee.digital.log.data.EnrollItem
import wee.io.accesscontrol.palm.PalmDevice
import wee.io.accesscontrol.palm.PalmMatchResult
import wee.io.accesscontrol.repository.base.BaseData
import wee.io.accesscontrol.repository.base.BaseSecurity
import wee.io.accesscontrol.repository.base.SettingData
import wee.io.accesscontrol.repository.dto.OfflineAccessReq
import wee.io.accesscontrol.repository.dto.OfflineAccessResp
import wee.io.accesscontrol.repository.dto.PushUpdateFacePrintResp
import wee.io.accesscontrol.repository.http.base.IHttp
import wee.io.accesscontrol.repository.identifyFace.IdentifyFaceRepository
import wee.io.accesscontrol.repository.identifyFace.UpdateAccessImageRepository
import wee.io.accesscontrol.repository.identifyFace.local.LocalIdentifyImp
import wee.io.accesscontrol.repository.model.DeviceInfo
import wee.io.accesscontrol.repository.model.UserInfo
import wee.io.accesscontrol.repository.palm.PalmIdentifyRepository
import wee.io.accesscontrol.repository.room.MyRoomDB
import wee.io.accesscontrol.repository.room.check_in_failed.RecheckInDBO
import wee.io.accesscontrol.view.utils.toStringBase64

class IdentifyFragmentPresenter(baseView: IIdentifyFragment.View) {

    companion object {
        const val KEY_WEEIO_DEVICE_ID = "weeioDeviceId"
        const val KEY_APP_VERSION = "appVersion"
    }

    /**
     * Every callback reaches the view through a safe call, so a null view silently drops the
     * result.
     */
    private var view: IIdentifyFragment.View? = baseView

    fun getDeviceInfo(): DeviceInfo = BaseData.deviceInfo

    fun getSessionKey() = BaseData.ins.getSessionKey()

    fun identifyPalm(result: PalmMatchResult) {
        val enrollItem = EnrollItem().apply {
            detectedTime = EnrollItem.now
            requestedTime = EnrollItem.now
        }
        // Unmatched results stop here with no network call. A not-registered result is reported
        // with its own code and the flag set, and any other miss is reported with a different code
        // and the flag cleared.
        if (!result.isMatched) {
            Log.e("IdentifyFragmentPresenter", "palm not matched: ${result.resultCode} - ${result.resultMsg}")
            if (result.isNotRegistered) {
                this.view?.identifyPalmFailed(11, result.resultMsg.orEmpty(), isNotRegistered = true)
            } else {
                this.view?.identifyPalmFailed(-1001, result.resultMsg.orEmpty(), isNotRegistered = false)
            }
            return
        }

        // Matched results start the lookup with two retries in hand.
        identifyPalmFeature(result.featureId, enrollItem, 2)
    }

    /**
     * Looks up the user for a palm feature id. On success it stores the feature id with the
     * returned biometric id plus device uid and app version metadata, then notifies the view. A
     * negative error code with retries left calls this method again with one fewer retry. Starting
     * from identifyPalm's 2, a run of negative errors makes three calls in total before the last
     * error reaches the view. Non-negative codes are reported at once.
     */
    fun identifyPalmFeature(featureId: Int, enrollItem: EnrollItem, retriesLeft: Int) {
        PalmIdentifyRepository.ins.identify(featureId, object: IHttp.ClientListener<UserInfo> {
            override fun onSuccess(data: UserInfo) {
                Log.e("IdentifyFragmentPresenter", "palm identify success featureId $featureId -> ${data.biometricID}")
                PalmDevice.saveDatasetSample(
                        featureId,
                        data.biometricID.orEmpty(),
                        mapOf(
                                KEY_WEEIO_DEVICE_ID to BaseData.deviceInfo.uid,
                                KEY_APP_VERSION to "v3.9.17_F455",
                        ))
                view?.identifyPalmSuccess(enrollItem, data)
            }
            override fun onFailed(errorCode: Int, errorMsg: String) {
                Log.e(
                        "IdentifyFragmentPresenter",
                        "palm identify failed featureId $featureId: $errorCode - $errorMsg (retries left $retriesLeft)"
                )
                // Negative error codes are retried while retries remain
                if (errorCode < 0 && retriesLeft > 0) {
                    identifyPalmFeature(featureId, enrollItem, retriesLeft - 1)
                } else {
                    view?.identifyPalmFailed(errorCode, errorMsg, false)
                }
            }
        })
    }

    /**
     * Tries the local face store before the server. A server hit is shown first. Only when
     * isTemplateQuality holds is the user saved locally with this faceprint and the vector pushed
     * upstream, so low-quality captures never replace stored templates. A server reply with no
     * user resets the view instead of reporting failure.
     */
    fun identifyFace(enrollItem: EnrollItem?, facePoint: String, faceData: ByteArray?, sessionKey: String?,
                     facePrint: ExtractedFaceprints?, isTemplateQuality: Boolean) {

        LocalIdentifyImp.ins.matchingLocal(facePrint, object : LocalIdentifyImp.LocalIdentifyListener {
            override fun onResult(user: UserInfo?) {
                if (user == null) {
                    // Start time of the server round trip, logged as elapsed milliseconds on both
                    // success and failure.
                    val timeInAPI = System.currentTimeMillis()
                    IdentifyFaceRepository.ins.identify(faceData, sessionKey, facePoint, object : IHttp.ClientListener<UserInfo> {
                        override fun onSuccess(data: UserInfo) {
                            Log.e("Identify", "identify success server [${System.currentTimeMillis() - timeInAPI}]")
                            view?.identifyFaceSuccess(enrollItem, data)
                            if (!isTemplateQuality) {
                                Log.e("Identify", "skip update template ${data.biometricID}: low quality")
                                return
                            }
                            LocalIdentifyImp.ins.saveUser(data, facePrint)
                            // The vector is sent as the bracketed text from contentToString, and a
                            // null faceprint sends null. The push outcome is only logged and never
                            // reaches the view.
                            IdentifyFaceRepository.ins.pushUpdateFacePrint(
                                facePrint?.data?.featuresVector?.contentToString(),
                                data.biometricID,
                                object : IHttp.ClientListener<PushUpdateFacePrintResp> {
                                    override fun onSuccess(data: PushUpdateFacePrintResp) {
                                        Log.e("pushUpdateFacePrint", "Success ${data.code} - ${data.message}")
                                    }

                                    override fun onFailed(errorCode: Int, errorMsg: String) {
                                        Log.e("pushUpdateFacePrint", "Failed $errorCode - $errorMsg")
                                    }
                                })
                        }

                        override fun onSuccess() {
                            super.onSuccess()
                            Log.e("Identify", "identify success server not info")
                            view?.resetData()
                        }

                        override fun onFailed(errorCode: Int, errorMsg: String) {
                            Log.e("Identify", "identify fail server [${System.currentTimeMillis() - timeInAPI}]")
                            view?.identifyFaceFailed(enrollItem, errorCode, errorMsg)
                        }
                    })
                } else {
                    Log.e("Identify", "identify success local")
                    view?.identifyFaceSuccess(enrollItem, user)

                    // Needs faceData and the matched user's biometricID to be present.
                    val dataOfflineAccessReq = OfflineAccessReq(
                        image = BaseSecurity.ins.base64Encode(faceData!!),
                        type = "T-3D", accessType = "GRANTED",
                        biometricID = user.biometricID!!
                    )
                    pushCheckIn(dataOfflineAccessReq, user, faceData)
                }
            }
        })
    }

    /**
     * Sends a check-in record, and success is only logged. On failure the request is serialised to
     * JSON and inserted into the re-check-in table. The stored record carries a fresh random
     * session id, the user's biometric id and name, the image as Base64 and the current time,
     * after which the local offline check-in count is updated.
     */
    fun pushCheckIn(
        dataOfflineAccessReq: OfflineAccessReq,
        userInfo: UserInfo,
        faceData: ByteArray?,
    ){
        IdentifyFaceRepository.ins.pushOfflineAccess(dataOfflineAccessReq,
            object : IHttp.ClientListener<OfflineAccessResp> {
                override fun onSuccess(data: OfflineAccessResp) {
                    Log.e("pushOfflineAccess", "Success $data")
                }

                override fun onFailed(errorCode: Int, errorMsg: String) {
                    val dataStr = Gson().toJson(dataOfflineAccessReq)
                    MyRoomDB.instance.getReCheckInDAO().insert(
                        RecheckInDBO(
                            session = UUID.randomUUID().toString(),
                            biometricId = userInfo.biometricID!!,
                            userName = userInfo.fullName!!,
                            avatar = faceData.toStringBase64(),
                            time = System.currentTimeMillis(),
                            checkInRequest = dataStr)
                    )
                    Log.e("pushOfflineAccess", "Failed $errorCode - $errorMsg")
                    LocalIdentifyImp.ins.updateCheckInOfflineCount()
                }
            }
        )
    }

    /**
     * Empty input is rejected before the comparison with the configured device password.
     * passwordStr must not be null.
     */
    fun checkValidPassword(passwordStr: String?): Boolean {
        if (passwordStr!!.isEmpty()) return false
        return passwordStr == SettingData.deviceSettings.password
    }

    /**
     * Set when an upload starts and cleared in every callback: success with data, success without
     * data, and failure.
     */
    var isUploading = false
    fun updateAccessImage(imageData: ByteArray?, sessionKey: String?) {
        // Returns early only when an upload is pending and there is neither an image nor a session
        // key. In every other case a new upload starts, even while one is running.
        if (isUploading && imageData == null && (sessionKey == null || sessionKey.isEmpty())) return
        isUploading = true
        UpdateAccessImageRepository.ins.updateAccessImage(imageData, sessionKey, object : IHttp.ClientListener<Any> {
            override fun onSuccess(data: Any) {
                isUploading = false
                view?.uploadAccessImageSuccess()
            }

            override fun onSuccess() {
                isUploading = false
                view?.uploadAccessImageSuccess()
            }

            override fun onFailed(errorCode: Int, errorMsg: String) {
                isUploading = false
                // A null session key is passed on as an empty string.
                view?.uploadAccessImageFailed(errorCode, errorMsg, sessionKey ?: "")
            }
        })
    }

}
