/*
 * Draws the palm guide in three layers on each redraw: the latest preview stretched over the whole
 * view, a box at the ROI when it holds a palm, and one line of text. Each setter and the mode
 * property store the value and call invalidate, so callers may push frames, ROIs and tips in any
 * order and the next onDraw uses whatever is current.
 */
package wee.io.accesscontrol.palm

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View

/** Guides a palm over the palm device: its preview, its ROI and the tip, by mode. */
class PalmGuideView(context: Context, attrs: AttributeSet) : View(context, attrs) {

    enum class Mode { GUIDE, IDENTIFYING, CHECKING_IN }

    var mode: Mode = Mode.GUIDE
        set(value) {
            field = value
            invalidate()
        }

    private var roi: PalmRoi? = null
    private var preview: Bitmap? = null
    private var tip: PalmTip = PalmTip.NO_PALM
    private val paint = Paint().apply {
        textSize = 32f
        strokeWidth = 4f
    }

    fun setRoi(roi: PalmRoi?) {
        this.roi = roi
        invalidate()
    }

    fun setPreview(bitmap: Bitmap?) {
        preview = bitmap
        invalidate()
    }

    fun setTip(tip: PalmTip) {
        this.tip = tip
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        preview?.let { canvas.drawBitmap(it, null, Rect(0, 0, width, height), null) }
        roi?.takeIf { it.hasPalm }?.let {
            paint.style = Paint.Style.STROKE
            // The box is green only on PalmTip.OK; every other tip, NO_PALM included, leaves it
            // yellow.
            paint.color = if (tip == PalmTip.OK) Color.GREEN else Color.YELLOW
            canvas.drawRect(Rect(it.x, it.y, it.x + it.w, it.y + it.h), paint)
        }
        paint.style = Paint.Style.FILL
        paint.color = Color.WHITE
        // In GUIDE mode the text is the tip's enum name, such as TOO_FAR; in the other modes it is
        // the mode's name and the tip is not shown.
        canvas.drawText(if (mode == Mode.GUIDE) tip.name else mode.name, 24f, 48f, paint)
    }
}
