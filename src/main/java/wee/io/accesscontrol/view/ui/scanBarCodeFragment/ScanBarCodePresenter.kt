/*
 * Treats a QR code as valid only when ValidValue's check returns zero.
 */
package wee.io.accesscontrol.view.ui.scanBarCodeFragment

import wee.io.accesscontrol.repository.validValue.ValidValue

class ScanBarCodePresenter(baseView: IScanBarCode.View)
{

    fun checkQrCode(qrCode: String): Boolean {
        return ValidValue.ins.checkQrCode(qrCode) == 0
    }
}
