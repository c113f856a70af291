/*
 * Carries one registration step between processes as a Bundle: toBundle writes each field under a
 * fixed key and fromBundle reads the same keys back, so the two sets of keys must stay matched.
 */
package wee.io.accesscontrol.palm

import android.os.Bundle

/** One step of a palm registration (left hand, then right), sent from the palm process to the UI. */
data class PalmRegisterEvent(
    val stage: Stage,
    val message: String = "",
    /** The server's code of a failed registration. */
    val requestId: Int = 0,
    val leftFeatureId: Int = 0,
    val rightFeatureId: Int = 0,
) {
    enum class Stage { WAIT_LEFT, WAIT_RIGHT, WRONG_HAND, UPLOADING, SUCCESS, FAILED, CANCELLED }

    fun toBundle(): Bundle = Bundle().apply {
        putString("stage", stage.name)
        putString("message", message)
        putInt("requestId", requestId)
        putInt("leftFeatureId", leftFeatureId)
        putInt("rightFeatureId", rightFeatureId)
    }

    companion object {
        /**
         * A missing stage reads as FAILED and missing ints read as 0, the same as the defaults; a
         * stage name this enum lacks makes valueOf throw.
         */
        fun fromBundle(b: Bundle): PalmRegisterEvent = PalmRegisterEvent(
            stage = Stage.valueOf(b.getString("stage") ?: Stage.FAILED.name),
            message = b.getString("message") ?: "",
            requestId = b.getInt("requestId"),
            leftFeatureId = b.getInt("leftFeatureId"),
            rightFeatureId = b.getInt("rightFeatureId"),
        )
    }
}
