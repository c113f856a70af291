/*
 * Drives the app through its screens on AppHost as a user would and saves a picture after each
 * step, once with Robolectric's default screen and once at w800dp-h1280dp. Every step taps or
 * types, then waits through host.waitFor or host.follow, which step the main looper until the
 * expected fragment or view state appears and fail after their timeout. settings walks the
 * password dialog and each settings page, setup runs first registration through a failure and a
 * retry, and identify moves the identification screen from idle through a match, an unknown face,
 * slides, palm guide and network error.
 */
package wee.io.accesscontrol.start

import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import wee.dev.rsid.camera.RealSenseIDImp
import wee.io.accesscontrol.R
import wee.io.accesscontrol.databinding.DialogMessageControlBinding
import wee.io.accesscontrol.testing.*
import wee.io.accesscontrol.view.ui.control.DialogMessageSettingsControl
import wee.io.accesscontrol.view.ui.deviceLivenessCheck.DeviceLivenessCheckFragment
import wee.io.accesscontrol.view.ui.deviceReboot.DeviceRebootFragment
import wee.io.accesscontrol.view.ui.deviceSetting.DeviceSettingMenuFragment
import wee.io.accesscontrol.view.ui.deviceSetting.DeviceSettingsFragment
import wee.io.accesscontrol.view.ui.deviceSetting.RelayTypeFragment
import wee.io.accesscontrol.view.ui.fragment.SetupFailedFragment
import wee.io.accesscontrol.view.ui.fragment.SetupWelcomeFragment
import wee.io.accesscontrol.view.ui.identifyActivity.IdentifyActivity
import wee.io.accesscontrol.view.ui.identifyFragment.IdentifyFragment
import wee.io.accesscontrol.view.ui.locationLink.LocationLinkFragment
import wee.io.accesscontrol.view.ui.registerDevice.RegisterDeviceFragment
import wee.io.accesscontrol.view.ui.scanBarCodeFragment.ScanBarCodeFragment
import wee.io.accesscontrol.view.ui.securityAndLog.fragment.*
import wee.io.accesscontrol.view.ui.setupSuccessFragment.SetupSuccessFragment
import wee.io.accesscontrol.view.ui.softwareSettings.fragment.SoftwareSettingsFragment
import wee.io.accesscontrol.view.ui.softwareSettings.fragment.SoftwareVersionFragment
import java.time.Duration

/**
 * Goes through every screen and dialog on the app's host and writes a picture of each to
 * target/screens/<size>-*.png (README: "Start the app"). Left out of the ordinary test run.
 */
abstract class ScreensTour(private val size: String) : AppHostTest() {
    /**
     * The extra 300 ms of looper time lets work posted by the last step run before the screen is
     * drawn.
     */
    private fun shot(name: String) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        host.screenshot("$size-$name")
    }

    /**
     * Pops one fragment and runs the looper until idle, so the previous page is back before the
     * next click.
     */
    private fun back() {
        (host.activity as FragmentActivity).supportFragmentManager.popBackStackImmediate()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun settings() {
        host.welcome()
        shot("01-welcome")
        repeat(7) { host.activity!!.findViewById<View>(R.id.statusBarControlParent).performClick() }
        val dialog = host.waitFor<DialogMessageSettingsControl>()
        shot("02-password")
        DialogMessageControlBinding.bind(dialog.requireView()).apply {
            edittextDialogMessagePassword.setText("wrong"); buttonDialogMessageSubmit.performClick()
        }
        shot("03-password-wrong")
        DialogMessageControlBinding.bind(dialog.requireView()).apply {
            // The right password is read from the in-memory settings, so the tour does not depend
            // on its value.
            edittextDialogMessagePassword.setText(wee.io.accesscontrol.repository.base.SettingData.deviceSettings.password); buttonDialogMessageSubmit.performClick()
        }
        val menu = host.waitFor<DeviceSettingMenuFragment>()
        shot("04-menu")
        menu.vb.fragDeviceSettingMenuDeviceSettings.performClick()
        val settings = host.waitFor<DeviceSettingsFragment>()
        shot("05-device-settings")
        settings.vb.frgDeviceSettingRelayType.performClick()
        // Relay type opens from device settings, so two pops lead back to the menu.
        host.waitFor<RelayTypeFragment>(); shot("06-relay-type"); back(); back()
        menu.vb.fragDeviceSettingMenuDeviceLivenessCheck.performClick()
        host.waitFor<DeviceLivenessCheckFragment>(); shot("07-liveness"); back()
        menu.vb.fragDeviceSettingMenuDeviceRestart.performClick()
        host.waitFor<DeviceRebootFragment>(); shot("08-reboot"); back()
        menu.vb.fragDeviceSettingMenuSecuritySetting.performClick()
        val security = host.waitFor<SecurityLogFragment>(); shot("09-security")
        security.vb.fragSecurityLogItemChangePsw.performClick()
        host.waitFor<ChangePasswordFragment>(); shot("10-change-password"); back()
        security.vb.fragSecurityLogItemBackend.performClick()
        host.waitFor<BackendServerFragment>(); shot("11-backend"); back()
        security.vb.fragSecurityLogItemLogging.performClick()
        // Logging opens from security settings, so again two pops lead back to the menu.
        host.waitFor<LoggingFragment>(); shot("12-logging"); back(); back()
        menu.vb.fragDeviceSettingMenuSoftwareSetting.performClick()
        host.waitFor<SoftwareSettingsFragment>().vb.fragSoftWareUpdateRollback.performClick()
        val versions = host.waitFor<SoftwareVersionFragment>()
        // Waits until the list has a view holder at position 1, so the second version is drawn for
        // the picture and can be clicked below.
        host.follow({ versions.vb.fragSoftwareVerRecyclerView.findViewHolderForAdapterPosition(1) != null })
        shot("13-versions")
        versions.vb.fragSoftwareVerRecyclerView.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        host.waitFor<DialogMessageSettingsControl>(); shot("14-confirm")
    }

    @Test
    fun setup() {
        attachUsb(RealSenseIDImp.VENDOR_ID, RealSenseIDImp.PRODUCT_ID)
        cameraSees(face(across = true))
        // Launch ends once the welcome screen's app-setting button is invisible; only then is
        // submit tapped.
        host.launch { host.fragment<SetupWelcomeFragment>()?.vb?.frgSetupWelcomeAppSetting?.visibility == View.INVISIBLE }
        host.fragment<SetupWelcomeFragment>()!!.vb.frgSetupWelcomeSubmit.tap()
        val scan = host.waitFor<ScanBarCodeFragment>(); host.follow({ scan.vb.frgScanBarCodeRealsenseView.drawable != null }); shot("20-scan")
        // A QR code with the weeio_ prefix but a session the server does not know, so registration
        // ends on the failed screen.
        cameraSees(qrImage("weeio_S9999-GATE-Z"))
        val register = host.waitFor<RegisterDeviceFragment>(); shot("21-register")
        register.vb.frgRegisterDeviceInputDeviceNameV2.findViewById<EditText>(R.id.control_custom_edit_text_edit_text).setText("Gate 1")
        register.vb.frgRegisterDeviceSubmit.performClick()
        val failed = host.waitFor<SetupFailedFragment>(); shot("22-failed")
        // The server's real QR code is shown before retrying, so the second registration reaches
        // the success screen.
        cameraSees(qrImage(host.backend.qrCode()))
        failed.vb.frgSetupFailedSubmit.tap()
        val register2 = host.waitFor<RegisterDeviceFragment>()
        register2.vb.frgRegisterDeviceInputDeviceNameV2.findViewById<EditText>(R.id.control_custom_edit_text_edit_text).setText("Gate 1")
        register2.vb.frgRegisterDeviceSubmit.performClick()
        val success = host.waitFor<SetupSuccessFragment>(); shot("23-success")
        success.vb.frgSetupSuccessSubmit.tap()
        host.follow({ host.fragment<LocationLinkFragment>()?.view != null }); shot("24-location-link")
    }

    @Test
    fun identify() {
        // Ann is enrolled and the device registered and linked to L-1 before launch, so
        // identification starts on a registered device.
        host.backend.enrollFace("U-ANN", face(across = true).argb(), 320)
        host.registerDevice("L-1")
        palmSees(null)
        cameraSees(java.awt.image.BufferedImage(320, 240, java.awt.image.BufferedImage.TYPE_INT_RGB).apply {
            createGraphics().apply { color = java.awt.Color(235, 235, 235); fillRect(0, 0, 320, 240) }
        })
        attachUsb(RealSenseIDImp.VENDOR_ID, RealSenseIDImp.PRODUCT_ID)
        host.launch { it is IdentifyActivity && host.fragment<IdentifyFragment>()?.view != null }
        val fragment = host.fragment<IdentifyFragment>()!!
        // The same vendor and product ids as StartHarness's palm constants; the palm status must
        // then read connected.
        attachUsb(0x3251, 0x1009)
        host.follow({ fragment.vb.txtPalmStatus.text == "Palm: Connected" })
        shot("30-identify-idle")
        cameraSees(face(across = true))
        // The GPIO value at 170 must turn 1 on Ann's face, when the picture is taken, and go back
        // to 0 before the next face is shown.
        host.follow({ stubs.ShadowGpioNative.value(170) == 1 }); shot("31-identify-hello")
        host.follow({ stubs.ShadowGpioNative.value(170) == 0 })
        cameraSees(checkedFace())
        host.follow({ fragment.vb.viewFaceResultControl.findViewById<android.widget.TextView>(R.id.view_state_desc).text.toString() == fragment.getString(R.string.message_face_not_recognized) })
        shot("32-identify-unknown")
        // A new TYPE_INT_RGB image starts all zero, so this is a black frame; the wait here is
        // longer, up to 30 s in 500 ms steps, for the welcome slides.
        cameraSees(java.awt.image.BufferedImage(320, 240, java.awt.image.BufferedImage.TYPE_INT_RGB))
        host.follow({ fragment.vb.frgIdentifyWelcome.visibility == View.VISIBLE }, 30, 500); shot("34-slides")
        palmSees(palm(left = true))
        host.follow({ fragment.vb.frgIdentifyPalmGuide.visibility == View.VISIBLE }); shot("33-palm-guide")
        palmSees(null)
        // Wifi goes off to show the network error layout and back on before the log views are
        // opened.
        wifi(false)
        host.follow({ host.activity!!.findViewById<View>(R.id.controlNetworkErrorLayout).visibility == View.VISIBLE }); shot("35-network")
        wifi(true)
        fragment.vb.viewHttp.performClick(); shot("36-api-log")
        // The API log dialog is dismissed so the enrol log's picture shows only its own dialog.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss()
        fragment.vb.viewEnroll.performClick(); shot("37-enroll-log")
    }
}

@RunWith(RobolectricTestRunner::class)
class SmallScreensTour : ScreensTour("small")

/**
 * These qualifiers give the large run an 800dp by 1280dp screen; the small run keeps Robolectric's
 * default.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h1280dp")
class LargeScreensTour : ScreensTour("large")
