/*
 * Checks ValidValue's result codes: 0 when input passes, -2003 for any bad QR code, and separate
 * codes for a bad name or device type in connect data.
 */
package wee.io.accesscontrol.repository.validValue

import org.junit.Assert.assertEquals
import org.junit.Test
import wee.io.accesscontrol.repository.model.ConnectDeviceInfo

class ValidValueTest {

    @Test
    fun qrCodeNeedsTheWeeioPrefixAndALongSession() {
        assertEquals(0, ValidValue.ins.checkQrCode("weeio_0123456789"))
        // Nine characters after "weeio_", one fewer than the ten that pass above.
        assertEquals(-2003, ValidValue.ins.checkQrCode("weeio_012345678"))
        assertEquals(-2003, ValidValue.ins.checkQrCode("other_0123456789"))
        assertEquals(-2003, ValidValue.ins.checkQrCode("weeio0123456789"))
        assertEquals(-2003, ValidValue.ins.checkQrCode(null))
    }

    @Test
    fun connectDataIsCheckedInOrder() {
        val ok = ConnectDeviceInfo("Gate 1", "model", "GI", "weeio_0123456789")
        assertEquals(0, ValidValue.ins.checkConnectDeviceData(ok))
        assertEquals(-2004, ValidValue.ins.checkConnectDeviceData(ok.copy(name = "ab")))
        assertEquals(-2001, ValidValue.ins.checkConnectDeviceData(ok.copy(deviceType = "GX")))
        assertEquals(-2003, ValidValue.ins.checkConnectDeviceData(ok.copy(qrCode = "weeio_1")))
        // The same short name gives -2002 here but -2004 inside checkConnectDeviceData.
        assertEquals(-2002, ValidValue.ins.checkDeviceName("ab"))
    }
}
