/*
 * Boolean checks used by ValidValueProvider: string length bounds, the device type and the QR code
 * format. ins holds one shared instance.
 */
package wee.io.accesscontrol.repository.validValue

/**
 * @className : ValidValueHelper
 * @packageName : wee.io.accesscontrol.repository.validValue
 */

class ValidValueHelper {

    /**
     * When minLength is given, dataStr must be non-null. A null minLength or maxLength sets no
     * bound.
     */
    fun checkStrData(dataStr: String?, maxLength: Int?, minLength: Int?): Boolean {
        if (minLength != null) {
            if (dataStr!!.length < minLength) return false
        }
        if (maxLength != null && dataStr != null && dataStr.length > maxLength) return false
        return true
    }

    fun checkDeviceType(deviceType: String?): Boolean {
        // The match is exact and case-sensitive, so null and any other text are rejected.
        return deviceType == "GI" || deviceType == "GO"
    }

    fun checkQRCode(sessionID: String?): Boolean {
        // Any text that starts with weeio passes the prefix test. For example, weeio_abcdefghij
        // splits into weeio and abcdefghij, whose 10 characters pass, while weeio_abc fails.
        if (sessionID == null || sessionID.isEmpty() || sessionID.indexOf("weeio") != 0) return false;

        val listDataStr = sessionID.split("_")
        if (listDataStr.size < 2) return false
        return listDataStr[1].length >= 10
    }

    companion object {
        val ins by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ValidValueHelper()
        }
    }

}
