/*
 * Persists the server config in a private SharedPreferences file, falling back to a fixed default
 * for each key that was never saved.
 */
package wee.io.accesscontrol.palm

import android.content.Context
import android.content.SharedPreferences

/** 持久化的服务器配置。 */
class PalmSettings(context: Context) {
    private val prefs = context.getSharedPreferences("palm_settings", Context.MODE_PRIVATE)

    var serverConfig: PalmServerConfig
        get() = PalmServerConfig(
            companyId = prefs.getString("companyId", null) ?: "100000001",
            ip = prefs.getString("ip", null) ?: "203.0.113.10",
            port = prefs.getString("port", null) ?: "8080",
            hostName = prefs.getString("hostName", null) ?: "",
        )
        set(v) {
            // apply commits to memory at once but writes to disk asynchronously, so a later get
            // already sees the new values.
            prefs.edit()
                .putString("companyId", v.companyId)
                .putString("ip", v.ip)
                .putString("port", v.port)
                .putString("hostName", v.hostName)
                .apply()
        }
}
