/*
 * Shows an image inside a card. It inflates its layout once at construction and then lets callers
 * load a drawable resource into the image through Glide. Callers can also tint the card background
 * from a color resource.
 */
package wee.io.accesscontrol.view.ui.control

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import wee.io.accesscontrol.databinding.ControlGifIconBinding

class GifIconControl(context: Context, attrs: AttributeSet): ConstraintLayout(context, attrs) {

    private lateinit var vb: ControlGifIconBinding
    private var mRootView: View? = null

    init {
        if (mRootView == null) {
            vb = ControlGifIconBinding.inflate(LayoutInflater.from(context), this, true)
            mRootView = vb.root}
    }

    fun setGifImage(res: Int) {
        Glide.with(context).load(res).into(vb.imageView) }

    /**
     * color must be a color resource id, not a packed color value, because it is resolved through
     * ContextCompat before use.
     */
    fun setIconBackground(color: Int) {
        vb.controlGifIconCardView.setCardBackgroundColor(
            ContextCompat.getColor(context, color)) }
}
