/*
 * Tests face identification on the identify screen, one class per test. identifyScreen registers
 * the terminal, puts a blank light frame before the camera, attaches the camera's USB ids and
 * launches until IdentifyFragment is up. Each test then enrolls faces on host.backend, changes the
 * frame with cameraSees, and follows the results: the relay pin GPIO 170 (ZEDIO2 by startHost's
 * mapping) rising to 1 and falling back, the name and state shown, users in UserRoom, and accesses
 * or check-ins. Whether a face is enrolled before or after identifyScreen decides whether the
 * first sync already has its template.
 */
package wee.io.accesscontrol.view.ui.identifyFragment

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.ShadowGpioNative
import wee.dev.rsid.camera.RealSenseIDImp
import wee.digital.log.LogBook
import wee.io.accesscontrol.R
import wee.io.accesscontrol.repository.room.MyRoomDB
import wee.io.accesscontrol.repository.room.user.UserRoom
import wee.io.accesscontrol.testing.AppHostTest
import wee.io.accesscontrol.testing.read
import wee.io.accesscontrol.testing.argb
import wee.io.accesscontrol.testing.attachUsb
import wee.io.accesscontrol.testing.cameraSees
import wee.io.accesscontrol.testing.checkedFace
import wee.io.accesscontrol.testing.face
import wee.io.accesscontrol.testing.startHost
import wee.io.accesscontrol.view.ui.identifyActivity.IdentifyActivity


/** The set-up that the FaceIdentifyTest tests share; each test is a class of its own, so that each runs in a new JVM as the app runs in a new process. */
abstract class FaceIdentifyTest : AppHostTest() {
    /** Starts the registered terminal on its identify screen, with the camera attached. */
    protected fun identifyScreen(): IdentifyFragment {
        host.registerDevice("L-1")
        // The frame is a plain background with no patch, so nothing matches until a test calls
        // cameraSees again.
        cameraSees(java.awt.image.BufferedImage(320, 240, java.awt.image.BufferedImage.TYPE_INT_RGB).apply {
            createGraphics().apply { color = java.awt.Color(235, 235, 235); fillRect(0, 0, 320, 240) }
        })
        // The camera is attached only after the frames folder is set, using the camera's own
        // vendor and product ids.
        attachUsb(RealSenseIDImp.VENDOR_ID, RealSenseIDImp.PRODUCT_ID)
        // The lambda receives the current activity, and launching goes on until it is an
        // IdentifyActivity holding the fragment.
        val activity = host.launch { a -> a is IdentifyActivity && a.supportFragmentManager.fragments.any { it is IdentifyFragment } }
        return (activity as FragmentActivity).supportFragmentManager.fragments.first { it is IdentifyFragment } as IdentifyFragment
    }

    /**
     * The name label inside the result control is read with read(), which fails while the label is
     * hidden.
     */
    protected fun shownName(fragment: IdentifyFragment) =
        fragment.vb.viewFaceResultControl.findViewById<TextView>(R.id.view_name).read()
}

@RunWith(RobolectricTestRunner::class)
class AnEnrolledFaceSyncedLocallyOpensTheDoorTest : FaceIdentifyTest() {
    @Test
    fun anEnrolledFaceSyncedLocallyOpensTheDoor() {
        // The face is enrolled before the screen starts, from its ARGB pixels and width 320, so
        // the next assert expects the user to be local already.
        host.backend.enrollFace("U-ANN", face(across = true).argb(), 320)
        val fragment = identifyScreen()
        assertTrue(UserRoom.getListFullUser().any { it.biometricId == "U-ANN" })

        cameraSees(face(across = true))
        // The relay pin going high means the door opened.
        host.follow({ ShadowGpioNative.value(170) == 1 })
        // A second GPIO, read through the three-argument form, must be high at the same time.
        assertEquals(1, ShadowGpioNative.value(2, 'B', 2))
        assertTrue(shownName(fragment).endsWith("Ann Lee"))
        // The relay drops back to 0 once its time is up.
        host.follow({ ShadowGpioNative.value(170) == 0 })
        // A local hit still reaches the backend, as an offline access for U-ANN and as an access
        // image.
        host.follow({ host.backend.offlineAccesses.any { it["BiometricID"].asString == "U-ANN" } && host.backend.accessImages.isNotEmpty() })
    }
}

@RunWith(RobolectricTestRunner::class)
class AFaceKnownOnlyToTheBackendIsIdentifiedThereThenLocallyTest : FaceIdentifyTest() {
    @Test
    fun aFaceKnownOnlyToTheBackendIsIdentifiedThereThenLocally() {
        val fragment = identifyScreen()
        // This face is enrolled only after the screen is up, so the terminal has no template for
        // it.
        host.backend.enrollFace("U-BOB", face(across = false).argb(), 320)

        cameraSees(face(across = false))
        host.follow({ ShadowGpioNative.value(170) == 1 })
        assertTrue(shownName(fragment).endsWith("Bob Tran"))
        // the template came back to the terminal, and the backend got the update
        host.follow({ UserRoom.getListFullUser().any { it.biometricId == "U-BOB" } && host.backend.offlineAccesses.isEmpty() })
        assertTrue(host.backend.users.getValue("U-BOB").template != null)

        // The checked patch matches no one. Waiting, with a limit of 30, for the relay to close
        // makes sure the door has shut before the same face shows again.
        cameraSees(checkedFace())
        host.follow({ ShadowGpioNative.value(170) == 0 }, 30)
        cameraSees(face(across = false))
        // The second sighting is matched from the local store and is sent as an offline access.
        host.follow({ host.backend.offlineAccesses.any { it["BiometricID"].asString == "U-BOB" } }, 30)
    }
}

@RunWith(RobolectricTestRunner::class)
class AnUnknownFaceIsNotRecognizedAndTheDoorStaysShutTest : FaceIdentifyTest() {
    @Test
    fun anUnknownFaceIsNotRecognizedAndTheDoorStaysShut() {
        val fragment = identifyScreen()
        cameraSees(checkedFace())
        val state = fragment.vb.viewFaceResultControl.findViewById<TextView>(R.id.view_state_desc)
        // The raw text is compared first, then read() checks that the label is really visible.
        host.follow({ state.text.toString() == fragment.getString(R.string.message_face_not_recognized) })
        state.read()
        // The relay pin never rises for an unknown face.
        assertEquals(0, ShadowGpioNative.value(170))
        // The unrecognised frame is still uploaded as an access image.
        host.follow({ host.backend.accessImages.isNotEmpty() })
    }
}

@RunWith(RobolectricTestRunner::class)
class ALocalHitWhileTheBackendIsDownIsQueuedAndPushedLaterTest : FaceIdentifyTest() {
    @Test
    fun aLocalHitWhileTheBackendIsDownIsQueuedAndPushedLater() {
        host.backend.enrollFace("U-ANN", face(across = true).argb(), 320)
        identifyScreen()
        // The backend goes down only after the screen is up, so the push of this hit fails.
        host.backend.isDown = true
        cameraSees(face(across = true))
        val checkIns = MyRoomDB.instance.getReCheckInDAO()
        // The failed push leaves the hit queued in the check-in table.
        host.follow({ checkIns.getListCheckin().any { it.biometricId == "U-ANN" } })
        // LogBook records the failed push together with its throwable.
        assertTrue(LogBook.instance.any { it.request.endsWith("/pos/pushOfflineAccess") && it.throwable != null })

        host.backend.isDown = false
        // Once the backend is back, the queued access arrives within the larger limits given to
        // follow.
        host.follow({ host.backend.offlineAccesses.any { it["BiometricID"].asString == "U-ANN" } }, 60, 1000)
        // The queue empties after the push succeeds.
        host.follow({ checkIns.getListCheckin().isEmpty() }, 20, 1000)
    }
}

@RunWith(RobolectricTestRunner::class)
class AUserAddedOnTheBackendArrivesAtTheNextTemplateSyncTest : FaceIdentifyTest() {
    @Test
    fun aUserAddedOnTheBackendArrivesAtTheNextTemplateSync() {
        identifyScreen()
        host.backend.enrollFace("U-BOB", face(across = false).argb(), 320)
        // Nothing in the test prompts a lookup, so only a later template sync can bring the new
        // user, which is why the limits are large.
        host.follow({ UserRoom.getListFullUser().any { it.biometricId == "U-BOB" } }, 60, 1000)
    }
}
