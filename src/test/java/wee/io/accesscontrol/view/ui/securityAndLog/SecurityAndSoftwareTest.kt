/*
 * Tests the security and software settings: changing the password, the logging type, wiping data,
 * and choosing a custom backend. Screens are reached through host.openMenu() and the security row,
 * text goes into InputViewControl fields through type(), and results are checked in SettingData,
 * BaseData and on the views. A confirmed wipe restarts the app on SetupActivity. The last test
 * starts a second BackendServer, registers against it and waits for its socket, then stops it.
 */
package wee.io.accesscontrol.view.ui.securityAndLog

import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import wee.io.accesscontrol.R
import wee.io.accesscontrol.databinding.DialogMessageControlBinding
import wee.io.accesscontrol.repository.base.BaseData
import wee.io.accesscontrol.repository.base.SettingData
import wee.io.accesscontrol.repository.model.DeviceSettings
import wee.io.accesscontrol.repository.systemDevice.DeviceSystemRepository
import wee.io.accesscontrol.repository.websocket.base.IWebSocket
import wee.io.accesscontrol.testing.AppHostTest
import wee.io.accesscontrol.testing.idleUntil
import wee.io.accesscontrol.testing.startHost
import wee.io.accesscontrol.testing.tap
import wee.io.accesscontrol.testing.read
import wee.io.accesscontrol.testing.seen
import wee.io.accesscontrol.view.ui.control.DialogMessageSettingsControl
import wee.io.accesscontrol.view.ui.control.InputViewControl
import wee.io.accesscontrol.view.ui.deviceSetting.DeviceSettingMenuFragment
import wee.io.accesscontrol.view.ui.fragment.SetupWelcomeFragment
import wee.io.accesscontrol.view.ui.identifyActivity.IdentifyActivity
import wee.io.accesscontrol.view.ui.securityAndLog.fragment.BackendServerFragment
import wee.io.accesscontrol.view.ui.securityAndLog.fragment.ChangePasswordFragment
import wee.io.accesscontrol.view.ui.securityAndLog.fragment.LoggingFragment
import wee.io.accesscontrol.view.ui.securityAndLog.fragment.SecurityLogFragment
import wee.io.accesscontrol.view.ui.setUp.SetupActivity
import wee.io.accesscontrol.view.ui.softwareSettings.fragment.SoftwareSettingsFragment

@RunWith(RobolectricTestRunner::class)
class SecurityAndSoftwareTest : AppHostTest() {


    /**
     * seen() runs first, so typing into a hidden field fails the test.
     */
    private fun InputViewControl.type(text: String) =
        findViewById<EditText>(R.id.control_inputtext_settings_title_edittext).seen().setText(text)

    private fun security(): SecurityLogFragment {
        host.openMenu().vb.fragDeviceSettingMenuSecuritySetting.tap()
        // waitFor takes its type from the return type.
        return host.waitFor()
    }

    @Test
    fun aChangedPasswordOpensTheMenuAndAMismatchIsShown() {
        host.welcome()
        // The old password is kept to prove it stops working after the change.
        val old = SettingData.deviceSettings.password
        security().vb.fragSecurityLogItemChangePsw.tap()
        val change = host.waitFor<ChangePasswordFragment>()
        change.vb.fragChangePasswordInputViewControlCurrentPassword.type(old)
        change.vb.fragChangePasswordInputViewControlNewPassword.type("4321")
        // The retyped password doesn't match, and the error shown must be the
        // txv_change_password_1 string.
        change.vb.fragChangePasswordInputViewControlReTypeNewPassword.type("1234")
        change.vb.fragChangePasswordButtonControlApply.tap()
        assertEquals(change.getString(R.string.txv_change_password_1), change.vb.fragChangePasswordTextViewError.read())

        change.vb.fragChangePasswordInputViewControlReTypeNewPassword.type("4321")
        change.vb.fragChangePasswordButtonControlApply.tap()
        host.follow({ host.fragment<ChangePasswordFragment>() == null })
        // Only the matching retype stores the new password.
        assertEquals("4321", SettingData.ins.getDeviceSetting().password)

        // back to the welcome screen, then into the settings again with each password
        listOf(SecurityLogFragment::class.java, DeviceSettingMenuFragment::class.java).forEach { _ ->
            (host.activity as FragmentActivity).supportFragmentManager.popBackStackImmediate()
        }
        // After two back-stack pops the menu must be gone, so the password is asked for again.
        host.follow({ host.fragment<DeviceSettingMenuFragment>() == null })
        // The old password is now refused.
        val dialog = host.enterPassword(old)
        assertEquals("Wrong password", dialog.requireView().findViewById<TextView>(R.id.dialog_message_text_error).read())
        DialogMessageControlBinding.bind(dialog.requireView()).apply {
            edittextDialogMessagePassword.seen().setText("4321")
            buttonDialogMessageSubmit.tap()
        }
        host.waitFor<DeviceSettingMenuFragment>()
    }

    @Test
    fun debugLoggingIsSavedAndShownOnTheSecurityRow() {
        host.welcome()
        val security = security()
        security.vb.fragSecurityLogItemLogging.tap()
        val logging = host.waitFor<LoggingFragment>()
        // applying with no item tapped keeps the stored type
        logging.vb.fragLoggingButtonControlApply.tap()
        // The apply with no item picked leaves LOGGING_BASIC stored.
        assertEquals(DeviceSettings.LOGGING_BASIC, SettingData.ins.getDeviceSetting().selectedLoggingType)
        // Debug is picked by tapping the edit text inside its row.
        logging.vb.fragLoggingDebug.findViewById<EditText>(R.id.control_inputtext_settings_title_edittext).tap()
        logging.vb.fragLoggingButtonControlApply.tap()
        assertEquals(DeviceSettings.LOGGING_DEBUG, SettingData.ins.getDeviceSetting().selectedLoggingType)
        // The security row's subtitle follows the new type without reopening the screen.
        assertEquals("Debug", security.vb.fragSecurityLogItemLogging.findViewById<TextView>(R.id.control_custom_item_sub_text_view).read())
    }

    @Test
    fun clearDataWipesDeviceInfoAndSettingsAndTheNextStartOpensSetup() {
        host.registerDevice("L-1")
        // Launching goes on until the identify activity is current.
        host.launch { it is IdentifyActivity }
        host.openMenu().vb.fragDeviceSettingMenuSoftwareSetting.tap()
        host.waitFor<SoftwareSettingsFragment>().vb.fragSoftWareClearData.tap()
        val confirm = host.waitFor<DialogMessageSettingsControl>()
        DialogMessageControlBinding.bind(confirm.requireView()).buttonDialogMessageSubmit.tap()

        // follow's lambda gets the current activity, and after the confirmed wipe it must be
        // SetupActivity.
        host.follow({ it is SetupActivity })
        assertEquals("", BaseData.ins.getDeviceInfo().uid)
        // The settings are back to defaults, with the QC backend selected.
        assertEquals(DeviceSettings.SELECTED_QC, SettingData.ins.getDeviceSetting().selectedBackendServer)
    }

    @Test
    fun aCustomBackendIsSavedWithItsSocketAfterTheWipeAndTakesTheNextRegistration() {
        // a backend that the app doesn't know yet
        val other = stubs.BackendServer().start()
        host.welcome()
        security().vb.fragSecurityLogItemBackend.tap()
        val backend = host.waitFor<BackendServerFragment>()
        val field = backend.vb.fragBackendServerInputViewControlCustom.findViewById<EditText>(R.id.control_inputtext_settings_title_edittext)
        // The custom field is tapped first to select it, and then the other server's URL is typed
        // in.
        field.tap()
        field.setText(other.url)
        backend.vb.buttonControlBackEndServerApply.tap()
        // cancelling the confirmation keeps the stored backend
        DialogMessageControlBinding.bind(host.waitFor<DialogMessageSettingsControl>().requireView()).buttonDialogMessageCancel.tap()
        assertEquals(host.backend.url, SettingData.ins.getDeviceSetting().selectedBackendURL)
        backend.vb.buttonControlBackEndServerApply.tap()
        val confirm = host.waitFor<DialogMessageSettingsControl>()
        DialogMessageControlBinding.bind(confirm.requireView()).buttonDialogMessageSubmit.tap()

        // after the wipe the app restarts, on the setup screens
        host.follow({ it is SetupActivity && host.fragment<SecurityLogFragment>() == null })
        val stored = SettingData.ins.getDeviceSetting()
        // This is host:port of the other server; for example, host h with port 8443 gives h:8443.
        val hostPort = java.net.URI(other.url).let { "${it.host}:${it.port}" }
        assertEquals(DeviceSettings.SELECTED_CUSTOM, stored.selectedBackendServer)
        assertEquals(other.url, stored.selectedBackendURL)
        // The socket address comes from that host and port, with wss, a fixed path and an empty
        // token.
        assertEquals("wss://$hostPort/ws/pos/connect?token=", stored.customSocketUrl)
        // the ping host is the URL's host alone: once the network is up, the popup goes
        val popup = host.activity!!.findViewById<android.view.View>(R.id.controlNetworkErrorLayout)
        wee.io.accesscontrol.testing.wifi(false)
        host.follow({ popup.visibility == android.view.View.VISIBLE })
        wee.io.accesscontrol.testing.wifi(true)
        host.follow({ popup.visibility == android.view.View.GONE })

        // Answer releases on success or failure, and await() throws after 10 seconds with no
        // callback.
        val answer = wee.io.accesscontrol.testing.Answer<Any>()
        // Registers as Gate 2 with the other server, using that server's qrCode().
        DeviceSystemRepository.ins.connectDevice(
            wee.io.accesscontrol.repository.model.ConnectDeviceInfo("Gate 2", "model", "GI", other.qrCode()), answer)
        answer.await()
        // the derived wss:// address reaches that backend's socket, over TLS
        DeviceSystemRepository.ins.connectWebSocket(object : IWebSocket.ClientListener {
            override fun onConnect(isConnected: Boolean) {}
            override fun onFailed(code: Int, message: String) {}
        })
        // idleUntil runs the main looper while the socket connects, and single() requires exactly
        // one device registered on the other server.
        idleUntil { other.devices.values.single().socket != null }
        // The test stops the extra server, which it started itself.
        other.stop()
    }
}
