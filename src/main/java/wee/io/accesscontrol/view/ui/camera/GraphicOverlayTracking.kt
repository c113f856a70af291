/*
 * Keeps a list of graphics that callers may add or clear from any thread, each change posting a
 * redraw; onDraw draws the base overlay, then every graphic in the order it was added.
 */
package wee.io.accesscontrol.view.ui.camera

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet

/** Draws the graphics added to it, over the camera preview. */
class GraphicOverlayTracking(context: Context, attrs: AttributeSet) : GraphicOverlay(context, attrs) {

    abstract class Graphic(val overlay: GraphicOverlayTracking) {
        abstract fun draw(canvas: Canvas)
    }

    private val graphics = mutableListOf<Graphic>()

    fun clear() {
        synchronized(graphics) { graphics.clear() }
        postInvalidate()
    }

    fun add(graphic: Graphic) {
        synchronized(graphics) { graphics.add(graphic) }
        postInvalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The lock on graphics is the same one add and clear take, so the list never changes while
        // it is being drawn.
        synchronized(graphics) { graphics.forEach { it.draw(canvas) } }
    }
}
