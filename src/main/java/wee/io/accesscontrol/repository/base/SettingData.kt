/*
 * Mirrors BaseData for DeviceSettings: a singleton holds the current settings, and
 * saveDeviceSettings encrypts a non-empty key pair with BaseSecurity's AES key before writing
 * Base64 Gson JSON to preferences. getDeviceSetting reads that stored form back, and
 * resetDeviceSetting wipes preferences and the keystore entry.
 */
package wee.io.accesscontrol.repository.base

import com.google.gson.Gson
import wee.io.accesscontrol.repository.model.DeviceSettings
import wee.io.accesscontrol.repository.utils.SharedPrefUtil
import java.nio.charset.Charset
import kotlin.LazyThreadSafetyMode

class SettingData {
    private var mDeviceSettings = DeviceSettings()

    fun saveDeviceSettings(deviceSettings: DeviceSettings?) {
        if (deviceSettings != null) {
            deviceSettings.pubKey.also { pubKey ->
                deviceSettings.priKey.also { priKey ->
                    if (pubKey.isNotEmpty() && priKey.isNotEmpty()) {
                        val encryptPubKey = BaseSecurity.ins.encryptSecurityKey(pubKey)
                        val encryptPriKey = BaseSecurity.ins.encryptSecurityKey(priKey)
                        // Both keys change in place, so the in-memory settings hold the encrypted
                        // strings too; unlike DeviceInfo, priKey is used here without a safe call.
                        deviceSettings.priKey = encryptPriKey
                        deviceSettings.pubKey = encryptPubKey
                        val mapData = Gson().toJson(deviceSettings).toByteArray(Charset.defaultCharset())
                        val deviceSettingBase64: String =
                            BaseSecurity.ins.base64Encode(mapData)
                        SharedPrefUtil.saveDeviceSettings(deviceSettingBase64)
                    }
                }
            }

            // Set even when a key is empty and nothing was persisted.
            SettingData.deviceSettings = deviceSettings
        }
    }

    fun getDeviceSetting(): DeviceSettings {
        try {
            val deviceSettingBase64 = SharedPrefUtil.getDeviceSettings()
            return if (deviceSettingBase64.isEmpty()) {
                DeviceSettings()
            } else {
                val deviceSettingJson =
                    String(BaseSecurity.ins.base64Decode(deviceSettingBase64))
                if (deviceSettingJson.isEmpty())
                    DeviceSettings()
                else
                    Gson().fromJson(deviceSettingJson, DeviceSettings::class.java)
            }
        } catch (e: Exception) {
            // Any failure yields default settings silently, without the logging BaseData does; the
            // in-memory copy is not updated here.
            return DeviceSettings()
        }
    }

    fun resetDeviceSetting() {
        SharedPrefUtil.clearAllData()
        // Writing "" makes the next getDeviceSetting return defaults through its empty check.
        SharedPrefUtil.saveDeviceSettings("")
        // Data encrypted earlier with the AES key, by this class or by BaseData, can no longer be
        // decrypted once the RSA entry is gone.
        BaseSecurity.ins.removeKeyData()
    }

    companion object {
        val ins by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            SettingData()
        }

        var deviceSettings: DeviceSettings
            get() = ins.mDeviceSettings
            set(value) {
                ins.mDeviceSettings = value
            }
    }
}
