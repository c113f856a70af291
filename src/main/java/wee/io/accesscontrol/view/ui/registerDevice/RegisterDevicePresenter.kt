/*
 * Validates device names and runs the device connect request, turning the repository listener's
 * callbacks into the view's progress, success and failure methods. The view is fixed at
 * construction, and every callback goes straight to it.
 */
package wee.io.accesscontrol.view.ui.registerDevice

import wee.io.accesscontrol.repository.http.base.IHttp
import wee.io.accesscontrol.repository.model.ConnectDeviceInfo
import wee.io.accesscontrol.repository.model.DeviceInfo
import wee.io.accesscontrol.repository.systemDevice.DeviceSystemRepository
import wee.io.accesscontrol.repository.validValue.ValidValue

class RegisterDevicePresenter(baseView: IRegisterDevice.View) {

    var view = baseView

    fun checkDeviceName(deviceName: String): Boolean {
        // Only a validation code of zero counts as valid; any other code rejects the name.
        return ValidValue.ins.checkDeviceName(deviceName) == 0
    }

    fun registerDevice(dataReq: ConnectDeviceInfo) {

        println("connectDevice -> start")

        DeviceSystemRepository.ins.connectDevice(
            dataReq,
            object : IHttp.ClientListener<DeviceInfo> {
                override fun onShowProgress() {
                    view.showProgress()
                }

                override fun onSuccess(dataRes: DeviceInfo) {
                    // Progress is hidden before the result callback on both success and failure,
                    // so the button never stays busy after a response.
                    view.hideProgress()
                    view.registerDeviceSuccess(dataRes)
                }

                override fun onFailed(code: Int, message: String) {
                    view.hideProgress()
                    view.registerDeviceFailed(code, message)
                }
            }
        )
    }
}
