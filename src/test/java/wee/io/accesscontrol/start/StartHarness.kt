/*
 * Starts the app as a device would, with the camera showing a face and both USB devices attached
 * before the palm service is bound and permissions granted. It then launches and saves a numbered
 * picture the first time each activity and top-fragment pair shows, stopping at the setup welcome
 * screen.
 */
package wee.io.accesscontrol.start

import androidx.fragment.app.FragmentActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import wee.dev.rsid.camera.RealSenseIDImp
import wee.io.accesscontrol.testing.AppHost
import wee.io.accesscontrol.testing.attachUsb
import wee.io.accesscontrol.testing.cameraSees
import wee.io.accesscontrol.testing.face
import wee.io.accesscontrol.testing.startHost

/**
 * Starts the app as a device would, on the stand-ins (README: "Start the app"), and writes a PNG
 * of each screen it shows to target/screens/. Left out of the ordinary test run.
 */
@RunWith(RobolectricTestRunner::class)
class StartHarness {

    @Test
    fun start() {
        startHost()
        val host = AppHost()
        host.serveBackend()
        cameraSees(face(across = true))
        attachUsb(RealSenseIDImp.VENDOR_ID, RealSenseIDImp.PRODUCT_ID)
        attachUsb(PALM_VENDOR_ID, PALM_PRODUCT_ID)
        host.startPalmService()
        host.grantPermissions()

        val seen = mutableListOf<String>()
        // For example SetupActivity-SetupWelcomeFragment, or just the activity's name when it
        // holds no fragments.
        fun screen(): String {
            val activity = host.activity ?: return ""
            val top = (activity as? FragmentActivity)?.supportFragmentManager?.fragments?.lastOrNull()
            return activity.javaClass.simpleName + (top?.let { "-" + it.javaClass.simpleName } ?: "")
        }
        host.launch {
            val name = screen()
            if (name !in seen) {
                seen += name
                // Numbered by the count after adding, so the first screen seen is 01-.
                host.screenshot("%02d-%s".format(seen.size, name))
            }
            name.endsWith("SetupWelcomeFragment")
        }
        // Stopped here directly, since this test builds its own AppHost and never calls its stop.
        host.backend.stop()
        println("Screens: $seen (target/screens/)")
    }

    companion object {
        const val PALM_VENDOR_ID = 0x3251
        const val PALM_PRODUCT_ID = 0x1009
    }
}
