/*
 * Contract that KeyboardViewObserver drives: close on pause, start after resume, and keyboard
 * visibility reports.
 */
package wee.digital.widget.custom

import wee.digital.widget.view.AppCustomView

abstract class KeyboardView : AppCustomView() {

    abstract fun close()

    abstract fun start()

    abstract fun setKeyboardIsShown(isShown: Boolean)

}
