/*
 * A popup window that listens to layout changes; subclasses define start and close.
 */
package wee.digital.library.util

import android.view.ViewTreeObserver
import android.widget.PopupWindow

abstract class KeyboardProvider : PopupWindow(), ViewTreeObserver.OnGlobalLayoutListener {
    abstract fun start()
    abstract fun close()
}
