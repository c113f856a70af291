/*
 * Popup window that also receives global layout callbacks; subclasses implement start and close.
 */
package wee.digital.library.view

import android.view.ViewTreeObserver
import android.widget.PopupWindow

abstract class KeyboardProvider : PopupWindow(), ViewTreeObserver.OnGlobalLayoutListener {

    abstract fun start()
    abstract fun close()

}
