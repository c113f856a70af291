/*
 * Keeps a copy of the last face box and a validity flag; update reports changes so the caller can
 * redraw, and draw paints the stored box when the overlay redraws.
 */
package wee.io.accesscontrol.view.ui.camera

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import com.google.mlkit.vision.face.Face

/** The tracked face's box: green while the face is valid for capture, white otherwise. */
class FaceContourGraphic(overlay: GraphicOverlayTracking) : GraphicOverlayTracking.Graphic(overlay) {

    private val paint = Paint().apply {
        style = Paint.Style.STROKE
        strokeWidth = 4f
    }
    private var box: Rect? = null
    private var isValid = false

    /** True when what is drawn changes. */
    fun update(face: Face?, isValid: Boolean): Boolean {
        // The stored Rect is a copy, so later changes to the Face's own box cannot alter what is
        // kept or compared.
        val newBox = face?.boundingBox?.let { Rect(it) }
        // Rect compares by its four edges, so the same box with the same flag returns false; a
        // null face against an already-null box also counts as unchanged.
        if (newBox == box && isValid == this.isValid) return false
        box = newBox
        this.isValid = isValid
        return true
    }

    /**
     * Only the box is cleared, so draw returns at once until the next update; hide posts no redraw
     * itself.
     */
    fun hide() {
        box = null
    }

    override fun draw(canvas: Canvas) {
        val rect = box ?: return
        paint.color = if (isValid) Color.GREEN else Color.WHITE
        canvas.drawRect(rect, paint)
    }
}
