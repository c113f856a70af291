/*
 * Saves and reads single string values in app-private SharedPreferences, keeping the language
 * code, the security key, device info and device settings each in its own preferences file under
 * one key. The getters return an empty string when nothing has been saved. The writes use
 * editor.apply. clearAllData wipes only the security key and the device info, so the language code
 * and the device settings survive it. Every method except getLagCode reaches App.instance, so the
 * App object must exist before they are called.
 */
package wee.io.accesscontrol.repository.utils

import android.content.Context
import android.content.SharedPreferences

import wee.io.accesscontrol.app.App

/**
 * @className : SharedPrefUtil
 * @packageName : wee.io.accesscontrol.repository.utils
 */

object SharedPrefUtil {
    /**
     * Removes the security value first and the device info second. Both removals are queued with
     * apply.
     */
    fun clearAllData() {
        removeSecurity()
        removeKioskInfo()
    }

    /**
     * This method takes a Context instead of using App.instance. A missing value, a null value or
     * any exception thrown while reading all give "en".
     */
    fun getLagCode(context: Context): String {
        var lagCode = "en"
        try {
            val prefs: SharedPreferences = context.getSharedPreferences(
                "LAG_DATA", Context.MODE_PRIVATE
            )
            lagCode = prefs.getString("LAG_KEY", "en") ?: "en"
        } catch (e: Exception) {
        }
        return lagCode
    }

    fun getSecurity(): String {
        val prefs: SharedPreferences = App.instance.getSharedPreferences(
            "SECURITY_AES_DATA", Context.MODE_PRIVATE
        )
        val keyAES = prefs.getString("SECURITY_AES_KEY", "")

        // A missing key comes back as the empty default, so callers receive an empty string and
        // never null.
        return if (keyAES !== null && keyAES.isNotEmpty()) keyAES else ""
    }

    /**
     * Any exception is swallowed, so the caller gets no signal when the save fails.
     */
    fun saveSecurity(security: String) {
        try {
            val keySaved: SharedPreferences = App.instance.getSharedPreferences(
                "SECURITY_AES_DATA", Context.MODE_PRIVATE
            )
            val editor = keySaved.edit()
            editor.putString("SECURITY_AES_KEY", security)
            // apply updates the in-memory preferences at once, so getSecurity sees the new value
            // right away, and it writes to disk in the background.
            editor.apply()
            editor.commit()
            return
        } catch (e: Exception) {
        }
    }

    /**
     * Unlike saveSecurity, this method has no try block, so exceptions reach the caller.
     */
    fun removeSecurity() {
        val keySaved: SharedPreferences = App.instance.getSharedPreferences(
            "SECURITY_AES_DATA", Context.MODE_PRIVATE
        )
        val editor = keySaved.edit()
        editor.remove("SECURITY_AES_KEY")
        editor.apply()
    }

    fun getDeviceInfo(): String {
        val prefs: SharedPreferences = App.instance.getSharedPreferences(
            "DEVICE_INFO_DATA", Context.MODE_PRIVATE
        )
        val deviceInfoBase64 = prefs.getString("DEVICE_INFO_KEY", "")

        return if (deviceInfoBase64 !== null && deviceInfoBase64.isNotEmpty()) deviceInfoBase64 else ""
    }

    /**
     * The value is stored under DEVICE_INFO_KEY and returned by getDeviceInfo. Any exception is
     * swallowed.
     */
    fun saveDeviceInfo(security: String) {
        try {
            val deviceInfo: SharedPreferences = App.instance.getSharedPreferences(
                "DEVICE_INFO_DATA", Context.MODE_PRIVATE
            )
            val editor = deviceInfo.edit()
            editor.putString("DEVICE_INFO_KEY", security)
            editor.apply()

            return
        } catch (e: Exception) {
        }
    }

    /**
     * This is the counterpart of saveDeviceInfo and is called by clearAllData.
     */
    fun removeKioskInfo() {
        val deviceInfo: SharedPreferences = App.instance.getSharedPreferences(
            "DEVICE_INFO_DATA", Context.MODE_PRIVATE
        )
        val editor = deviceInfo.edit()
        editor.remove("DEVICE_INFO_KEY")
        editor.apply()
    }

    /* Device settings */
    private val settings: SharedPreferences by lazy {
        App.instance.getSharedPreferences(
            "DEVICE_SETTINGS", Context.MODE_PRIVATE
        )
    }

    /**
     * This method reads the DEVICE_SETTINGS_DATA file and returns an empty string when nothing is
     * stored.
     */
    fun getDeviceSettings(): String {
        val prefs: SharedPreferences = App.instance.getSharedPreferences(
            "DEVICE_SETTINGS_DATA", Context.MODE_PRIVATE
        )
        val deviceInfoBase64 = prefs.getString("DEVICE_SETTINGS_KEY", "")

        return if (deviceInfoBase64 !== null && deviceInfoBase64.isNotEmpty()) deviceInfoBase64 else ""
    }

    /**
     * clearAllData never clears this entry, so saved settings persist after it runs.
     */
    fun saveDeviceSettings(security: String) {
        try {
            val deviceInfo: SharedPreferences = App.instance.getSharedPreferences(
                "DEVICE_SETTINGS_DATA", Context.MODE_PRIVATE
            )
            val editor = deviceInfo.edit()
            editor.putString("DEVICE_SETTINGS_KEY", security)
            editor.apply()

            return
        } catch (e: Exception) {
        }
    }
}
