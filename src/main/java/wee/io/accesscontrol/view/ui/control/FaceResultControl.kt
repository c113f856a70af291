/*
 * Shows the result of a face check as a status card that switches between idle, processing,
 * success and failure looks. The constructor inflates the binding once and posts reset to apply
 * the idle look. Each public setter passes its view changes to runOnMain, which launches them on
 * the main dispatcher. The colour of the state card goes through setViewStateUI, and a failure
 * also shakes that card.
 */
package wee.io.accesscontrol.view.ui.control

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import wee.digital.widget.extension.gone
import wee.digital.widget.extension.hide
import wee.digital.widget.extension.lifecycleScope
import wee.digital.widget.extension.show
import wee.io.accesscontrol.R
import wee.io.accesscontrol.databinding.ControlFaceResultLayoutBinding
import wee.io.accesscontrol.repository.base.BaseData
import wee.io.accesscontrol.view.utils.Utils
import kotlin.math.sin

class FaceResultControl(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    var mRootView: View? = null
    lateinit var vb: ControlFaceResultLayoutBinding

    init {
        if (mRootView == null) {
            vb = ControlFaceResultLayoutBinding.inflate(LayoutInflater.from(context), this, true)
            mRootView = vb.root
            // Posting defers reset to a later turn of the main loop rather than running it inside
            // the constructor.
            mRootView?.post { reset() }
        }
    }

    fun runOnMain(block: suspend CoroutineScope.() -> Unit) {
        // Both calls are null-safe, so if there is no root view or lifecycle scope the block is
        // silently dropped rather than queued.
        mRootView?.lifecycleScope?.launch(Dispatchers.Main, block = block)
    }

    private fun setViewShaking(view: View) {
        // Decaying sine wave: three oscillations that fade out over the animation
        view.animate().withEndAction {}.xBy(-100f).setInterpolator { x ->
            val t = 3
            val freq = t * x * (2 * Math.PI)
            // The fraction is 0 at x=0 and also at x=1, where exp(-2) times sin(6π) is 0, so the
            // view ends where it started. Near x=1/12 the sine peaks at 1 and the decay is about
            // 0.85, giving the largest swing of roughly 85 px to the left.
            val result = Math.exp(-x.toDouble() * 2) * sin(freq)
            result.toFloat()
        }.setDuration(500).start()
    }

    fun setDataSuccess(image: String?, name: String) {
        runOnMain {
            vb.bgNotify.setImageResource(R.drawable.bg_notify_check_success)
            vb.iconNotify.setImageResource(R.drawable.ic_success)
            // When the device type equals "GO", the name gets the welcome prefix. Any other type
            // gets the licence-plate prefix.
            if (BaseData.deviceInfo.deviceType == "GO") {
                vb.viewName.text = resources.getString(R.string.str_wellcome) + " " + name
            } else {
                vb.viewName.text = resources.getString(R.string.str_license_plates) + " " + name
            }
            vb.viewIcSmile.gone()
            setViewStateUI(R.color.green)
            vb.viewStateDesc.text = context.getText(R.string.str_pass)
        }
    }

    fun setDataFailed(message: String, code: String) {
        runOnMain {
            // An empty code hides the sub-description line instead of showing a blank one.
            if (code.isNotEmpty()) {
                vb.viewStateSubDesc.show()
                vb.viewStateSubDesc.text = code
            } else {
                vb.viewStateSubDesc.gone()
            }
            vb.viewStateDesc.text = message
            vb.viewIcSmile.hide()
            setViewShaking(vb.viewState)
            setViewStateUI(R.color.red)
            vb.bgNotify.setImageResource(R.drawable.bg_notify_check_false)
            vb.iconNotify.setImageResource(R.drawable.ic_failed)
            // The message is shown both as the state description and in the name field.
            vb.viewName.text = message
        }
    }

    fun setDataProcessing(bitmap: Bitmap?) {
        runOnMain {
            setViewStateUI(R.color.yellow)
            vb.viewStateDesc.text = context.getString(R.string.label_processing)
            vb.viewFakeFrameLoading.playAnimation()
            vb.viewFakeFrame.show()
        }
    }

    private fun setViewStateUI(color: Int) {
        // The colour argument is a colour resource id, which Utils resolves to a colour value.
        vb.viewState.setCardBackgroundColor(with(Utils) { context.getColorRes(color) })
    }

    fun reset() {
        runOnMain {
            vb.viewName.text = "WELCOME TO ACME CORP"
            vb.bgNotify.setImageResource(R.drawable.bg_notify_check_default)
            vb.iconNotify.setImageResource(R.drawable.ic_lock)
            vb.viewStateSubDesc.text = ""
            vb.viewIcSmile.show()
            vb.viewStateDesc.text = context.getString(R.string.str_stand)
            setViewStateUI(R.color.blue)
            // Stopping the loading animation and hiding the frame undo what setDataProcessing
            // started. hideFakeFrame repeats these two steps without the rest of the reset.
            vb.viewFakeFrameLoading.cancelAnimation()
            vb.viewFakeFrame.gone()
        }
    }

    fun hideFakeFrame(){
        runOnMain {
            vb.viewFakeFrameLoading.cancelAnimation()
            vb.viewFakeFrame.gone()
        }
    }
}
