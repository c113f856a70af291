/*
 * One Robolectric test walks from the welcome screen through the device settings menu to the
 * software version list, picks the second version and confirms it. It then plays the download
 * manager's part through Robolectric's shadow: it writes the APK bytes that host.backend gives to
 * the request's destination, marks the request successful and broadcasts that the download is
 * complete. The app must then start an activity that views the file through a content URI under
 * the app's provider authority.
 */
package wee.io.accesscontrol.view.ui.softwareSettings

import android.app.DownloadManager
import android.content.Intent
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import wee.io.accesscontrol.R
import wee.io.accesscontrol.databinding.DialogMessageControlBinding
import wee.io.accesscontrol.repository.base.SettingData
import wee.io.accesscontrol.testing.AppHostTest
import wee.io.accesscontrol.testing.startHost
import wee.io.accesscontrol.testing.tap
import wee.io.accesscontrol.testing.read
import wee.io.accesscontrol.view.ui.control.DialogMessageSettingsControl
import wee.io.accesscontrol.view.ui.deviceSetting.DeviceSettingMenuFragment
import wee.io.accesscontrol.view.ui.fragment.SetupWelcomeFragment
import wee.io.accesscontrol.view.ui.setUp.SetupActivity
import wee.io.accesscontrol.view.ui.softwareSettings.fragment.SoftwareSettingsFragment
import wee.io.accesscontrol.view.ui.softwareSettings.fragment.SoftwareVersionFragment

/** On its own: FileProvider keeps the roots it found for the life of the process. */
@RunWith(RobolectricTestRunner::class)
class SoftwareVersionTest : AppHostTest() {


    @Test
    fun aSoftwareVersionPickedIsDownloadedAndOpensTheInstaller() {
        host.welcome()
        host.openMenu().vb.fragDeviceSettingMenuSoftwareSetting.tap()
        host.waitFor<SoftwareSettingsFragment>().vb.fragSoftWareUpdateRollback.tap()
        val versions = host.waitFor<SoftwareVersionFragment>()
        val list = versions.vb.fragSoftwareVerRecyclerView
        // Waits until the adapter has two rows and the row at position 1 is laid out.
        // findViewHolderForAdapterPosition gives null for a row that is not yet bound.
        host.follow({ list.adapter?.itemCount == 2 && list.findViewHolderForAdapterPosition(1) != null })
        val row = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("v3.9.18_F455", row.findViewById<TextView>(R.id.textview_item_software_version_version).read())
        row.tap()
        val confirm = host.waitFor<DialogMessageSettingsControl>()
        DialogMessageControlBinding.bind(confirm.requireView()).buttonDialogMessageSubmit.tap()

        // the download manager's part: fetch the file, then say the download is complete
        val downloads = shadowOf(host.app.getSystemService(DownloadManager::class.java))
        // Confirming must enqueue exactly one request.
        host.follow({ downloads.requestCount == 1 })
        // while the download waits to start, the progress reads 0%
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100))
        assertEquals("downloading : 0%", shadowOf(org.robolectric.shadows.ShadowDialog.getLatestDialog() as android.app.ProgressDialog).message)
        // The request's id is not read from the app. The ids 0 to 9 are tried and the first with a
        // request is taken, so the id must be below 10.
        val id = (0L..9L).first { downloads.getRequest(it) != null }
        val request = downloads.getRequest(id)
        assertTrue(shadowOf(request).uri.toString().endsWith("/apk/48.apk"))
        // The destination's folder may not exist yet, so it is made before the bytes for version
        // 48 are written there.
        File(shadowOf(request).destination.path!!).apply { parentFile!!.mkdirs() }.writeBytes(host.backend.apkBytes("48"))
        shadowOf(request).status = DownloadManager.STATUS_SUCCESSFUL
        // The broadcast carries the request's id. The main looper is idled after it, so the app's
        // receiver has run before the started activity is read.
        host.app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val install = shadowOf(host.app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        // The installer must get a content URI under this authority, not a file path.
        assertEquals("content", install.data!!.scheme)
        assertEquals("wee.io.accesscontrol.provider", install.data!!.authority)
    }
}
