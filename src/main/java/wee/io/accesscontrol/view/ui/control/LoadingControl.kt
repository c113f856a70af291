/*
 * A loading overlay with a label and a progress bar, both styled from StyleLoading attributes.
 * runLoading steps the bar from 0 to 200, one step per main-thread post, and then calls the
 * listener registered through initListener, if there is one. The listener lives in a single field,
 * so a later initListener replaces the earlier one. It must be set before the run ends to be
 * notified.
 */
package wee.io.accesscontrol.view.ui.control

import android.content.Context
import android.graphics.PorterDuff
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import wee.io.accesscontrol.R
import wee.io.accesscontrol.databinding.ControlLoadingLayoutBinding

class LoadingControl(context: Context, attrs: AttributeSet?): ConstraintLayout(context, attrs) {

    private lateinit var vb: ControlLoadingLayoutBinding
    private var listener: CallBackLoading? = null

    init { initView(context, attrs)    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        // Attribute positions and defaults: 0 is the label color (white), 1 the background
        // (black), 2 the progress tint (white), and 3 the text size in sp (10).
        context.theme.obtainStyledAttributes(attrs, R.styleable.StyleLoading, 0, 0).apply {
            try {
                vb = ControlLoadingLayoutBinding.inflate(LayoutInflater.from(context), this@LoadingControl, true)

                val background = getResourceId(1, android.R.color.black)
                vb.loadingView.setBackgroundColor(ContextCompat.getColor(context, background))

                val textColor = getResourceId(0, android.R.color.white)
                vb.loadingLabel.setTextColor(ContextCompat.getColor(context, textColor))

                val textSize = getInt(3, 10).toFloat()
                vb.loadingLabel.textSize = textSize

                val color = getResourceId(2, R.color.white)
                // SRC_IN keeps the progress drawable's shape but replaces its colors with the
                // resolved one.
                vb.loadingProgress.progressDrawable.setColorFilter(ContextCompat.getColor(context, color), PorterDuff.Mode.SRC_IN)
            } catch (e: Exception) { e.printStackTrace() }
        }
    }

    var text: String
        get() { return vb.loadingLabel.text.toString() }
        set(value) { vb.loadingLabel.text = value }

    fun runLoading() {
        vb.loadingProgress.progress = 0

        // The 1 ms delay is only a minimum. Each step waits for the main looper, so 200 steps take
        // at least 200 ms.
        val delay = 1L //ms
        var count = 0

        // Each call creates its own handler and counter. Overlapping calls therefore run two
        // counters that both write the bar and both notify the listener.
        val someHandler = Handler(Looper.getMainLooper())
        someHandler.postDelayed(object : Runnable {
            override fun run() {
                count++

                if (count <= 200) {
                    vb.loadingProgress.progress = count
                    someHandler.postDelayed(this, delay)
                } else {
                    when (listener) {
                        null -> { }
                        else -> { listener!!.loadingComplete() }
                    }
                    someHandler.removeCallbacks(this)
                }

            }
        }, 0)
    }

    fun initListener(l: CallBackLoading) {
        listener = l
    }

    interface CallBackLoading {
        fun loadingComplete()
    }
}
