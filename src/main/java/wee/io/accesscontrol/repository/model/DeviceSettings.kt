/*
 * Holds a device's configurable settings as mutable fields, each defaulting to a constant in the
 * companion object, so constructing it with no arguments gives a complete default configuration.
 * The default key pair is generated once, when the companion is first initialized, and stored
 * base64 encoded. Every instance built with default keys therefore shares the same keys.
 */
package wee.io.accesscontrol.repository.model

import crypto.Crypto
import crypto.Keypair
import wee.io.accesscontrol.repository.base.BaseSecurity

class DeviceSettings(
    var priKey: String = PRI_KEY,
    var pubKey: String = PUB_KEY,
    var relayType: Int = RELAY_TYPE_BUILD_IN,
    var checkActiveRelay: Boolean = ACTIVE_RELAY_CHECKED,
    var checkActiveRelayLayout: Boolean = ACTIVE_RELAY_LAYOUT_VISIBLE,
    var activeRelayTime: Long = ACTIVE_RELAY_TIME,
    var relayCode: String = DEFAULT_RELAY_CODE,
    var selectedBackendServer: Int = SELECTED_QC,
    var selectedBackendURL: String = SELECTED_BACKEND_URL,
    var selectedLoggingType: String = LOGGING_BASIC,
    var password: String = "<default-password>",
    var customSocketUrl: String = CUSTOM_SOCKET_URL,
    var customHostPing: String = CUSTOM_HOST_PING,
    var rebootTime: Long = DEVICE_REBOOT_TIME,
    var checkLiveness: Boolean = ACTIVE_LIVENESS_CHECKED
) {
    companion object {
        /**
         * Created once per process. PRI_KEY and PUB_KEY both read this single Keypair, so the two
         * defaults always belong together.
         */
        private val generatedKey: Keypair = Crypto.rsaGenerateKey()
        val PRI_KEY = BaseSecurity.ins.base64Encode(generatedKey.privateKey)
        val PUB_KEY = BaseSecurity.ins.base64Encode(generatedKey.publicKey)

        const val CUSTOM_SOCKET_URL = ""
        const val CUSTOM_HOST_PING = ""
        /**
         * Paired true/false constants let callers set checkActiveRelay and checkActiveRelayLayout
         * by name. Only the checked and visible values are used as defaults.
         */
        const val ACTIVE_RELAY_CHECKED = true
        const val ACTIVE_RELAY_UNCHECKED = false
        const val ACTIVE_LIVENESS_CHECKED = true

        const val ACTIVE_RELAY_LAYOUT_VISIBLE = true
        const val ACTIVE_RELAY_LAYOUT_GONE = false
        /**
         * Codes for relayType. The constructor defaults to RELAY_TYPE_BUILD_IN.
         */
        const val RELAY_TYPE_BUILD_IN = 1
        const val RELAY_TYPE_BLUETOOTH = 2
        const val ACTIVE_RELAY_TIME = 3000L
        const val DEVICE_REBOOT_TIME = 60L
        const val DEFAULT_RELAY_CODE = "ZEDIO2"
        const val LOGGING_BASIC = "Basic"
        const val LOGGING_DEBUG = "Debug"

        /**
         * Codes for selectedBackendServer, which defaults to SELECTED_QC.
         */
        const val SELECTED_DEV = 1
        const val SELECTED_QC = 2
        const val SELECTED_CUSTOM = 3

        const val BACKEND_DEV = "https://dev.access-api.example/v1"
        const val BACKEND_QC = "https://qc.access-api.example/v1"
        const val SELECTED_BACKEND_URL = BACKEND_DEV
    }
}
