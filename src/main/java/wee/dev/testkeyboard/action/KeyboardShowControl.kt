/*
 * Hosts a keyboard view and types its key presses into whichever EditText has focus in the window.
 * The constructor inflates the layout, shows the lower-case QWERTY layout and forwards each key
 * code to onKey. showKeyboard swaps the layout and records it in shownKeyboard. onKey reads
 * shownKeyboard to pick the next layout on shift and to drop back to lower case after one capital.
 * The done key calls runOnDone.
 */
package wee.dev.testkeyboard.action

import android.content.Context
import android.inputmethodservice.Keyboard
import android.inputmethodservice.KeyboardView
import android.util.AttributeSet
import android.view.View
import android.widget.EditText

import androidx.constraintlayout.widget.ConstraintLayout

import wee.dev.testkeyboard.R
import wee.dev.testkeyboard.custom.CustomKeyBoard
import wee.dev.testkeyboard.custom.CustomKeyboardView

class KeyboardShowControl : ConstraintLayout {
    companion object {
        /**
         * These are XML resource ids that are passed to Keyboard; shownKeyboard holds one of them
         * so that onKey can compare against it.
         */
        @JvmField
        val KEYBOARD_SYMBOL = R.xml.symbol_keyboard
        @JvmField
        val KEYBOARD_QWERTY = R.xml.qwerty_keyboard
        @JvmField
        val KEYBOARD_QWERTY_CAP = R.xml.qwerty_capital_keyboard
        @JvmField
        val KEYBOARD_QWERTY_CAP_FULL = R.xml.qwerty_capital_full_keyboard
        @JvmField
        val KEYBOARD_NUMBER = R.xml.number_keyboard
    }

    private var mRootView: View? = null

    /**
     * Runs on the done key; the default does nothing, so callers may leave it unset.
     */
    var runOnDone:Runnable = Runnable { }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        if (mRootView == null) {
            // Inflating with this as the root adds the layout's views as children, so the
            // keyboardView lookup below can find R.id.keyboard_view.
            mRootView = View.inflate(context, R.layout.control_keyboardshow_layout, this)
        }
        showKeyboard(KEYBOARD_QWERTY)
        keyboardView.setOnKeyboardActionListener(object : KeyboardView.OnKeyboardActionListener {
            // Only the key code is forwarded; the alternative keyCodes and every other callback
            // are ignored.
            override fun onKey(primaryCode: Int, keyCodes: IntArray?) = onKey(primaryCode)
            override fun onPress(primaryCode: Int) {}
            override fun onRelease(primaryCode: Int) {}
            override fun onText(text: CharSequence?) {}
            override fun swipeLeft() {}
            override fun swipeRight() {}
            override fun swipeDown() {}
            override fun swipeUp() {}
        })
    }

    /**
     * Looked up again on each access rather than cached.
     */
    private val keyboardView get() = findViewById<CustomKeyboardView>(R.id.keyboard_view)

    private var shownKeyboard = KEYBOARD_QWERTY

    private fun showKeyboard(xml: Int) {
        shownKeyboard = xml
        // A fresh Keyboard is built from the XML on every switch; shownKeyboard is set first so
        // onKey sees the new layout.
        keyboardView.keyboard = Keyboard(context, xml)
    }

    /**
     * Keys type into the focused EditText of this window. Shift goes from small letters to one
     * capital, then to capitals held, then back.
     */
    private fun onKey(code: Int) {
        // If no view has focus, or the focused view is not an EditText, typing and delete do
        // nothing, but layout keys still switch.
        val edit = rootView.findFocus() as? EditText
        when (code) {
            CustomKeyBoard.codeDone -> runOnDone.run()
            // Cycle: QWERTY → CAP → CAP_FULL → QWERTY; from the symbol or number layout, shift
            // also goes to QWERTY.
            CustomKeyBoard.codeShift -> showKeyboard(
                when (shownKeyboard) {
                    KEYBOARD_QWERTY -> KEYBOARD_QWERTY_CAP
                    KEYBOARD_QWERTY_CAP -> KEYBOARD_QWERTY_CAP_FULL
                    else -> KEYBOARD_QWERTY
                }
            )
            CustomKeyBoard.codeSymbols -> showKeyboard(KEYBOARD_SYMBOL)
            CustomKeyBoard.code123 -> showKeyboard(KEYBOARD_NUMBER)
            CustomKeyBoard.codeABC -> showKeyboard(KEYBOARD_QWERTY)
            CustomKeyBoard.codeDelete -> edit?.run {
                // Removes the character just before the selection start and leaves any selected
                // text untouched; at position 0 nothing happens.
                if (selectionStart > 0) text.delete(selectionStart - 1, selectionStart)
            }
            else -> {
                // Every code not matched above is typed as the character with that value, e.g. 97
                // becomes "a", and it replaces any selection.
                edit?.run { text.replace(selectionStart, selectionEnd, code.toChar().toString()) }
                // A single capital: after one character the CAP layout returns to lower case,
                // while CAP_FULL stays.
                if (shownKeyboard == KEYBOARD_QWERTY_CAP) showKeyboard(KEYBOARD_QWERTY)
            }
        }
    }
}
