package wee.digital.widget.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import wee.digital.library.app

/** Base of the widget module's custom views; built in code, it takes the library's application. */
abstract class AppCustomView(context: Context = app, attrs: AttributeSet? = null) : FrameLayout(context, attrs)
