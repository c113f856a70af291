/*
 * Callback contract through which the splash presenter returns loaded device info.
 */
package wee.io.accesscontrol.view.ui.splash

import wee.io.accesscontrol.repository.model.DeviceInfo

interface ISplash {
    interface View{
        fun processLocalDataComplete(deviceInfo: DeviceInfo?)
    }
}
