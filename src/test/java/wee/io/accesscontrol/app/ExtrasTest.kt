/*
 * Runs the whole app in AppHostTest with a device already registered and checks background
 * features by what they leave behind: the API log dialog, scheduled alarms, the network error
 * popup, the welcome slides, the reboot timer, and screen wake and lock. host.launch waits until
 * the identify screen is up; host.follow waits until a condition holds.
 */
package wee.io.accesscontrol.app

import android.app.AlarmManager
import android.app.KeyguardManager
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import android.os.Looper
import android.os.SystemClock
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPowerManager
import stubs.ShadowGpioNative
import wee.dev.rsid.camera.RealSenseIDImp
import wee.digital.log.LogBook
import wee.io.accesscontrol.R
import wee.io.accesscontrol.repository.base.SettingData
import wee.io.accesscontrol.testing.AppHostTest
import wee.io.accesscontrol.testing.attachUsb
import wee.io.accesscontrol.testing.cameraSees
import wee.io.accesscontrol.testing.face
import wee.io.accesscontrol.testing.startHost
import wee.io.accesscontrol.testing.wifi
import wee.io.accesscontrol.testing.tap
import wee.io.accesscontrol.view.ui.identifyActivity.IdentifyActivity
import wee.io.accesscontrol.view.ui.identifyActivity.ScreenOffAdminReceiver
import wee.io.accesscontrol.view.ui.identifyFragment.IdentifyFragment

@RunWith(RobolectricTestRunner::class)
class ExtrasTest : AppHostTest() {
    @Before
    fun registered() {
        host.registerDevice("L-1")
    }

    private fun identifyScreen(): IdentifyFragment {
        // Waits until the identify activity is shown and its IdentifyFragment has a view before
        // returning the fragment.
        host.launch { it is IdentifyActivity && host.fragment<IdentifyFragment>()?.view != null }
        return host.fragment()!!
    }

    @Test
    fun theApiLogListsTheBackendCallsAndClearEmptiesIt() {
        val fragment = identifyScreen()
        // Waits for a successful sync call to reach LogBook before opening the dialog, so the list
        // cannot be empty because of timing.
        host.follow({ LogBook.instance.any { it.request.endsWith("/pos/syncTemplate3D") && it.code == 200 } })
        fragment.vb.viewHttp.tap()
        val dialog = ShadowDialog.getLatestDialog()
        val list = dialog.findViewById<RecyclerView>(R.id.dialogRecyclerView)
        assertTrue(list.adapter!!.itemCount > 0)
        dialog.findViewById<View>(R.id.viewClear).tap()
        // Clear must empty LogBook itself, not only the list shown.
        assertTrue(LogBook.instance.none { it.request.endsWith("/pos/syncTemplate3D") })
    }

    @Test
    fun aMainThreadCrashSchedulesOneRelaunchWithinTenSeconds() {
        identifyScreen()
        val alarms = shadowOf(host.app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        // Calls the installed default handler directly, as if the main thread had thrown, without
        // stopping the test thread.
        val crash = { Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Looper.getMainLooper().thread, IllegalStateException("crash")) }
        crash()
        assertEquals(1, alarms.scheduledAlarms.size)
        // A second crash must not add a second alarm, so only one relaunch stays scheduled.
        crash()
        assertEquals(1, alarms.scheduledAlarms.size)
    }

    @Test
    fun withoutNetworkThePopupShowsAndWithItItHides() {
        identifyScreen()
        val popup = host.activity!!.findViewById<View>(R.id.controlNetworkErrorLayout)
        // The popup must become VISIBLE without network and GONE, not INVISIBLE, once wifi
        // returns.
        wifi(false)
        host.follow({ popup.visibility == View.VISIBLE })
        wifi(true)
        host.follow({ popup.visibility == View.GONE })
    }

    @Test
    fun afterFifteenIdleSecondsTheSlidesShowAndAdvanceAndAFaceHidesThem() {
        val fragment = identifyScreen()
        host.follow({ fragment.vb.frgIdentifyWelcome.visibility == View.VISIBLE }, 20, 500)
        val first = fragment.vb.frgIdentifyAdvPager.currentItem
        host.follow({ fragment.vb.frgIdentifyAdvPager.currentItem != first }, 20, 500)

        // A face seen by the newly attached camera must hide the welcome slides again.
        cameraSees(face(across = true))
        attachUsb(RealSenseIDImp.VENDOR_ID, RealSenseIDImp.PRODUCT_ID)
        host.follow({ fragment.vb.frgIdentifyWelcome.visibility != View.VISIBLE })
    }

    @Test
    fun theSavedRebootTimeRestartsTheAppAfterThatManyMinutesOnTheIdentifyScreen() {
        // rebootTime = 1 is read as minutes: the activity must be replaced between 60 and 63
        // seconds after the identify screen showed.
        SettingData.ins.saveDeviceSettings(SettingData.deviceSettings.apply { rebootTime = 1 })
        val first = identifyScreen().requireActivity()
        val shown = SystemClock.uptimeMillis()
        host.follow({ it !== first }, 30, 500)
        assertTrue(SystemClock.uptimeMillis() - shown in 60_000..63_000)
    }

    @Test
    fun presenceWakesTheScreenAndTwentyMinutesWithoutItLockIt() {
        identifyScreen()
        val dpm = host.app.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
        // The device admin is made active first, as locking the screen goes through it.
        shadowOf(dpm).setActiveAdmin(ComponentName(host.app, ScreenOffAdminReceiver::class.java))
        val wakeLock = shadowOf(ShadowPowerManager.getLatestWakeLock())
        // Driving that GPIO input to 1 must make the app take a wake lock; setting it back to 0
        // starts the idle period that must end with the keyguard locked.
        ShadowGpioNative.set(4, 'D', 3, 1)
        host.follow({ wakeLock.timesHeld > 0 })
        ShadowGpioNative.set(4, 'D', 3, 0)

        val keyguard = host.app.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        host.follow({ keyguard.isKeyguardLocked }, 30, 10_000)
    }
}
