package wee.io.accesscontrol.palm

/**
 * 手掌 ROI = (x, y, w, h, distance).
 */
data class PalmRoi(
    val x: Int,
    val y: Int,
    val w: Int,
    val h: Int,
    val distance: Int,
) {
    /** x, y, w, h 均非 0 才视为检测到手掌. */
    val hasPalm: Boolean get() = x != 0 && y != 0 && w != 0 && h != 0

    /** 转为 IntArray(5): x, y, w, h, distance. */
    fun toIntArray(): IntArray = intArrayOf(x, y, w, h, distance)

    companion object {
        // Needs at least 5 elements in toIntArray order; any extras are ignored.
        fun fromIntArray(a: IntArray): PalmRoi = PalmRoi(
            x = a[0], y = a[1], w = a[2], h = a[3],
            distance = a[4],
        )
    }
}
