/*
 * Custom ConstraintLayout that inflates a button layout holding a text label, a clickable
 * container and a progress view. Callers set the label's text and colour and the container's
 * background, and swap the label for the progress view with showProcessing and hideProcessing.
 * setActionClick installs the container's click handler, guarded by an isProcessing flag that only
 * a click clears.
 */
package wee.io.accesscontrol.view.ui.control

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import wee.io.accesscontrol.databinding.ControlButtonLayoutBinding

class ButtonControl(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    private lateinit var vb: ControlButtonLayoutBinding
    private var isProcessing = false
    private var mRootView: View? = null

    init {
        if (mRootView == null) {
            // Attaches the inflated layout to this view and sets vb, which every other method
            // uses.
            vb = ControlButtonLayoutBinding.inflate(LayoutInflater.from(context), this, true)
            mRootView = vb.root
        }
    }

    fun getProcessingStatus(): Boolean {
        return isProcessing
    }

    fun setText(text: String) {
        vb.buttonControlText.text = text
    }

    fun setTextColor(idColor: Int) {
        // idColor is a colour resource id resolved against this view's context.
        vb.buttonControlText.setTextColor(ContextCompat.getColor(context, idColor))
    }

    fun setActionClick(onClickListener: OnClickListener) {
        // After one call, later calls are ignored until the installed listener has run once,
        // because only a click resets the flag.
        if (isProcessing) return
        isProcessing = true
        vb.buttonControlContainer.setOnClickListener {
            onClickListener.onClick(it)
            isProcessing = false
        }
    }

    fun setBackground(idRes: Int) {
        vb.buttonControlContainer.setBackgroundResource(idRes)
    }

    fun showProcessing() {
        vb.buttonControlProcessing.visibility = VISIBLE
        vb.buttonControlText.visibility = GONE
    }

    fun hideProcessing() {
        vb.buttonControlProcessing.visibility = GONE
        vb.buttonControlText.visibility = VISIBLE
    }
}
