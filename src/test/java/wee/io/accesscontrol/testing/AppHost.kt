/*
 * Lets tests run the app under Robolectric as a device and a user would. AppHost keeps a
 * controller for every activity it starts, and follow steps the main looper, starts each activity
 * the app asks for, answers permission requests and turns a ProcessExit into a restart, until a
 * condition holds or its time runs out; launch, waitFor, welcome, openMenu and enterPassword are
 * built on it. A security manager turns the app's process exit into ProcessExit. stop tears down
 * in reverse start order and resets shared static state so the next test begins like a new
 * process.
 */
package wee.io.accesscontrol.testing

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import org.junit.After
import org.junit.Before
import androidx.fragment.app.FragmentActivity
import wee.io.accesscontrol.R
import wee.io.accesscontrol.databinding.DialogMessageControlBinding
import wee.io.accesscontrol.view.ui.control.DialogMessageSettingsControl
import wee.io.accesscontrol.view.ui.deviceSetting.DeviceSettingMenuFragment
import wee.io.accesscontrol.view.ui.fragment.SetupWelcomeFragment
import wee.io.accesscontrol.view.ui.setUp.SetupActivity
import java.io.File
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.BackendServer
import wee.dev.rsid.camera.RealSenseIDImp
import wee.dev.rsid.camera.detector.FaceDetectorProcess
import wee.io.accesscontrol.palm.PalmService
import wee.io.accesscontrol.repository.base.SettingData
import wee.io.accesscontrol.repository.http.base.HttpHelper
import wee.io.accesscontrol.repository.model.ConnectDeviceInfo
import wee.io.accesscontrol.repository.model.DeviceInfo
import wee.io.accesscontrol.repository.model.DeviceSettings
import wee.io.accesscontrol.repository.systemDevice.DeviceSystemRepository

/** A test on the app's host: [AppHost.ready] before each test (a subclass's own @Before runs after it), and the process ended after it. */
abstract class AppHostTest {
    lateinit var host: AppHost

    @Before
    fun setUp() {
        host = AppHost.ready()
    }

    @After
    fun tearDown() = host.stop()
}

/** The app's process ending: its exitProcess, which the host turns into this. */
class ProcessExit(status: Int) : SecurityException("process exit $status")

/**
 * Plays the host's part for the app under Robolectric, as a device and a user would: the backend
 * stand-in, the permissions, launching the launcher activity and following the activities that the
 * app starts, the clock, and pictures of the screens.
 */
class AppHost {
    val app = RuntimeEnvironment.getApplication()
    val backend = BackendServer()

    init {
        // Installed once per JVM and kept for later hosts; checkPermission is empty so every other
        // check passes, and an exit only throws when the call stack holds a class from
        // wee.io.accesscontrol.base.
        if (System.getSecurityManager() == null) {
            @Suppress("DEPRECATION")
            System.setSecurityManager(object : SecurityManager() {
                override fun checkPermission(perm: java.security.Permission) {}
                override fun checkExit(status: Int) {
                    if (Thread.currentThread().stackTrace.any { it.className.startsWith("wee.io.accesscontrol.base.") }) throw ProcessExit(status)
                }
            })
        }
    }
    private val controllers = mutableListOf<ActivityController<out Activity>>()
    /**
     * Read from the controllers on each access, in start order; finished activities stay listed,
     * which is why activity skips them.
     */
    private val activities get() = controllers.map { it.get() }
    /**
     * Permission requests already answered, so the same last request is not granted again on every
     * step.
     */
    private val answered = mutableSetOf<Any>()

    /** The activity on top: the last one started that has not finished. */
    val activity: Activity? get() = activities.lastOrNull { !it.isFinishing }

    companion object {
        /** The host's part of an ordinary test: [startHost], the backend served, permissions granted, the palm service bound. */
        fun ready(): AppHost {
            startHost()
            return AppHost().apply {
                serveBackend()
                grantPermissions()
                startPalmService()
            }
        }
    }

    /** Launches the app until the setup welcome screen shows. */
    fun welcome(): Activity = launch { it is SetupActivity && fragment<SetupWelcomeFragment>() != null }

    /** Opens the settings menu with the settings password. */
    fun openMenu(): DeviceSettingMenuFragment {
        enterPassword(SettingData.deviceSettings.password)
        return waitFor()
    }

    /** Starts the backend stand-in and saves the app's custom-server settings pointing at it. */
    fun serveBackend(): BackendServer = backend.start().also {
        it.pointAppHere()
        SettingData.ins.saveDeviceSettings(SettingData.deviceSettings)
    }

    /** Ends the run as the process ends: the backend stand-in stops and the camera is let go. */
    fun stop() {
        backend.stop()
        // the app's socket notices the server gone before the next run connects anew
        val socket = DeviceSystemRepository.ins.mDeviceSystemProvider.mWebSocketClient
        // Waits up to 5 s in 20 ms steps for the socket to be neither open nor connecting, then
        // carries on either way.
        val end = System.currentTimeMillis() + 5000
        while (socket != null && (socket.mIsOpen || socket.mIsConnecting) && System.currentTimeMillis() < end) Thread.sleep(20)
        // the process ends: its activities go, and the camera is let go
        controllers.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        RealSenseIDImp.shutdownIfCreated()
        // The detector loses this test's listener and has resume called before the next test.
        FaceDetectorProcess.instance.apply { listener = null; resume() }
        // a new process starts with no frames held and the default settings in memory
        SettingData.deviceSettings = DeviceSettings()
        // Clearing the three frame LiveData values keeps a frame from this test from reaching the
        // next test's observers.
        listOf(RealSenseIDImp.imagesLiveData, RealSenseIDImp.imagesPreviewLiveData, RealSenseIDImp.detectImagesLiveData).forEach { it.value = null }
    }

    /** Registers the device with the backend stand-in through the app's own repository, linked to [locationId] if given. */
    fun registerDevice(locationId: String? = null): String {
        // Cleared so that no signing key from before is cached when connecting.
        HttpHelper.instance.privateKey = null
        val answer = Answer<DeviceInfo>()
        DeviceSystemRepository.ins.connectDevice(ConnectDeviceInfo("Gate 1", "model", DeviceInfo.GATE_IN_TYPE, backend.qrCode()), answer)
        // The cast throws unless the answer's data is a DeviceInfo, so a failed registration stops
        // the test here.
        val uid = (answer.await().data as DeviceInfo).uid
        if (locationId != null) {
            backend.linkLocation(uid, locationId)
            // as after an earlier run: the connect token brings the location into device info
            Answer<String>().also { DeviceSystemRepository.ins.getConnectToken(uid, it) }.await()
        }
        return uid
    }

    /** Runs the palm service as Android runs it for a bind (in its own process there), and hands its binder to binders. */
    fun startPalmService() {
        // the palm matching server's address, pointed at this machine
        app.getSharedPreferences("palm_settings", Context.MODE_PRIVATE).edit().putString("ip", "127.0.0.1").commit()
        val intent = Intent(app, PalmService::class.java)
        // Created directly and its onBind result registered with the shadow application, so
        // bindService for this component gets that binder.
        val service = Robolectric.buildService(PalmService::class.java, intent).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(intent.component, service.onBind(intent))
    }

    fun grantPermissions() {
        val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS)
        // Grants every permission the package requests; the !! fails if it requests none.
        shadowOf(app).grantPermissions(*info.requestedPermissions!!)
    }

    /** Launches the launcher activity, then follows what it starts until [until] holds. */
    fun launch(until: (Activity) -> Boolean): Activity {
        start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        return follow(until)
    }

    private fun start(intent: Intent) {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        // setup() takes the activity through create, start and resume before it is tracked, so the
        // new one is on top.
        controllers += Robolectric.buildActivity(type, intent).setup()
    }

    /** Runs the clock in small steps, starting each activity that the app asks for, until [until] holds. */
    fun follow(until: (Activity) -> Boolean, seconds: Long = 20, stepMillis: Long = 50): Activity {
        // The deadline is wall-clock time while each step moves the looper clock by stepMillis:
        // with the defaults, up to 20 s in 50 ms steps.
        val end = System.currentTimeMillis() + seconds * 1000
        // With no unfinished activity the condition is not asked, and the loop keeps stepping
        // until one appears or time runs out.
        while (activity == null || !until(activity!!)) {
            // The failure names the top activity and its fragments, for example SetupActivity
            // [SetupWelcomeFragment].
            check(System.currentTimeMillis() < end) {
                "the app stayed on ${activity?.javaClass?.simpleName} " +
                    (activity as? FragmentActivity)?.supportFragmentManager?.fragments?.map { it.javaClass.simpleName }
            }
            try {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMillis))
            } catch (e: Exception) {
                // ProcessExit can arrive wrapped, so the whole cause chain is searched; an
                // exception without it is rethrown.
                if (generateSequence<Throwable>(e) { it.cause }.none { it is ProcessExit }) throw e
                // The app ended its process: Android starts it anew with the activity it asked for,
                // and no signing key cached.
                activities.forEach { it.finish() }
                HttpHelper.instance.privateKey = null
            }
            // One started activity is taken per step; a further start request waits for the next
            // step.
            shadowOf(app).nextStartedActivity?.let { start(it) }
            answerPermissionRequest()
            // The short real sleep gives other threads time between steps.
            Thread.sleep(10)
        }
        return activity!!
    }

    /** The user allows what the top activity asks for. */
    private fun answerPermissionRequest() {
        val top = activity ?: return
        // Only the activity's last request is seen, and a request is answered once.
        val request = shadowOf(top).lastRequestedPermission ?: return
        if (!answered.add(request)) return
        shadowOf(app).grantPermissions(*request.requestedPermissions)
        // IntArray gives zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every permission is
        // reported granted.
        top.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size))
    }

    /** The [F] fragment last added on the top activity, if any. */
    inline fun <reified F : Fragment> fragment(): F? =
        (activity as? FragmentActivity)?.supportFragmentManager?.fragments?.lastOrNull { it is F } as F?

    /** Runs until an [F] fragment shows, and gives it. */
    inline fun <reified F : Fragment> waitFor(): F {
        // A fragment counts as shown once it has a view; it is looked up again, so the latest F is
        // returned.
        follow({ fragment<F>()?.view != null })
        return fragment<F>()!!
    }

    /** Seven taps on the status bar's version, then [password] in the dialog that opens. */
    fun enterPassword(password: String): DialogMessageSettingsControl {
        repeat(7) { activity!!.findViewById<View>(R.id.statusBarControlParent).tap() }
        val dialog = waitFor<DialogMessageSettingsControl>()
        DialogMessageControlBinding.bind(dialog.requireView()).apply {
            edittextDialogMessagePassword.seen().setText(password)
            buttonDialogMessageSubmit.tap()
        }
        follow({ true })
        return dialog
    }

    /** Writes a picture of the screen shown to target/screens/[name].png. */
    fun screenshot(name: String) {
        val view = activity!!.window.decorView
        // coerceAtLeast(1) keeps createBitmap from a zero size, which it rejects, before the
        // window is laid out.
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        // the dialogs shown over it, centred as the window manager places them
        org.robolectric.shadows.ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView }.forEach {
            canvas.save()
            // Centres each dialog: a 400-pixel-wide dialog on a 1080-pixel-wide screen is shifted
            // right by (1080 - 400) / 2 = 340.
            canvas.translate((bitmap.width - it.width) / 2f, (bitmap.height - it.height) / 2f)
            it.draw(canvas)
            canvas.restore()
        }
        // The folder is relative to the run's working directory; a picture with the same name is
        // overwritten.
        File("target/screens").mkdirs()
        File("target/screens/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
