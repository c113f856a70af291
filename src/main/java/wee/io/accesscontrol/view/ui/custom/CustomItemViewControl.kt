/*
 * A compound list-row view that inflates its layout into itself once, at construction. The setters
 * then change the title, the start and end icons, the underline and the sub text of that layout.
 */
package wee.io.accesscontrol.view.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import wee.io.accesscontrol.databinding.ControlCustomItemViewBinding

class CustomItemViewControl(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    var mRootView: View? = null
    /**
     * Assigned in init, so every method below can use it once the constructor returns.
     */
    lateinit var vb: ControlCustomItemViewBinding

    init {
        // The field initializer above runs before this block, so the check is always true here and
        // vb is always inflated.
        if(mRootView == null) {
            // Passing this with attachToParent true adds the inflated layout as a child of this
            // ConstraintLayout.
            vb = ControlCustomItemViewBinding.inflate(LayoutInflater.from(context), this, true)
            mRootView = vb.root
        }
    }

    fun setItemTitleText(textData: String) {
        vb.controlCustomItemText.text = textData
    }

    fun setItemIconStart(iconID: Int) {
        vb.controlCustomItemIcon.setImageResource(iconID)
    }

    fun setUnderlineGone() {
        vb.controlCustomItemUnderLine.visibility = GONE
    }

    fun hideIconEnd() {
        vb.controlCustomItemIconEnd.visibility = GONE
    }

    fun hideIconStart() {
        vb.controlCustomItemIcon.visibility = GONE
    }

    /**
     * Showing the sub text always hides the end icon first. Calling setSubTextData alone changes
     * the text but not its visibility.
     */
    fun showSubTextView() {
        hideIconEnd()
        vb.controlCustomItemSubTextView.visibility = VISIBLE
    }

    fun setSubTextData(textData: String) {
        vb.controlCustomItemSubTextView.text = textData
    }

}
