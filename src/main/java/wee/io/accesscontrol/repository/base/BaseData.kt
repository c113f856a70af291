/*
 * Keeps the device's DeviceInfo in a process-wide singleton and persists it to shared preferences
 * as Base64-encoded Gson JSON. saveDeviceInfo first encrypts the key strings through BaseSecurity,
 * while saveLocationInfo writes the object unchanged; both then replace the in-memory copy behind
 * the companion's deviceInfo property. getDeviceInfo reads the stored form back without touching
 * memory.
 */
package wee.io.accesscontrol.repository.base

import android.util.Log
import com.google.gson.Gson
import wee.io.accesscontrol.repository.model.DeviceInfo
import wee.io.accesscontrol.repository.utils.SharedPrefUtil
import java.nio.charset.Charset
import kotlin.LazyThreadSafetyMode

class BaseData {
    private var mDeviceInfo = DeviceInfo()

    /**
     * Joins the in-memory uid and the current epoch milliseconds, e.g. uid "abc" at 42 ms gives
     * "abc_42"; two calls in the same millisecond get the same key.
     */
    fun getSessionKey(): String {
        return mDeviceInfo.uid + "_" + System.currentTimeMillis()
    }

    fun saveDeviceInfo(deviceInfo: DeviceInfo?) {
        if (deviceInfo != null) {
            deviceInfo.pubKey.also { pubKey ->
                deviceInfo.priKey?.also { priKey ->
                    if (pubKey.isNotEmpty() && priKey.isNotEmpty()) {
                        val encryptPubKey = BaseSecurity.ins.encryptSecurityKey(pubKey)
                        val encryptPriKey = BaseSecurity.ins.encryptSecurityKey(priKey)
                        // The passed object is changed in place, so the in-memory copy set below
                        // also holds the encrypted strings; encryptSecurityKey Base64-decodes its
                        // input, so both keys must be Base64 text.
                        deviceInfo.priKey = encryptPriKey
                        deviceInfo.pubKey = encryptPubKey
                        val mapData = Gson().toJson(deviceInfo).toByteArray(Charset.defaultCharset())
                        val deviceInfoBase64: String =
                            BaseSecurity.ins.base64Encode(mapData)

                        SharedPrefUtil.saveDeviceInfo(deviceInfoBase64)
                    }
                }
            }
            // Runs even when a key is empty or priKey is null, in which case memory is updated but
            // nothing is persisted.
            BaseData.deviceInfo = deviceInfo
        }
    }

    fun saveLocationInfo(deviceInfo: DeviceInfo?) {
        if (deviceInfo != null) {
            val mapData = Gson().toJson(deviceInfo).toByteArray(Charset.defaultCharset())
            val deviceInfoBase64: String =
                BaseSecurity.ins.base64Encode(mapData)

            SharedPrefUtil.saveDeviceInfo(deviceInfoBase64)
            BaseData.deviceInfo = deviceInfo
        }
    }

    fun getDeviceInfo(): DeviceInfo {
        return try {
            val deviceInfoBase64 = SharedPrefUtil.getDeviceInfo()
            if (deviceInfoBase64.isEmpty()) {
                DeviceInfo()
            } else {
                val deviceInfoJson =
                    String(BaseSecurity.ins.base64Decode(deviceInfoBase64))
                if (deviceInfoJson.isEmpty()) {
                    DeviceInfo()
                } else
                    Gson().fromJson(deviceInfoJson, DeviceInfo::class.java)
            }
        } catch (e: Exception) {
            // Bad Base64, bad JSON or any other failure is logged and yields a default DeviceInfo
            // instead of throwing.
            Log.e("getDeviceInfo", e.message.toString())

            DeviceInfo()
        }
    }

    /**
     * The in-memory deviceInfo is left as it was.
     */
    fun resetDeviceInfo() {
        SharedPrefUtil.clearAllData()
        BaseSecurity.ins.removeKeyData()
    }

    companion object {
        val ins by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            BaseData()
        }

        var deviceInfo: DeviceInfo
            get() = ins.mDeviceInfo
            set(value) {
                ins.mDeviceInfo = value
            }
    }
}
