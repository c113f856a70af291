/*
 * Checks the password-form strings in a fixed order and reports only the first failing rule to the
 * view as a numeric code, or reports success.
 */
package wee.io.accesscontrol.view.ui.securityAndLog.presenter

import android.util.Log

class ChangePasswordPresenter(baseView: IChangePassword.View){
    val view: IChangePassword.View = baseView

    fun verifyInputType( oldPassword: String?, currentPassword: String?, newPassword:String?, reTypeNewPassword: String?){
        Log.e("testVerify", "verifying password input")
        if( currentPassword == "" || oldPassword != currentPassword){
            view.verifyError(0)
        }else if(currentPassword == newPassword && currentPassword == reTypeNewPassword){
            view.verifyError(2)
        }else if(newPassword == reTypeNewPassword && !newPassword.isNullOrEmpty() && !reTypeNewPassword.isNullOrEmpty()){
            view.verifySuccess()
        }else{
            view.verifyError(1)
        }
    }
}
