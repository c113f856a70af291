/*
 * Sets up the application process and reacts to USB devices and crashes. onCreate publishes the
 * instance, then returns early in the ":palm" sub-process. Otherwise it initialises Library,
 * applies the saved language, loads OpenCV, registers a USB attach/detach receiver and installs a
 * main-thread crash hook. The receiver routes matching devices to RealSenseIDImp or PalmDevice.
 * The crash hook schedules a relaunch through AlarmManager and kills the process, with a 10-second
 * guard against relaunch loops.
 */
package wee.io.accesscontrol.app

import android.app.AlarmManager
import android.app.Application
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.util.Log
import com.evsatix.zedlib.SystemHelper
import java.io.File
import java.util.Locale
import org.opencv.android.OpenCVLoader
import wee.dev.rsid.camera.RealSenseIDImp
import wee.digital.library.Library
import wee.digital.library.extension.toast
import wee.digital.log.LogBook
import wee.io.accesscontrol.palm.PalmDevice
import wee.io.accesscontrol.repository.utils.SharedPrefUtil

class App : Application() {

    companion object {
        /**
         * Set in onCreate; reading it before that throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: App
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        // Returning here means the palm process gets none of the setup below (no Library, locale,
        // OpenCV, USB receiver or crash hook); only instance is set.
        if (isPalmProcess()) return
        Library.init(this)
        val lagCode = SharedPrefUtil.getLagCode(this)
        // The saved language code is applied to resources before any UI is created from them.
        changeLocaleLag(lagCode)
        initOpenCV()

        val filter = IntentFilter().apply {
            addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED)
            addAction(UsbManager.ACTION_USB_DEVICE_DETACHED)
        }
        // The receiver stays registered for the process lifetime; onTerminate is the only place
        // that unregisters it.
        registerReceiver(usbBroadcastReceiver, filter)
        LogBook.setApp(this)
        // Any main-thread crash runs relaunchAfterCrash, which ends the process.
        LogBook.setOnMainThreadCrash {
            relaunchAfterCrash()
        }
        SystemHelper.ZedsetNavibar(this, 1)
    }

    /** Checks whether this process is the ":palm" sub-process; cmdline ends with NUL bytes, hence the trim. */
    fun isPalmProcess(): Boolean {
        return try {
            val cmdline = File("/proc/self/cmdline").readText().trim { it <= ' ' }
            cmdline.endsWith(":palm")
        } catch (e: Exception) {
            // An unreadable cmdline is treated as the main process, so the full setup runs.
            false
        }
    }

    override fun onTerminate() {
        super.onTerminate()
        unregisterReceiver(usbBroadcastReceiver)
    }

    fun changeLocaleLag(lagCode: String) {
        val dm = resources.displayMetrics
        val conf = resources.configuration
        // Only the language part is set; for example "en" gives Locale("en") with no country.
        conf.setLocale(Locale(lagCode))
        resources.updateConfiguration(conf, dm)
        Log.e("changeLocaleLag", lagCode)
    }

    fun relaunchAfterCrash() {
        // The camera is shut down before the process is killed below.
        RealSenseIDImp.shutdownIfCreated()
        val pref = getSharedPreferences("PREF_CRASH", Context.MODE_PRIVATE)
        val now = System.currentTimeMillis()
        // The default of 0 means the first recorded crash always relaunches, since now minus 0 is
        // far above 10,000 ms.
        val lastRelaunch = pref.getLong("last_crash_relaunch", 0L)
        // Skip relaunching when crashes repeat within 10 seconds to avoid a crash loop
        if (now - lastRelaunch < 10_000L) {
            Log.e("App", "crash loop, skip relaunch")
            return
        }
        // commit writes synchronously, so the timestamp is stored before killProcess. For example,
        // a crash at 105,000 ms after a relaunch at 100,000 ms sees 5,000 < 10,000 and skips.
        pref.edit()
            .putLong("last_crash_relaunch", now)
            .commit()
        val launchIntent = packageManager.getLaunchIntentForPackage(packageName) ?: return
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        val pendingIntent = PendingIntent.getActivity(this, 0, launchIntent,PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // RTC fires at wall-clock now + 1000 ms, one second after the process dies.
        alarmManager.set(AlarmManager.RTC, now + 1000, pendingIntent)
        Log.e("App", "relaunch app after crash")
        // The process is killed so the alarm starts a fresh one.
        android.os.Process.killProcess(android.os.Process.myPid())
    }

    fun initOpenCV() {
        // The result is only logged; startup continues whether or not OpenCV loaded.
        val ok = OpenCVLoader.initLocal()
        if (ok) {
            Log.e("OpenCV", "OpenCV loaded successfully")
        } else {
            Log.e("OpenCV", "OpenCV load failed")
        }
    }

    val usbBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            // The device can be null; isRsID and the ?. below both treat null as no match.
            val device = intent.getParcelableExtra<UsbDevice>(UsbManager.EXTRA_DEVICE)
            if (action == UsbManager.ACTION_USB_DEVICE_ATTACHED) {
                toast("USB_DEVICE_ATTACHED")
                if (isRsID(device)) RealSenseIDImp.getInstance(this@App).onUsbAttached()
                // Devices with vendor id 12881 are forwarded only on attach; detach is never sent
                // to PalmDevice.
                if (device?.vendorId == 12881) PalmDevice.onUsbAttached()
            } else if (action == UsbManager.ACTION_USB_DEVICE_DETACHED) {
                toast("USB_DEVICE_DETACHED")
                if (isRsID(device)) RealSenseIDImp.getInstance(this@App).onUsbDetached()
            }
        }
    }

    fun isRsID(device: UsbDevice?): Boolean {
        // True only for a non-null device with the RealSense ID vendor and product ids.
        return !(device == null || device.vendorId != RealSenseIDImp.VENDOR_ID || device.productId != RealSenseIDImp.PRODUCT_ID)
    }

}
