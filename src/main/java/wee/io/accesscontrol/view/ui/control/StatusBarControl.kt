/*
 * A status bar strip showing a fixed version label, with a recolorable background and a hidden
 * tap-count trigger on its parent view. Taps increment a counter, and a delayed Runnable posted on
 * the view's handler resets it to zero.
 */
package wee.io.accesscontrol.view.ui.control

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import wee.io.accesscontrol.databinding.ControlStatusbarLayoutBinding

class StatusBarControl(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {
    private var mRootView: View? = null
    private lateinit var vb: ControlStatusbarLayoutBinding
    private var clickCount = 0
    private var clickMax = 7

    init {
        if (mRootView == null) {
            vb = ControlStatusbarLayoutBinding.inflate(LayoutInflater.from(context), this, true)
            mRootView = vb.root

            vb.statusBarControlVersion.text = "Ver: v3.9.17_F455"
        }
    }

    fun setBackground(colorId: Int) {
        // colorId is a color resource id, resolved through ContextCompat against this view's
        // context.
        vb.statusBarControlContainer.setBackgroundColor(ContextCompat.getColor(context, colorId))
    }

    private val runResetClickCount = Runnable {
        Log.e("ClickListener", "Reset")
        clickCount = 0
    }

    // Fires the listener after clickMax taps; the count resets after 5 seconds without a tap
    fun setVersionClick(onClickListener: View.OnClickListener) {
        vb.statusBarControlParent.setOnClickListener {
            clickCount += 1
            // Removing the pending reset before reposting restarts the 5 second window on every
            // tap. Seven taps, each within 5 seconds of the last, fire the listener, while any
            // longer pause returns the count to 0.
            handler.removeCallbacks(runResetClickCount)
            handler.postDelayed(runResetClickCount, 5000)

            if (clickCount >= clickMax) {
                // The count is zeroed before the listener is called, so the next trigger again
                // needs a full seven taps.
                clickCount = 0
                onClickListener.onClick(it)
            }
        }
    }
}
