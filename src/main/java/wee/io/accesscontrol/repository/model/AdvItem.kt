/*
 * Holds an optional video or image resource id; both checks can be true at once.
 */
package wee.io.accesscontrol.repository.model

data class AdvItem(
    val videoRes: Int? = null,
    val imageRes: Int? = null
) {
    fun isImage(): Boolean {
        return imageRes != null
    }

    fun isVideo(): Boolean {
        return videoRes != null
    }
}
