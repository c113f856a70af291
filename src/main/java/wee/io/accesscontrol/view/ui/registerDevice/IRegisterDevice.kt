/*
 * Callbacks a registration presenter drives: progress around a request, then success with
 * DeviceInfo or failure with code and message.
 */
package wee.io.accesscontrol.view.ui.registerDevice

import wee.io.accesscontrol.repository.model.DeviceInfo

interface IRegisterDevice {
    interface View {
        fun showProgress()
        fun hideProgress()
        fun registerDeviceSuccess(dataRes: DeviceInfo)
        fun registerDeviceFailed(code: Int, message: String)
    }
}
