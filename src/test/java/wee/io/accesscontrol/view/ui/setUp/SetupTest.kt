/*
 * Robolectric tests that drive the device setup flow through its screens. A QR code is put in
 * front of the camera and scanned from the welcome screen, then a device name is typed and
 * submitted on the register screen. Each test then waits for the success, failed or identify
 * screen and checks what it shows and what host.backend and the stored device info hold. The
 * shared set-up attaches the USB camera before every test. scan must run before register, since
 * register waits for the register screen that the scan opens. The last test starts from a
 * registered device instead, follows it into the identify activity and back to setup.
 */
package wee.io.accesscontrol.view.ui.setUp

import android.app.Activity
import android.os.Looper
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import wee.dev.rsid.camera.RealSenseIDImp
import wee.io.accesscontrol.R
import wee.io.accesscontrol.repository.base.BaseData
import wee.io.accesscontrol.repository.base.SettingData
import wee.io.accesscontrol.testing.AppHostTest
import wee.io.accesscontrol.testing.attachUsb
import wee.io.accesscontrol.testing.idleUntil
import wee.io.accesscontrol.testing.cameraSees
import wee.io.accesscontrol.testing.qrImage
import wee.io.accesscontrol.testing.startHost
import wee.io.accesscontrol.testing.tap
import wee.io.accesscontrol.testing.read
import wee.io.accesscontrol.testing.seen
import wee.io.accesscontrol.view.ui.fragment.SetupFailedFragment
import wee.io.accesscontrol.view.ui.fragment.SetupWelcomeFragment
import wee.io.accesscontrol.view.ui.identifyActivity.IdentifyActivity
import wee.io.accesscontrol.view.ui.identifyFragment.IdentifyFragment
import wee.io.accesscontrol.view.ui.locationLink.LocationLinkFragment
import wee.io.accesscontrol.view.ui.registerDevice.RegisterDeviceFragment
import wee.io.accesscontrol.view.ui.scanBarCodeFragment.ScanBarCodeFragment
import wee.io.accesscontrol.view.ui.setupSuccessFragment.SetupSuccessFragment


/** The set-up that the SetupTest tests share; each test is a class of its own, so that each runs in a new JVM as the app runs in a new process. */
abstract class SetupTest : AppHostTest() {
    /**
     * Runs before each test, so a USB device with RealSenseIDImp's vendor and product ids is
     * attached before any test launches the app.
     */
    @Before
    fun cameraAttached() {
        attachUsb(RealSenseIDImp.VENDOR_ID, RealSenseIDImp.PRODUCT_ID)
    }

    /**
     * Gives the last fragment in the activity's support fragment manager, cast to F. It gives null
     * when the activity is no FragmentActivity, holds no fragments, or its last fragment is of
     * another type. So a screen counts as shown only while nothing has been added after it.
     */
    protected inline fun <reified F : Fragment> top(activity: Activity): F? =
        (activity as? FragmentActivity)?.supportFragmentManager?.fragments?.lastOrNull() as? F

    /** From the welcome screen, Next, with [qr] in front of the camera. */
    protected fun scan(qr: String) {
        // The code is put before the camera first, so it is already there when Next opens the scan
        // screen.
        cameraSees(qrImage(qr))
        // the welcome screen is ready once the permissions are granted and its settings button hides
        val welcome = top<SetupWelcomeFragment>(host.launch {
            top<SetupWelcomeFragment>(it)?.vb?.frgSetupWelcomeAppSetting?.visibility == android.view.View.INVISIBLE
        })!!
        welcome.vb.frgSetupWelcomeSubmit.tap()
        // Any position in the fragment list counts, not only the top, so the wait also ends when a
        // later screen has already been added above the scan screen.
        host.follow({ (it as FragmentActivity).supportFragmentManager.fragments.any { f -> f is ScanBarCodeFragment } })
    }

    /** On the register screen that the scan opened, [name] typed and submitted. */
    protected fun register(name: String): RegisterDeviceFragment =
        top<RegisterDeviceFragment>(host.follow({ top<RegisterDeviceFragment>(it) != null }))!!.apply {
            // setText replaces the whole text, so a second call on the same screen submits only
            // the new name, as the name test does with ab and then Gate#1.
            vb.frgRegisterDeviceInputDeviceNameV2.findViewById<EditText>(R.id.control_custom_edit_text_edit_text).seen().setText(name)
            // The fragment is returned after the tap, so a caller can read its validation state on
            // the same screen.
            vb.frgRegisterDeviceSubmit.tap()
        }
}

@RunWith(RobolectricTestRunner::class)
class AScannedSessionRegistersTheDeviceAndLeadsToTheIdentifyActivityTest : SetupTest() {
    @Test
    fun aScannedSessionRegistersTheDeviceAndLeadsToTheIdentifyActivity() {
        // The code comes from host.backend, and the device the app registers with it is looked up
        // in the backend's devices map below.
        val qr = host.backend.qrCode()
        scan(qr)
        register("Gate 1")

        val success = top<SetupSuccessFragment>(host.follow({ top<SetupSuccessFragment>(it) != null }))!!
        assertEquals("Acme Corp", success.vb.frgSetupSuccessSubMessage.read())
        // getDeviceInfo gives what the app stored after registering. Its uid must be a key of the
        // backend's devices map, so the device the app keeps is the one the backend registered,
        // and its type must be GI.
        val stored = BaseData.ins.getDeviceInfo()
        assertTrue(host.backend.devices.containsKey(stored.uid))
        assertEquals("GI", stored.deviceType)

        // Submit on the success screen must open IdentifyActivity with LocationLinkFragment on
        // top. StartTest shows that same screen for a device registered without a location.
        success.vb.frgSetupSuccessSubmit.tap()
        host.follow({ it is IdentifyActivity && top<LocationLinkFragment>(it) != null })
    }
}

@RunWith(RobolectricTestRunner::class)
class ASocketThatFailsIsTriedAgainEveryFiveSecondsTest : SetupTest() {
    @Test
    fun aSocketThatFailsIsTriedAgainEveryFiveSeconds() {
        // a custom backend whose socket address could not be derived, so each connect fails at once
        SettingData.ins.saveDeviceSettings(SettingData.deviceSettings.apply { customSocketUrl = "" })
        scan(host.backend.qrCode())
        register("Gate 1")
        host.follow({ top<SetupSuccessFragment>(it) != null }, stepMillis = 1)
        // Counts the log lines tagged connectWebSocket that Robolectric's ShadowLog has kept, each
        // taken as one failed connect.
        val failures = { org.robolectric.shadows.ShadowLog.getLogsForTag("connectWebSocket").size }
        for (tries in 1..2) {
            idleUntil { failures() >= tries }
            // Real time passes here, but the main looper's clock, which only idleFor moves, does
            // not. A count above tries would therefore mean a retry that ran without waiting its
            // five seconds. For tries = 1: one failure is logged, the count is still 1 after the
            // sleep, and the 5 s idle below must bring the second failure that the next pass waits
            // for.
            Thread.sleep(500)
            assertEquals(tries, failures())
            // Moving the main looper's clock on by 5 s runs what was posted for up to that time,
            // which must include the next connect attempt.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5))
        }
    }
}

@RunWith(RobolectricTestRunner::class)
class TenBadCodesFailTheSetupAndSubmitScansAgainTest : SetupTest() {
    @Test
    fun tenBadCodesFailTheSetupAndSubmitScansAgain() {
        // This code never reaches the register screen: the scan alone leads to the failed screen,
        // which shows Code: -2003.
        scan("weeio_short")
        val failed = top<SetupFailedFragment>(host.follow({ top<SetupFailedFragment>(it) != null }))!!
        assertEquals("Code: -2003", failed.vb.frgSetupFailedSubMessage.read())
        // Submit on the failed screen must open the scan screen again, on top.
        failed.vb.frgSetupFailedSubmit.tap()
        host.follow({ top<ScanBarCodeFragment>(it) != null })
    }
}

@RunWith(RobolectricTestRunner::class)
class AfterARefusedCodeScanAgainTakesOnlyANewCodeTest : SetupTest() {
    @Test
    fun afterARefusedCodeScanAgainTakesOnlyANewCode() {
        // Unlike the short code above, this one reaches the register screen and fails only after
        // the name is submitted, with Code: 2.
        scan("weeio_S9999-GATE-Z")
        register("Gate 1")
        val failed = top<SetupFailedFragment>(host.follow({ top<SetupFailedFragment>(it) != null }))!!
        assertEquals("Code: 2", failed.vb.frgSetupFailedSubMessage.read())

        val good = host.backend.qrCode()
        // The new code is put before the camera before submit is tapped, so the new scan reads it.
        // The register screen's qrCodeData must then hold that code and not the refused one.
        cameraSees(qrImage(good))
        failed.vb.frgSetupFailedSubmit.tap()
        assertEquals(good, top<RegisterDeviceFragment>(host.follow({ top<RegisterDeviceFragment>(it) != null }))!!.qrCodeData)
    }
}

@RunWith(RobolectricTestRunner::class)
class ANameTheValidationRefusesShowsItsErrorAndSendsNothingTest : SetupTest() {
    @Test
    fun aNameTheValidationRefusesShowsItsErrorAndSendsNothing() {
        scan(host.backend.qrCode())
        // The register screen that register returns is kept, so its name control can be checked
        // again after the second name.
        val name = register("ab").vb.frgRegisterDeviceInputDeviceNameV2
        assertEquals(android.view.View.VISIBLE, name.findViewById<android.view.View>(R.id.control_custom_edit_text_text_error).visibility)
        // a name of a valid length with a special character is refused as well
        register("Gate#1")
        assertEquals(android.view.View.VISIBLE, name.findViewById<android.view.View>(R.id.control_custom_edit_text_text_error).visibility)
        // The backend's devices map stays empty after both refusals, so neither name was sent.
        assertTrue(host.backend.devices.isEmpty())
    }
}

@RunWith(RobolectricTestRunner::class)
class TheLocationLinkWaitsForPosLlcAndPosDelGoesBackToSetupTest : SetupTest() {
    @Test
    fun theLocationLinkWaitsForPosLlcAndPosDelGoesBackToSetup() {
        // A device registered without a location gives its uid, and the launch must stop at the
        // location link screen.
        val uid = host.registerDevice()
        host.launch { it is IdentifyActivity && top<LocationLinkFragment>(it) != null }
        // Linking location L-1 for that uid at host.backend must move the app on to
        // IdentifyFragment with no tap.
        host.backend.linkLocation(uid, "L-1")
        host.follow({ it is IdentifyActivity && top<IdentifyFragment>(it) != null })

        // Deleting the device at host.backend must bring back SetupActivity and leave the stored
        // uid empty.
        host.backend.deleteDevice(uid)
        host.follow({ it is SetupActivity })
        assertEquals("", BaseData.ins.getDeviceInfo().uid)
    }
}
