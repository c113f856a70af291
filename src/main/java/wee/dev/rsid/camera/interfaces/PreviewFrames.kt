/*
 * Holds a ring of three reusable bitmaps: write draws into the next slot, reallocating it only
 * when its size differs, and records it as latest; copyLatest returns a mutable copy taken under
 * the same lock.
 */
package wee.dev.rsid.camera.interfaces

import android.graphics.Bitmap

object PreviewFrames {
    private val slots = arrayOfNulls<Bitmap>(3)
    private var next = 0
    private val lock = Any()

    var latest: Bitmap? = null
        private set

    fun write(width: Int, height: Int, draw: (Bitmap) -> Unit): Bitmap = synchronized(lock) {
        val dst = slots[next]?.takeIf { it.width == width && it.height == height }
            ?: Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also { slots[next] = it }
        next = (next + 1) % slots.size
        draw(dst)
        latest = dst
        dst
    }

    fun copyLatest(): Bitmap? = synchronized(lock) { latest?.copy(Bitmap.Config.ARGB_8888, true) }
}
