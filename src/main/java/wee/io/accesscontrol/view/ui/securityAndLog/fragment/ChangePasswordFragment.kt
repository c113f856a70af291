/*
 * Runs the change-password screen. The apply click reads the three input fields and passes them,
 * with the stored password, to ChangePasswordPresenter. The presenter answers through the
 * IChangePassword.View callbacks, either verifyError with a code or verifySuccess. verifyError
 * shows a message and marks field underlines. verifySuccess resets the underlines, stores the new
 * password in SettingData, saves it, shows a toast and leaves the screen.
 */
package wee.io.accesscontrol.view.ui.securityAndLog.fragment

import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import wee.io.accesscontrol.R
import wee.io.accesscontrol.base.BaseFragment
import wee.io.accesscontrol.databinding.FragmentChangePasswordBinding
import wee.io.accesscontrol.repository.base.SettingData
import wee.io.accesscontrol.view.ui.securityAndLog.presenter.ChangePasswordPresenter
import wee.io.accesscontrol.view.ui.securityAndLog.presenter.IChangePassword
import wee.io.accesscontrol.view.utils.Utils

class ChangePasswordFragment : BaseFragment<FragmentChangePasswordBinding>(
    FragmentChangePasswordBinding::inflate
), LifecycleOwner, IChangePassword.View {
    val presenter: ChangePasswordPresenter = ChangePasswordPresenter(this)
    var currentPassword: String = ""
    var newPassword: String = ""
    var reTypeNewPassword: String = ""
    /**
     * The stored password is read once, when the fragment is built. It is the reference the
     * presenter checks the typed current password against.
     */
    var prefNewPassword: String = SettingData.deviceSettings.password

    override fun onCreated(state: Bundle?) {
        vb.fragChangePasswordSettingsTitleBarControl.setTitle(7)
        vb.fragChangePasswordSettingsTitleBarControl.setButtonBackActionClick {
            popBackStack()
        }
        vb.fragChangePasswordButtonControlApply.setText(resources.getString(R.string.txt_Apply))
        // The fields are reread on every click, so verifySuccess later uses the newPassword from
        // the latest attempt.
        vb.fragChangePasswordButtonControlApply.setActionClick {
            currentPassword = vb.fragChangePasswordInputViewControlCurrentPassword.text
            newPassword = vb.fragChangePasswordInputViewControlNewPassword.text
            reTypeNewPassword =
                vb.fragChangePasswordInputViewControlReTypeNewPassword.text
            presenter.verifyInputType(
                prefNewPassword,
                currentPassword,
                newPassword,
                reTypeNewPassword
            )
        }

    }
    override fun onLiveDataObserve() {

    }
    /**
     * Codes 0, 1 and 2 each select a message string. Any other code changes nothing, so the
     * previous message and underlines stay. Code 0 updates only the current-password underline and
     * leaves the other two as they were. Codes 1 and 2 give the current-password field true and
     * both new-password fields false.
     */
    override fun verifyError(errorCode: Int) {
        when (errorCode) {
            0 -> {
                vb.fragChangePasswordTextViewError.text =
                    resources.getString(R.string.txv_change_password_3)
                // Each underline update runs only while a context exists, so a detached fragment
                // skips it but still sets the error text.
                context?.let {
                    vb.fragChangePasswordInputViewControlCurrentPassword.setEdittextUnderlineAction(
                        false
                    )
                }
            }
            1 -> {
                vb.fragChangePasswordTextViewError.text =
                    resources.getString(R.string.txv_change_password_1)
                context?.let {
                    vb.fragChangePasswordInputViewControlCurrentPassword.setEdittextUnderlineAction(
                        true
                    )
                }
                context?.let {
                    vb.fragChangePasswordInputViewControlNewPassword.setEdittextUnderlineAction(
                        false
                    )
                }
                context?.let {
                    vb.fragChangePasswordInputViewControlReTypeNewPassword.setEdittextUnderlineAction(
                        false
                    )
                }
            }
            2 -> {
                vb.fragChangePasswordTextViewError.text =
                    resources.getString(R.string.txv_change_password_2)
                context?.let {
                    vb.fragChangePasswordInputViewControlCurrentPassword.setEdittextUnderlineAction(
                        true
                    )
                }
                context?.let {
                    vb.fragChangePasswordInputViewControlNewPassword.setEdittextUnderlineAction(
                        false
                    )
                }
                context?.let {
                    vb.fragChangePasswordInputViewControlReTypeNewPassword.setEdittextUnderlineAction(
                        false
                    )
                }
            }
        }
    }

    /**
     * True is passed to all three fields here, so a screen that showed an error returns to this
     * state after a valid attempt.
     */
    override fun verifySuccess() {
        vb.fragChangePasswordTextViewError.text = ""
        context?.let {
            vb.fragChangePasswordInputViewControlCurrentPassword.setEdittextUnderlineAction(
                true
            )
        }
        context?.let {
            vb.fragChangePasswordInputViewControlNewPassword.setEdittextUnderlineAction(
                true
            )
        }
        context?.let {
            vb.fragChangePasswordInputViewControlReTypeNewPassword.setEdittextUnderlineAction(
                true
            )
        }

        // The value saved is the one read in the apply click, which the presenter accepted before
        // calling here.
        prefNewPassword = newPassword.toString()
        SettingData.deviceSettings.password = prefNewPassword
        SettingData.ins.saveDeviceSettings(SettingData.deviceSettings)
        // The cast needs the fragment to be attached to an Activity when the toast is shown.
        // popBackStack then closes the screen, so prefNewPassword is not reused.
        Utils.toastMessage(context as Activity, "Change password success")
        popBackStack()
    }

}
