/*
 * View helpers: a lifecycle scope taken from the view tree, and visibility setters that write only
 * when the value changes.
 */
package wee.digital.widget.extension

import android.view.View

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope

/**
 * Null when the view is null or no lifecycle owner is found up its tree.
 */
val View?.lifecycleScope: LifecycleCoroutineScope?
    get() {
        return this?.findViewTreeLifecycleOwner()?.lifecycleScope
    }

fun View.show() {
    if (visibility != View.VISIBLE) visibility = View.VISIBLE
}

fun View.hide() {
    if (visibility != View.INVISIBLE) visibility = View.INVISIBLE
}

fun View.gone() {
    if (visibility != View.GONE) visibility = View.GONE
}
