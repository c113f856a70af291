/*
 * Declares the callback through which the setup view receives device settings once they are
 * loaded.
 */
package wee.io.accesscontrol.view.ui.setUp

import wee.io.accesscontrol.repository.model.DeviceSettings

interface ISetUpActivity{
    interface View{
        fun getLocalDataComplete(deviceSettings: DeviceSettings)
    }
}
