/*
 * Loads device settings on a background thread into the shared SettingData and hands them to the
 * view, and compares a typed password with the stored one.
 */
package wee.io.accesscontrol.view.ui.setUp

import wee.io.accesscontrol.repository.base.SettingData

class SetUpActivityPresenter( baseView: ISetUpActivity.View){
    var view = baseView

    fun checkValidPassword(passwordStr: String?): Boolean{
        return if(passwordStr!!.isNotEmpty()){
            passwordStr == SettingData.deviceSettings.password
        }else{
            false
        }
    }

    fun getLocalSettingData(){
        val thread = Thread{
            SettingData.deviceSettings = SettingData.ins.getDeviceSetting()
            // Runs on the worker thread, so the view is called off the main thread.
            view.getLocalDataComplete(SettingData.deviceSettings)
        }
        thread.start()
    }
}
