/*
 * Shows two gate labels and tracks which one is chosen in a single flag. On creation it inflates
 * its layout into itself, attaches the tap handlers, and then styles both labels from the
 * StyleGate attributes. Tapping the out label sets the flag, slides the indicator right by its own
 * width and shows the note message. Tapping the in label undoes all three. A tap on the side
 * already chosen does nothing, so the slide never runs twice in the same direction.
 */
package wee.io.accesscontrol.view.ui.control

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import wee.io.accesscontrol.R
import wee.io.accesscontrol.databinding.ControlGateLayoutBinding

class GateControl(context: Context, attrs: AttributeSet?): ConstraintLayout(context, attrs) {

    private lateinit var vb: ControlGateLayoutBinding

    /**
     * False means the in gate is chosen and true means the out gate. Only the tap handlers change
     * it, and status exposes it read-only.
     */
    private var isSelect = false

    val status get() = isSelect

    init { initView(context, attrs) }

    private fun initView(context: Context, attrs: AttributeSet?) {
        // Attributes are read by their position in StyleGate. Positions 0 and 1 give the two label
        // texts, 2 gives the text size in sp (default 10), and 3 gives a color resource (default
        // black).
        context.theme.obtainStyledAttributes(attrs, R.styleable.StyleGate, 0, 0).apply {
            try { vb = ControlGateLayoutBinding.inflate(LayoutInflater.from(context), this@GateControl, true)
                // The handlers are attached before styling, so they are in place even if a later
                // attribute lookup throws into the catch.
                selectedGate()

                vb.tvGateIn.text = getString(0)
                vb.tvGateOut.text = getString(1)

                val textSize = getInt(2, 10).toFloat()
                vb.tvGateIn.textSize = textSize
                vb.tvGateOut.textSize = textSize

                val textColor = getResourceId(3, android.R.color.black)
                vb.tvGateIn.setTextColor(ContextCompat.getColor(context, textColor))
                vb.tvGateOut.setTextColor(ContextCompat.getColor(context, textColor))
            } catch (e: Exception) { e.printStackTrace() } finally { recycle() }
        }
    }

    fun selectedGate() {
        vb.tvGateIn.setOnClickListener {
            if (isSelect) {
                isSelect = false

                val anim = translateXAnim(vb.vGateIn.width.toFloat(), 0f)
                // fillAfter keeps the indicator where the slide ends. Without it, the view would
                // jump back to its laid-out position after 300 ms.
                anim.fillAfter = true
                vb.vGateIn.startAnimation(anim)

                vb.controlGateNoteMessage.visibility = INVISIBLE
            }
        }
        vb.tvGateOut.setOnClickListener {
            if (!isSelect) {
                isSelect = true

                val anim = translateXAnim(0f, vb.vGateIn.width.toFloat())
                anim.fillAfter = true
                vb.vGateIn.startAnimation(anim)

                vb.controlGateNoteMessage.visibility = VISIBLE
            }
        }
    }

    /**
     * The animation is horizontal only. Both offsets are in pixels relative to the view's layout
     * position, and it runs for 300 ms.
     */
    fun translateXAnim(from: Float, to: Float): Animation {
        return TranslateAnimation(from, to, 0f, 0f).apply { duration = 300 }
    }
}
