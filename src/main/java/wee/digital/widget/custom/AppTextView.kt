/*
 * Text view that shows a shimmer background while it starts out empty, and drops that background
 * once non-empty text is set.
 */
package wee.digital.widget.custom

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import wee.digital.widget.R

class AppTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    init {
        if (text.isNullOrEmpty()) {
            setBackgroundResource(R.drawable.drw_shimmer_bg)
        }
    }

    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        super.setText(text, type)
        // Empty or null text never brings the shimmer back.
        if (!text.isNullOrEmpty()) {
            background = null
        }
    }
}
