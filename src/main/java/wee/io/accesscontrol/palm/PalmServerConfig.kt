/*
 * Holds the palm-vein server settings and converts them to and from an Android Bundle for
 * Messenger messages, so the four keys must stay identical in both directions.
 */
package wee.io.accesscontrol.palm

import android.os.Bundle

/**
 * 掌静脉识别服务器配置。
 */
data class PalmServerConfig(
    val companyId: String,
    val ip: String,
    val port: String,
    val hostName: String,
) {
    fun toBundle(): Bundle = Bundle().apply {
        putString("companyId", companyId)
        putString("ip", ip)
        putString("port", port)
        putString("hostName", hostName)
    }

    companion object {
        /**
         * Missing keys become empty strings, so an empty Bundle still yields a config, never null.
         */
        fun fromBundle(b: Bundle) = PalmServerConfig(
            b.getString("companyId") ?: "",
            b.getString("ip") ?: "",
            b.getString("port") ?: "",
            b.getString("hostName") ?: "",
        )
    }
}
