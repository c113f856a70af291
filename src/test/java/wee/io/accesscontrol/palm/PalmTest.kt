/*
 * Tests the palm service from the UI side: PalmServiceTest records what PalmDevice.Listener hears
 * into heard, starts the service and attaches the palm USB device before each test, and each
 * subclass checks one flow. palmSees sets what the palm sensor sees, ShadowPalmDevice holds the
 * enrolled palms, LED modes and SDK calls, and host.backend records uploads. Each flow sits in its
 * own class, so every one starts from a fresh service and device.
 */
package wee.io.accesscontrol.palm

import android.content.Context
import android.graphics.BitmapFactory
import com.api.stream.IUpgradeListener
import com.api.stream.ShadowPalmDevice
import com.api.stream.bean.HeartbeatParam
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import wee.io.accesscontrol.repository.model.UserInfo
import wee.io.accesscontrol.repository.palm.PalmIdentifyRepository
import wee.io.accesscontrol.testing.AppHostTest
import wee.io.accesscontrol.testing.Answer
import wee.io.accesscontrol.testing.attachUsb
import wee.io.accesscontrol.testing.idleUntil
import wee.io.accesscontrol.testing.palm
import wee.io.accesscontrol.testing.palmSees
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

/** The UI side of the palm service, bound as the app binds it: what PalmDevice hears. */
abstract class PalmServiceTest : AppHostTest(), PalmDevice.Listener {
    /**
     * A thread-safe list, since callbacks may add to it while the idleUntil conditions read it.
     */
    val heard = CopyOnWriteArrayList<Any>()

    /**
     * Detection, capture, ROI and tip are not recorded; previews, connection reports, matches,
     * registration steps and configs are, and last<T>() finds them by type.
     */
    override fun onPalmDetected(detected: Boolean) {}
    override fun onPalmPreview(jpeg: ByteArray) { heard += jpeg }
    override fun onPalmConnection(connected: Boolean) { heard += "connected $connected" }
    override fun onPalmCapture(text: String) {}
    override fun onPalmMatched(result: PalmMatchResult) { heard += result }
    override fun onPalmRoi(roi: PalmRoi) {}
    override fun onPalmTip(tip: PalmTip) {}
    override fun onPalmRegister(event: PalmRegisterEvent) { heard += event }
    override fun onPalmConfig(config: PalmServerConfig) { heard += config }

    /**
     * Returns the latest recorded item of type T, or null; reified lets is T check the real type
     * at run time.
     */
    inline fun <reified T> last(): T? = heard.lastOrNull { it is T } as T?

    /** Whether the user grants the app the palm device. */
    open val granted = true

    @Before
    fun startPalm() {
        // Starts with no palm in view, so nothing is captured until a test calls palmSees.
        palmSees(null)
        // The listener is set before start so the first connection report is heard.
        PalmDevice.listener = this
        PalmDevice.start(host.app)
        attachUsb(0x3251, 0x1009, granted)
        // Only a granted device can connect, so the refused case has nothing to wait for.
        if (granted) idleUntil { PalmDevice.isDeviceConnected }
    }
}

@RunWith(RobolectricTestRunner::class)
class ARefusedPalmDeviceIsReportedTest : PalmServiceTest() {
    override val granted = false
    override fun onPalmStatus(message: String) { heard += message }

    @Test
    fun aRefusedPalmDeviceIsReported() {
        // the system's answer to the app's request, once it is asked, when the user refuses it
        idleUntil {
            // Each poll resends both permission answers, IR and RGB, until the status message
            // arrives, so an answer sent before the app has asked is simply sent again.
            listOf("IR", "RGB").forEach { host.app.sendBroadcast(android.content.Intent("com.android.usb.USB_PERMISSION_$it")) }
            "USB permission denied" in heard
        }
    }
}

@RunWith(RobolectricTestRunner::class)
class APalmDeviceOpensAndARegisteredPalmIsMatchedTest : PalmServiceTest() {
    @Test
    fun theDeviceOpensAndARegisteredPalmIsMatchedAndItsSampleUploaded() {
        // The device is open by now: its connection was reported and its serial number has been
        // read.
        assertTrue("connected true" in heard)
        assertEquals("SN-4105", PalmDevice.deviceSN)

        palmSees(palm(left = true))
        PalmDevice.startCapture()
        idleUntil { last<PalmMatchResult>() != null }
        // With no palm enrolled, capture still ends in a result, with resultCode 10004 expected.
        assertEquals(10004, last<PalmMatchResult>()!!.resultCode)

        ShadowPalmDevice.enroll(101, palm(left = true))
        // heard is cleared so that last<PalmMatchResult>() waits for the new result, not the
        // earlier one.
        heard.clear()
        PalmDevice.startCapture()
        idleUntil { last<PalmMatchResult>() != null }
        val match = last<PalmMatchResult>()!!
        assertEquals(101, match.featureId)
        val user = Answer<UserInfo>()
        // The matched featureId is then resolved through the repository to the user it belongs to.
        PalmIdentifyRepository.ins.identify(match.featureId, user)
        assertEquals("Ann Lee", (user.await().data as UserInfo).fullName)

        // Saving a sample must post one multipart upload to that user's and feature's samples
        // path, with rgb, ir and metadata parts, the metadata carrying the given map as JSON.
        PalmDevice.saveDatasetSample(101, "U-ANN", mapOf("appVersion" to "v1"))
        idleUntil { host.backend.datasetUploads.isNotEmpty() }
        val upload = host.backend.datasetUploads.single()
        assertEquals("/save_palm/api/v1/users/U-ANN/features/101/samples", upload.requestUrl!!.encodedPath)
        val body = upload.body.readUtf8()
        listOf("name=\"rgb\"", "name=\"ir\"", "name=\"metadata\"", "\"appVersion\":\"v1\"").forEach { assertTrue(it, it in body) }
    }
}

@RunWith(RobolectricTestRunner::class)
class PalmRegistrationLeftThenRightCancelAndDeleteTest : PalmServiceTest() {
    private fun stage() = last<PalmRegisterEvent>()?.stage

    @Test
    fun leftThenRightRegistersBothAndTheWrongHandIsRefused() {
        // Each send is followed by a wait for the stage it should lead to: WAIT_LEFT first,
        // WRONG_HAND while a right palm is shown, then WAIT_RIGHT once the left one is taken.
        PalmDevice.send(6)
        idleUntil { stage() == PalmRegisterEvent.Stage.WAIT_LEFT }
        palmSees(palm(left = false))
        idleUntil { stage() == PalmRegisterEvent.Stage.WRONG_HAND }
        palmSees(palm(left = true))
        idleUntil { stage() == PalmRegisterEvent.Stage.WAIT_RIGHT }
        // After the right palm, SUCCESS must follow, and an UPLOADING step must have come before
        // it.
        palmSees(palm(left = false, across = false))
        idleUntil { stage() == PalmRegisterEvent.Stage.SUCCESS }
        assertTrue(heard.any { it is PalmRegisterEvent && it.stage == PalmRegisterEvent.Stage.UPLOADING })
        val done = last<PalmRegisterEvent>()!!
        // The two feature ids must be exactly the palms now enrolled on the device.
        assertEquals(setOf(done.leftFeatureId, done.rightFeatureId), ShadowPalmDevice.palms.keys)

        // Sending 8 with the left id must leave only the right palm enrolled.
        PalmDevice.send(8, done.leftFeatureId)
        idleUntil { ShadowPalmDevice.palms.keys == setOf(done.rightFeatureId) }

        // With no palm in view, a new registration waits at WAIT_LEFT, and sending 7 must end it
        // as CANCELLED.
        palmSees(null)
        PalmDevice.send(6)
        idleUntil { stage() == PalmRegisterEvent.Stage.WAIT_LEFT }
        PalmDevice.send(7)
        idleUntil { stage() == PalmRegisterEvent.Stage.CANCELLED }
    }
}

@RunWith(RobolectricTestRunner::class)
class PalmConfigLedPreviewHeartbeatAndUpgradeTest : PalmServiceTest() {
    @Test
    fun configIsSavedAndReportedLedAndPreviewReachTheDeviceAndTheSdkReports() {
        // The config travels as a Bundle; the service must report the same config back and save
        // its port in palm_settings.
        val config = PalmServerConfig("42", "127.0.0.1", "9090", "palm.local")
        PalmDevice.send(9, data = config.toBundle())
        idleUntil { last<PalmServerConfig>() == config }
        val saved = host.app.getSharedPreferences("palm_settings", Context.MODE_PRIVATE)
        assertEquals("9090", saved.getString("port", null))

        PalmDevice.setLed(PalmLed.SUCCESS)
        // setLed(SUCCESS) must reach the device as mode 8 in ShadowPalmDevice.ledModes.
        idleUntil { ShadowPalmDevice.ledModes.lastOrNull() == 8 }

        palmSees(palm(left = true))
        PalmDevice.setPreviewEnabled(true)
        // Previews arrive as JPEG bytes, and a 360-pixel-wide image is expected once preview is on
        // with a palm in view.
        idleUntil { last<ByteArray>() != null }
        val jpeg = last<ByteArray>()!!
        assertEquals(360, BitmapFactory.decodeByteArray(jpeg, 0, jpeg.size).width)

        // The SDK object is taken from PalmEngine directly, so heartbeat and upgrade are tested
        // without PalmDevice.
        val vs = PalmEngine.veinshine!!
        val beats = CopyOnWriteArrayList<Boolean>()
        vs.startHeartbeat(HeartbeatParam(20, 3)) { beats += it }
        // At least two heartbeat results must arrive before the heartbeat is stopped.
        idleUntil { beats.size >= 2 }
        vs.stopHeartbeat()

        val progress = CopyOnWriteArrayList<Int>()
        // An empty temporary file is enough; progress must step through 25, 50, 75 and 100 in that
        // order.
        val firmware = File.createTempFile("firmware", ".bin")
        vs.upgrade(firmware.path, object : IUpgradeListener {
            override fun onUpgradeStart() {}
            override fun onUpgradeProgress(value: Int) { progress += value }
            override fun onUpgradeSuccess() {}
            override fun onUpgradeFail(message: String?) {}
            override fun onUpgradeTimeout() {}
        })
        idleUntil { progress.lastOrNull() == 100 }
        assertEquals(listOf(25, 50, 75, 100), progress)
    }
}
