/*
 * Robolectric tests of what the app opens at start. With no device registered it opens setup with
 * the welcome screen. A device registered without a location gets the location link screen. A
 * device with location L-1 gets the identify screen, and the users enrolled at host.backend are
 * synced into UserRoom. A sync that fails must not hold the identify screen back, and
 * retrySyncTemplate3DIfPending later takes the sync up again.
 */
package wee.io.accesscontrol.view.ui.splash

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import wee.digital.log.LogBook
import wee.io.accesscontrol.repository.identifyFace.local.LocalIdentifyImp
import wee.io.accesscontrol.repository.room.user.UserRoom
import wee.io.accesscontrol.testing.AppHostTest
import wee.io.accesscontrol.testing.face
import wee.io.accesscontrol.testing.argb
import wee.io.accesscontrol.testing.startHost
import wee.io.accesscontrol.view.ui.fragment.SetupWelcomeFragment
import wee.io.accesscontrol.view.ui.identifyActivity.IdentifyActivity
import wee.io.accesscontrol.view.ui.identifyFragment.IdentifyFragment
import wee.io.accesscontrol.view.ui.locationLink.LocationLinkFragment
import wee.io.accesscontrol.view.ui.setUp.SetupActivity

@RunWith(RobolectricTestRunner::class)
class StartTest : AppHostTest() {
    /**
     * True when any fragment, not only the top one, is of type F. Unlike top in SetupTest, a
     * screen still counts while others are added above it.
     */
    private inline fun <reified F> shows(activity: Activity) =
        (activity as? FragmentActivity)?.supportFragmentManager?.fragments?.any { it is F } == true

    @Test
    fun aFirstStartOpensSetupWithTheWelcomeScreen() {
        host.launch { it is SetupActivity && shows<SetupWelcomeFragment>(it) }
    }

    @Test
    fun aRegisteredDeviceSyncsItsUsersAndOpensTheIdentifyScreen() {
        // The face is enrolled before the device is registered and launched, so the first sync
        // must already carry U-ANN.
        host.backend.enrollFace("U-ANN", face(across = true).argb(), 320)
        host.registerDevice("L-1")
        host.launch { it is IdentifyActivity && shows<IdentifyFragment>(it) }
        assertTrue(UserRoom.getListFullUser().any { it.biometricId == "U-ANN" })
    }

    @Test
    fun withoutALocationTheLocationLinkScreenWaits() {
        host.registerDevice()
        host.launch { it is IdentifyActivity && shows<LocationLinkFragment>(it) }
    }

    @Test
    fun whenTheSyncFailsTheIdentifyScreenStillOpensAndTheSyncWaits() {
        host.registerDevice("L-1")
        host.backend.isDown = true
        host.launch { it is IdentifyActivity && shows<IdentifyFragment>(it) }
        // the sync failed on the way, not in an answer
        assertTrue(LogBook.instance.any { it.request.endsWith("/pos/syncTemplate3D") && it.throwable != null })

        // U-BOB is enrolled while the backend is still down, and the backend comes back only after
        // that. The user can therefore reach UserRoom only through the retry below.
        host.backend.enrollFace("U-BOB", face(across = false).argb(), 320)
        host.backend.isDown = false
        LocalIdentifyImp.ins.retrySyncTemplate3DIfPending()
        host.follow({ UserRoom.getListFullUser().any { it.biometricId == "U-BOB" } })
    }
}
