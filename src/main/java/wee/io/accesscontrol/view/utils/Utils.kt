/*
 * Holds screen-size, toast and door helpers in one object. Screen height and width are read from
 * the default display once and cached, with 0 meaning not yet read, while rotation is read fresh
 * on every call. openDoor and closeDoor write 1 and 0 to the relay pin from device settings and to
 * a second fixed pin.
 */
package wee.io.accesscontrol.view.utils

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Point
import android.view.WindowManager
import android.widget.Toast

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

import com.evsatix.zedlib.GpioHelper

import wee.io.accesscontrol.repository.base.SettingData

object Utils {
    /**
     * Computed with the system density when the object loads; at density 2.0, 1200 dp gives 2400
     * px.
     */
    val widthDefault = dpToPx(1200)
    val heightDefault = dpToPx(1920)
    val RGBbits = IntArray(92_160)
    private var heightScreen = 0
    private var widthScreen = 0

    /**
     * Truncates toward zero: 3 dp at density 1.5 is 4.5, returned as 4.
     */
    fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).toInt()

    fun getScreenHeight(c: Context): Int {
        // After the first read the cached value is returned and the context is ignored, so later
        // size changes are not picked up.
        if (heightScreen == 0) {
            val wm = c.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = wm.defaultDisplay
            val size = Point()
            display.getSize(size)
            heightScreen = size.y
        }
        return heightScreen
    }

    fun getScreenWidth(c: Context): Int {
        if (widthScreen == 0) {
            val wm = c.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = wm.defaultDisplay
            val size = Point()
            display.getSize(size)
            widthScreen = size.x
        }
        return widthScreen
    }

    fun getScreenRotation(c: Context): Int {
        val wm = c.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        return wm.defaultDisplay.rotation
    }

    fun toastMessage(activity: Activity, message: String) {
        // Posting to the UI thread lets this be called from any thread, including the sensor loop.
        activity.runOnUiThread {
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
        }
    }

    fun openDoor(){
        // relayCode is read on every call, so a changed setting applies at the next open.
        val mGPIO = SettingData.deviceSettings.relayCode
        GpioHelper.zedSetGpioValue(mGPIO, 1)
        GpioHelper.zedSetGpioValue(2, 'B', 2, 1)
    }

    fun closeDoor(){
        val mGPIO = SettingData.deviceSettings.relayCode
        GpioHelper.zedSetGpioValue(mGPIO, 0)
        GpioHelper.zedSetGpioValue(2, 'B', 2, 0)
    }

    /**
     * Declared inside the object, so it works as an extension only where Utils is in scope as a
     * receiver, for example inside with(Utils).
     */
    fun Context.getColorRes(@ColorRes color: Int) = ContextCompat.getColor(this, color)
}
