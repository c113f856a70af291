/*
 * Validation facade whose methods pass each input straight to one shared ValidValueProvider and
 * return its code: zero when the input passes, a negative error code otherwise. Callers reach it
 * through ins, a singleton that is built lazily under synchronization.
 */
package wee.io.accesscontrol.repository.validValue

import wee.io.accesscontrol.repository.model.ConnectDeviceInfo

/**
 * @className : ValidValue
 * @packageName : wee.io.accesscontrol.repository.validValue
 */

class ValidValue {
    private val mValidValueProvider = ValidValueProvider()

    fun checkConnectDeviceData(dataReq: ConnectDeviceInfo?): Int {
        return mValidValueProvider.checkConnectDeviceData(dataReq)
    }

    fun checkDataStr(dataStr: String?): Int {
        return mValidValueProvider.checkDataStr(dataStr)
    }

    fun checkDeviceName(deviceName: String?): Int {
        return mValidValueProvider.checkDeviceName(deviceName)
    }

    fun checkQrCode(qrCode: String?): Int {
        return mValidValueProvider.checkQrCode(qrCode)
    }

    /**
     * Face data is checked before the session key, so when both are bad the face-data code is the
     * one reported.
     */
    fun checkIdentifyFaceData(faceData: ByteArray?, sessionKey: String?): Int {
        return mValidValueProvider.checkIdentifyFaceData(faceData, sessionKey)
    }

    companion object {
        val ins by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ValidValue()
        }
    }
}
