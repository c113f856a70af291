/*
 * Turns ValidValueHelper checks into integer codes. It returns 0 when an input passes, and
 * otherwise a negative code for the first rule that fails: -2004 for missing or too short data,
 * -2002 for a bad name, -2001 for a bad device type, -2003 for a bad QR code, -2005 for empty face
 * data and -2006 for a missing session key.
 */
package wee.io.accesscontrol.repository.validValue

import wee.io.accesscontrol.repository.model.ConnectDeviceInfo

/**
 * @className : ValidValueProvider
 * @packageName : wee.io.accesscontrol.repository.validValue
 */

class ValidValueProvider {
    fun checkConnectDeviceData(dataReq: ConnectDeviceInfo?): Int {
        var err = 0;
        val minLength = 3;
        // A null request or a name under 3 characters yields -2004 before the type and QR code are
        // examined. For example, the name ab gives -2004 even if the QR code is also bad.
        if (dataReq == null
            || !ValidValueHelper.ins.checkStrData(dataReq.name, null, minLength)
        ) {
            err = -2004;
        } else if (!ValidValueHelper.ins.checkStrData(dataReq.name, null, minLength)) {
            err = -2002;
        } else if (!ValidValueHelper.ins.checkDeviceType(dataReq.deviceType)) {
            err = -2001;
        } else if (!ValidValueHelper.ins.checkQRCode(dataReq.qrCode)) {
            err = -2003;
        }
        return err;
    }

    fun checkDataStr(dataStr: String?): Int {
        var err = 0;
        val minLength = 3;
        // The null test runs first, so checkStrData never receives a null and its non-null
        // requirement holds.
        if (dataStr == null || dataStr.isEmpty()
            || !ValidValueHelper.ins.checkStrData(dataStr, null, minLength)
        ) {
            err = -2004;
        }
        return err;
    }

    /**
     * An empty array is treated the same as null.
     */
    fun checkFileData(fileData: ByteArray?): Int {
        return if (fileData == null || fileData.isEmpty()) {
            -2004;
        } else 0;
    }

    /**
     * A null name, one under 3 characters or one over 20 gives -2002.
     */
    fun checkDeviceName(deviceName: String?): Int {
        var err = 0;
        val minLength = 3;
        val maxLength = 20;
        if (deviceName == null
            || !ValidValueHelper.ins.checkStrData(deviceName, maxLength, minLength)
        ) {
            err = -2002;
        }
        return err;
    }

    fun checkQrCode(qrCode: String?): Int {
        var err = 0;
        if (!ValidValueHelper.ins.checkQRCode(qrCode)) {
            err = -2003;
        }
        return err;
    }

    fun checkIdentifyFaceData(faceData: ByteArray?, sessionKey: String?): Int {
        var err = 0;
        if (checkFileData(faceData) != 0) {
            err = -2005;
        } else if (sessionKey == null
            || sessionKey.isEmpty()
        ) {
            err = -2006;
        }
        return err;
    }
}
