/*
 * Checks that BaseData keeps device info with its keys encrypted and that SettingData reads
 * settings back, falling back to defaults when the stored text cannot be read. The Android key
 * store provider is installed before each test so the encryption has a key store to use.
 */
package wee.io.accesscontrol.repository.base

import android.content.Context
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.AndroidKeyStoreProvider
import wee.io.accesscontrol.app.App
import wee.io.accesscontrol.repository.model.DeviceInfo
import wee.io.accesscontrol.repository.model.DeviceSettings

@RunWith(RobolectricTestRunner::class)
class DeviceDataTest {

    @Before
    fun keyStore() = AndroidKeyStoreProvider.install()

    @Test
    fun deviceInfoIsStoredWithItsKeysEncryptedAndResetClearsIt() {
        val priKey = byteArrayOf(1, 2, 3, 4, 5, 6)
        val pubKey = byteArrayOf(9, 8, 7)
        // Keys go in base64 encoded; the stored copies give back the original bytes only through
        // decryptSecurityKey.
        BaseData.ins.saveDeviceInfo(
            DeviceInfo(uid = "dev-1", name = "Gate", companyName = "Acme",
                priKey = BaseSecurity.ins.base64Encode(priKey), pubKey = BaseSecurity.ins.base64Encode(pubKey))
        )

        val stored = BaseData.ins.getDeviceInfo()
        assertEquals("dev-1", stored.uid)
        assertEquals("Acme", stored.companyName)
        assertArrayEquals(priKey, BaseSecurity.ins.decryptSecurityKey(stored.priKey!!))
        assertArrayEquals(pubKey, BaseSecurity.ins.decryptSecurityKey(stored.pubKey))

        BaseData.ins.resetDeviceInfo()
        assertEquals("", BaseData.ins.getDeviceInfo().uid)
    }

    @Test
    fun settingsReadBackAndUnreadableOnesFallBackToDefaults() {
        SettingData.ins.saveDeviceSettings(DeviceSettings(relayCode = "ZEDIO3", activeRelayTime = 500L))
        val stored = SettingData.ins.getDeviceSetting()
        assertEquals("ZEDIO3", stored.relayCode)
        assertEquals(500L, stored.activeRelayTime)

        // The settings entry is overwritten directly in shared preferences with unreadable text,
        // so the next read must return a default DeviceSettings, seen by its default relay code.
        App.instance.getSharedPreferences("DEVICE_SETTINGS_DATA", Context.MODE_PRIVATE).edit()
            .putString("DEVICE_SETTINGS_KEY", "not base64 json").commit()
        assertEquals(DeviceSettings.DEFAULT_RELAY_CODE, SettingData.ins.getDeviceSetting().relayCode)
    }
}
