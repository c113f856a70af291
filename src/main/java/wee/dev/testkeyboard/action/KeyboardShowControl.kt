package wee.dev.testkeyboard.action

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import wee.dev.testkeyboard.R

class KeyboardShowControl : ConstraintLayout {
    companion object {
        @JvmField
        val KEYBOARD_SYMBOL = R.xml.symbol_keyboard
        @JvmField
        val KEYBOARD_QWERTY = R.xml.qwerty_keyboard
        @JvmField
        val KEYBOARD_QWERTT_CAP = R.xml.qwerty_capital_keyboard
        @JvmField
        val KEYBOARD_QWERTY_CAP_FULL = R.xml.qwerty_capital_full_keyboard
        @JvmField
        val KEYBOARD_NUMBER = R.xml.number_keyboard
    }

    private var mRootView: View? = null

    /**
     * The default is a no-op, so callers can run it without a null check.
     */
    var runOnDone:Runnable = Runnable { }

    /**
     * Inflating with this as the root attaches the layout as a child of the control. The null
     * check keeps it from being inflated twice.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        if (mRootView == null) {
            mRootView = View.inflate(context, R.layout.control_keyboardshow_layout, this)
        }
    }
}
