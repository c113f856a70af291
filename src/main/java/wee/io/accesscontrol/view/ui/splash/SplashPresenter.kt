/*
 * Loads stored device info and device settings on an IO coroutine, publishes them on BaseData and
 * SettingData, then hands the device info to the view.
 */
package wee.io.accesscontrol.view.ui.splash

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import wee.io.accesscontrol.repository.base.BaseData
import wee.io.accesscontrol.repository.base.SettingData

class SplashPresenter(private var view: ISplash.View) {

    fun processLocalData() {
        CoroutineScope(Dispatchers.IO).launch {
            BaseData.deviceInfo = BaseData.ins.getDeviceInfo()
            SettingData.deviceSettings = SettingData.ins.getDeviceSetting()
            // Settings are stored before this call, so the view can rely on them. The callback
            // runs on an IO thread, not the main thread.
            view.processLocalDataComplete(BaseData.deviceInfo)
        }
    }

}
