/*
 * Wakes the screen when a GPIO input goes to 1 and locks the device after a period with no new
 * wake. The constructor fetches the power, device-policy and keyguard services. startSensor
 * launches a polling thread, and each change of the reading to 1 calls actionScreenOn. That call
 * lights the screen through the wake lock and re-arms a 20-minute handler timer that ends in
 * screenOff. destroy stops the loop, waits for the thread, cancels the pending lock and releases
 * the wake lock.
 */
package wee.io.accesscontrol.view.utils

import android.app.Activity
import android.app.KeyguardManager
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.PowerManager
import android.util.Log

import com.evsatix.zedlib.GpioHelper

import wee.io.accesscontrol.view.ui.identifyActivity.ScreenOffAdminReceiver

class ProximitySensorUtil(private val activity: Activity) {
    private var policyManager: DevicePolicyManager?
    private var wakeLock: PowerManager.WakeLock?
    private var keyguardManager: KeyguardManager?
    private var keyguardLock: KeyguardManager.KeyguardLock?
    private var adminReceiver: ComponentName?

    init {
        val pm = activity.getSystemService(Context.POWER_SERVICE) as PowerManager
        policyManager =
            activity.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
        wakeLock =
            pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK or PowerManager.ACQUIRE_CAUSES_WAKEUP, TAG)
        keyguardManager =
            activity.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        keyguardLock = keyguardManager!!.newKeyguardLock(TAG)

        adminReceiver = ComponentName(
            this@ProximitySensorUtil.activity,
            ScreenOffAdminReceiver::class.java
        )
    }

    // Polls the sensor GPIO pin and wakes the screen whenever it switches to 1.
    private val mSensorThread = object : Thread() {
        override fun run() {
            // -1 matches no reading, so a first reading of 1 after start counts as a change and
            // wakes the screen.
            var curValue = -1
            while (isOpenSensor) {
                val value: Int = GpioHelper.zedGetGpioValue(4, 'D', 3)
                if (value != curValue) {
                    if (value == 1) {
                        actionScreenOn()
                    }
                }
                curValue = value
                // The 350 ms pause between reads sets how quickly a change is noticed.
                sleep(350)
            }
        }
    }

    /**
     * Handler() binds to the Looper of the constructing thread, so this object must be built on a
     * thread that has one, such as the main thread.
     */
    private val screenHandler = Handler()
    private val runOffScreen: Runnable = Runnable { screenOff() }

    /**
     * Volatile, so the polling thread sees the false written by destroy on its next check.
     */
    @Volatile private var isOpenSensor: Boolean = true

    interface Listener {
        fun onValueChange(value: Int)
    }

    var listener: Listener? = null

    fun destroy() {
        isOpenSensor = false
        // Blocks the caller until the loop notices the flag, which can take up to one 350 ms
        // sleep.
        mSensorThread.join()
        screenHandler.removeCallbacks(runOffScreen)
        wakeLock?.takeIf { it.isHeld }?.release()
    }

    fun startSensor() {
        isOpenSensor = true
        // A Thread can be started only once, so a second call on the same instance throws
        // IllegalThreadStateException.
        mSensorThread.start()
    }

    fun screenOn() {
        Log.e(TAG, "ScreenOn")
        if (wakeLock != null) {
            // ACQUIRE_CAUSES_WAKEUP turns the screen on at acquire, and the lock is released right
            // away; only then is the listener told SCREEN_ON.
            wakeLock!!.acquire(10 * 60 * 1000L /*10 minutes*/)
            wakeLock!!.release()
            listener?.onValueChange(SCREEN_ON)
        }
    }

    fun actionScreenOn() {
        screenOn()
        // Every wake pushes the timer back, so the lock comes 20 minutes after the most recent
        // wake.
        actionScreenOff()
    }

    fun actionScreenOff() {
        // Removing any pending runnable first keeps at most one lock timer queued.
        screenHandler.removeCallbacks(runOffScreen)
        screenHandler.postDelayed(runOffScreen, 20 * 60 * 1000L /*20 minutes*/)
    }

    fun screenOff() {
        Log.e(TAG, "ScreenOff")
        try {
            // Without admin rights the request screen is opened and lockNow still runs at once;
            // its failure is caught and printed.
            val admin = policyManager!!.isAdminActive(adminReceiver!!)
            if (!admin) {
                activeManage()
                policyManager!!.lockNow()
            }
            if (admin) {
                policyManager!!.lockNow()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun activeManage() {
        val intent = Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN)
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, adminReceiver)
        intent.putExtra(
            DevicePolicyManager.EXTRA_ADD_EXPLANATION,
            "------ Description Here ------"
        )
        activity.startActivityForResult(intent, 0)
    }

    companion object {
        private const val TAG = "ProximitySensorUtil"
        private const val SCREEN_ON = 1
    }
}
