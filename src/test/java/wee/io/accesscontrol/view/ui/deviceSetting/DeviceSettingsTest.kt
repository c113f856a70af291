/*
 * Tests the device-settings screens reached from the setup activity's welcome screen: the password
 * dialog, the relay code and time, choosing a paired Bluetooth relay, turning liveness off, and
 * rebooting. Each test works only through host and the TestKit taps, then checks where the result
 * lands: GPIO values in ShadowGpioNative, broadcasts the application sent, or what SettingData and
 * SharedPrefsUtils return afterwards. Most tests reach the menu through host.openMenu().
 */
package wee.io.accesscontrol.view.ui.deviceSetting

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.widget.EditText
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.ShadowGpioNative
import wee.io.accesscontrol.R
import wee.io.accesscontrol.databinding.DialogMessageControlBinding
import wee.io.accesscontrol.repository.base.SettingData
import wee.io.accesscontrol.repository.model.DeviceSettings
import wee.io.accesscontrol.testing.AppHostTest
import wee.io.accesscontrol.testing.startHost
import wee.io.accesscontrol.testing.tap
import wee.io.accesscontrol.testing.read
import wee.io.accesscontrol.testing.seen
import wee.io.accesscontrol.view.ui.control.DialogMessageSettingsControl
import wee.io.accesscontrol.view.ui.deviceLivenessCheck.DeviceLivenessCheckFragment
import wee.io.accesscontrol.view.ui.deviceReboot.DeviceRebootFragment
import wee.io.accesscontrol.view.ui.fragment.SetupWelcomeFragment
import wee.io.accesscontrol.view.ui.setUp.SetupActivity
import wee.io.accesscontrol.view.utils.SharedPrefsUtils

@RunWith(RobolectricTestRunner::class)
class DeviceSettingsTest : AppHostTest() {
    /**
     * The cast throws during set-up if the welcome screen is in another activity.
     */
    private lateinit var activity: SetupActivity

    /**
     * This runs before every test, so each test starts on the welcome screen.
     */
    @Before
    fun welcome() {
        activity = host.welcome() as SetupActivity
    }


    @Test
    fun aWrongPasswordShowsTheErrorAndTheRightOneOpensTheMenu() {
        val dialog = host.enterPassword("wrong")
        assertEquals("Wrong password", dialog.requireView().findViewById<TextView>(R.id.dialog_message_text_error).read())
        // A wrong password must not open the menu.
        assertTrue(host.fragment<DeviceSettingMenuFragment>() == null)
        DialogMessageControlBinding.bind(dialog.requireView()).apply {
            // The same dialog then gets the stored password, and seen() makes sure the field is
            // visible before text goes in.
            edittextDialogMessagePassword.seen().setText(SettingData.deviceSettings.password)
            buttonDialogMessageSubmit.tap()
        }
        host.waitFor<DeviceSettingMenuFragment>()
    }

    @Test
    fun relayCodeAndTimeAreSavedAndTheRelayTestDrivesThatPin() {
        // Opens the menu and taps its device-settings row.
        host.openMenu().vb.fragDeviceSettingMenuDeviceSettings.tap()
        val settings = host.waitFor<DeviceSettingsFragment>()
        // Index 2 is expected to become ZEDIO3, and startHost's board comment maps ZEDIO3 to GPIO
        // 164, which is the pin checked below.
        settings.vb.relayCodeList.setSelection(2)
        val time = settings.vb.fragDeviceSettingEditRelayTime.findViewById<EditText>(R.id.control_custom_relay_edit_text_edit_text).seen()
        time.setText("")
        // Waits until the fragment has taken the list's choice.
        host.follow({ settings.relayCode == "ZEDIO3" })

        // with the time field empty, the relay test runs for the saved time
        settings.vb.fragDeviceSettingRelayTest.tap()
        // The pin is high straight after the tap and drops to 0 once the stored time runs out.
        assertEquals(1, ShadowGpioNative.value(164))
        host.follow({ ShadowGpioNative.value(164) == 0 })
        // The time is typed after the relay test, so only Apply stores 500.
        time.setText("500")

        settings.vb.frgDeviceSettingBtApply.tap()
        // Apply closes the fragment, and the stored settings are read only after it is gone.
        host.follow({ host.fragment<DeviceSettingsFragment>() == null })
        val stored = SettingData.ins.getDeviceSetting()
        assertEquals("ZEDIO3", stored.relayCode)
        assertEquals(500L, stored.activeRelayTime)
    }

    @Test
    fun aPairedBluetoothRelayPickedIsSavedAndNamedOnTheSettingsRow() {
        // Uses the shadowed adapter, switched on, with one bonded device named on its shadow; no
        // real discovery runs.
        val bluetooth = BluetoothAdapter.getDefaultAdapter()
        shadowOf(bluetooth).setEnabled(true)
        val relay = bluetooth.getRemoteDevice("00:11:22:33:44:55")
        shadowOf(relay).setName("Door relay")
        shadowOf(relay).setBondState(BluetoothDevice.BOND_BONDED)
        host.openMenu().vb.fragDeviceSettingMenuDeviceSettings.tap()
        val settings = host.waitFor<DeviceSettingsFragment>()
        settings.vb.frgDeviceSettingRelayType.tap()
        val relayType = host.waitFor<RelayTypeFragment>()
        relayType.vb.frgRelayTypeRadBluetooth.tap()
        // The Lottie view shows as soon as Bluetooth is picked.
        assertTrue(relayType.vb.fragRelayTypeLottieView.isVisible)

        // The discovery result is sent by hand as ACTION_FOUND and carries the bonded device.
        host.app.sendBroadcast(Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, relay))
        val list = relayType.vb.fragRelayTypeListBluetooth.findViewById<RecyclerView>(R.id.recyclerViewBluetoothDevice)
        // The list must show exactly one row, for the broadcast device.
        host.follow({ list.childCount == 1 })
        list.getChildAt(0).tap()
        host.follow({ host.fragment<RelayTypeFragment>() == null })
        // The settings row now names the device by its Bluetooth name.
        assertEquals("Door relay", settings.vb.frgDeviceSettingRelayTypeText.read())
        // BluetoothDevice equality compares addresses, so this checks that the same device was
        // saved.
        assertEquals(relay, SharedPrefsUtils.ins.getBluetoothDevices())
    }

    @Test
    fun livenessOffIsSaved() {
        host.openMenu().vb.fragDeviceSettingMenuDeviceLivenessCheck.tap()
        val liveness = host.waitFor<DeviceLivenessCheckFragment>()
        // One tap on the box is expected to turn checking off, so the stored default must be on.
        liveness.vb.frgDeviceLivenessChkBox.tap()
        liveness.vb.frgDeviceLivenessBtApply.tap()
        host.follow({ host.fragment<DeviceLivenessCheckFragment>() == null })
        assertFalse(SettingData.ins.getDeviceSetting().checkLiveness)
    }

    @Test
    fun aConfirmedRebootSendsTheBroadcastAndTheRebootTimeIsSaved() {
        host.openMenu().vb.fragDeviceSettingMenuDeviceRestart.tap()
        val reboot = host.waitFor<DeviceRebootFragment>()
        reboot.vb.fragDeviceRebootRebootNow.tap()
        // Reboot now asks for confirmation first, and only the dialog's submit goes on.
        val confirm = host.waitFor<DialogMessageSettingsControl>()
        DialogMessageControlBinding.bind(confirm.requireView()).buttonDialogMessageSubmit.tap()
        // The reboot is asked for by broadcast, and the shadow application records every intent
        // that was sent.
        assertTrue(shadowOf(host.app).broadcastIntents.any { it.action == "action.zed.system.reboot" })

        // an empty time keeps the saved one
        reboot.vb.fragDeviceRebootTime.setText("")
        reboot.vb.frgDeviceRebootBtApply.tap()
        host.follow({ host.fragment<DeviceRebootFragment>() == null })
        // Nothing was saved before this, so the value is still DeviceSettings.DEVICE_REBOOT_TIME.
        assertEquals(DeviceSettings.DEVICE_REBOOT_TIME, SettingData.ins.getDeviceSetting().rebootTime)

        // Apply closed the reboot screen, so it is opened again from the menu as a new fragment.
        host.fragment<DeviceSettingMenuFragment>()!!.vb.fragDeviceSettingMenuDeviceRestart.tap()
        val again = host.waitFor<DeviceRebootFragment>()
        again.vb.fragDeviceRebootTime.setText("5")
        again.vb.frgDeviceRebootBtApply.tap()
        host.follow({ host.fragment<DeviceRebootFragment>() == null })
        // The text "5" is stored as 5L.
        assertEquals(5L, SettingData.ins.getDeviceSetting().rebootTime)
    }
}
