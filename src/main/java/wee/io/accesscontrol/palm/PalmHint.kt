package wee.io.accesscontrol.palm

/**
 * SDK 返回的提示码.
 */
data class PalmHint(
    val value: Int,
    /** 提示码名称. */
    val name: String,
    /** 提示码说明. */
    val description: String,
)
