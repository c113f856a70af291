/*
 * A slide-in banner that reports a lost network link. showPopup picks the message from a type code
 * and reveals the banner with a slide-down animation, and hidePopup removes it. The isShowing flag
 * keeps repeated calls in either direction from restarting the animation.
 */
package wee.io.accesscontrol.view.ui.control

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import androidx.constraintlayout.widget.ConstraintLayout

import wee.io.accesscontrol.R
import wee.io.accesscontrol.databinding.ControlNetworkError2Binding

class NetworkError2Control(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {
    /**
     * Tracks whether the banner is currently visible; both public methods check it before touching
     * visibility or animations.
     */
    private var isShowing: Boolean
    private var mRootView: View? = null
    private lateinit var vb: ControlNetworkError2Binding
    private var animSlideDown: Animation? = null
    private var animSlideUp: Animation? = null

    init {
        isShowing = false

        if (mRootView == null) {
            vb = ControlNetworkError2Binding.inflate(LayoutInflater.from(context), this, true)
            mRootView = vb.root
            // Starts hidden, so nothing appears until showPopup is first called.
            vb.controlNetworkErrorLayout.visibility = View.GONE
            animSlideDown = AnimationUtils.loadAnimation(context, R.anim.anim_nw_slide_down)
            animSlideUp = AnimationUtils.loadAnimation(context, R.anim.anim_nw_slide_up)
        }
    }

    fun showPopup(type: Int) {
        // Any code other than 1 or 2 leaves the text from the previous call unchanged.
        when (type) {
            1 -> {
                vb.controlNetworkErrorTextError.text = resources.getString(R.string.error_lan_missing)
            }
            2 -> {
                vb.controlNetworkErrorTextError.text = resources.getString(R.string.error_server_missing)
            }
        }

        // The message is set before this check, so a second call while the banner is showing swaps
        // the text without replaying the animation.
        if (isShowing) {
            return
        }

        isShowing = true
        vb.controlNetworkErrorLayout.visibility = View.VISIBLE
        vb.controlNetworkErrorLayout.startAnimation(animSlideDown)
    }

    fun hidePopup() {
        if (!isShowing) {
            return
        }

        isShowing = false
        vb.controlNetworkErrorLayout.visibility = View.GONE
        vb.controlNetworkErrorLayout.startAnimation(animSlideUp)
    }
}
