/*
 * Tests the palm device on the face identify screen. palmScreen empties the palm frames, starts
 * the identify screen, attaches the palm device through the lazy palmDevice, and waits until the
 * status label says it is connected. The subclasses enroll palms with ShadowPalmDevice, change
 * frames with palmSees, and check the guide, the relay pin, LED modes, logged requests, dataset
 * uploads and the status label.
 */
package wee.io.accesscontrol.view.ui.identifyFragment

import android.widget.TextView
import com.api.stream.ShadowPalmDevice
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.ShadowGpioNative
import wee.digital.log.LogBook
import wee.io.accesscontrol.R
import wee.io.accesscontrol.testing.read
import wee.io.accesscontrol.testing.attachUsb
import wee.io.accesscontrol.testing.detachUsb
import wee.io.accesscontrol.testing.palm
import wee.io.accesscontrol.testing.palmSees

/** The identify screen with the palm device attached and connected. */
abstract class PalmIdentifyTest : FaceIdentifyTest() {
    /**
     * palmScreen sets this, and reading it before that throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var fragment: IdentifyFragment
    /**
     * Being lazy, it attaches on first read and later reads return the same UsbDevice, which is
     * the object detachUsb needs.
     */
    protected val palmDevice by lazy { attachUsb(0x3251, 0x1009) }

    protected fun palmScreen() {
        // The frames start empty, so no palm is seen while the screen starts.
        palmSees(null)
        fragment = identifyScreen()
        // Reading the property is what attaches the device, and this happens only after the screen
        // is up.
        palmDevice
        host.follow({ fragment.vb.txtPalmStatus.read() == "Palm: Connected" })
    }
}

@RunWith(RobolectricTestRunner::class)
class ARegisteredPalmOpensTheDoorTest : PalmIdentifyTest() {
    @Test
    fun aRegisteredPalmShowsTheGuideThenTheUserAndOpensTheDoor() {
        // Feature id 101 is enrolled for a left palm before the screen starts.
        ShadowPalmDevice.enroll(101, palm(left = true))
        palmScreen()
        palmSees(palm(left = true))
        host.follow({ fragment.vb.frgIdentifyPalmGuide.visibility == android.view.View.VISIBLE })
        host.follow({ ShadowGpioNative.value(170) == 1 })
        assertTrue(shownName(fragment).endsWith("Ann Lee"))
        // LED modes are recorded in order. After mode 8 shows, the test waits for the relay to
        // close and for a mode 20 set later than the first 8.
        host.follow({ 8 in ShadowPalmDevice.ledModes })
        val leds = ShadowPalmDevice.ledModes
        host.follow({ ShadowGpioNative.value(170) == 0 && leds.lastIndexOf(20) > leds.indexOf(8) })
        // A palm match uploads no access image.
        assertTrue(host.backend.accessImages.isEmpty())
        // the matched sample goes to the dataset server
        host.follow({ host.backend.datasetUploads.any { it.requestUrl!!.encodedPath.contains("/users/U-ANN/features/101/") } })
    }
}

@RunWith(RobolectricTestRunner::class)
class AnUnregisteredPalmShowsItsMessageAndTheDoorStaysShutTest : PalmIdentifyTest() {
    @Test
    fun anUnregisteredPalmShowsPalmNotRegistered() {
        palmScreen()
        palmSees(palm(left = true))
        val message = fragment.vb.viewFaceResultControl.findViewById<TextView>(R.id.view_state_desc)
        host.follow({ message.text == "Palm not registered" })
        message.read()
        // shown at the first answer, not retried
        assertEquals(1, LogBook.instance.count { it.request.endsWith("/queryFeatureIdFromServer") })
        // The relay pin stays at 0.
        assertEquals(0, ShadowGpioNative.value(170))
    }
}

@RunWith(RobolectricTestRunner::class)
class APalmDeviceDetachedAndReattachedShowsOnTheLabelTest : PalmIdentifyTest() {
    @Test
    fun theLabelShowsDisconnectedThenConnected() {
        palmScreen()
        // This is the same UsbDevice that palmScreen attached.
        detachUsb(palmDevice)
        host.follow({ fragment.vb.txtPalmStatus.read() == "Palm: Disconnected" })
        // This is a new device object with the same ids.
        attachUsb(0x3251, 0x1009)
        host.follow({ fragment.vb.txtPalmStatus.read() == "Palm: Connected" })
    }
}
