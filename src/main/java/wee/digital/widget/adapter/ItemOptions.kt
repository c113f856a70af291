package wee.digital.widget.adapter

import android.view.View
import androidx.annotation.LayoutRes
import androidx.viewbinding.ViewBinding

/** How a row is made: its layout, and the binding over it. */
class ItemOptions(@LayoutRes val layout: Int, val bind: (View) -> ViewBinding)
