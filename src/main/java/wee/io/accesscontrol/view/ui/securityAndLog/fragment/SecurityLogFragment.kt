/*
 * Shows a security and logging settings menu with change password, backend server and logging
 * rows, each opening a child fragment on tap. The backend and logging rows also display the
 * current value from SettingData.deviceSettings as sub text. That text is written once in
 * onCreated after the rows are configured. It is then refreshed through callbacks that the child
 * fragments invoke after changing the setting.
 */
package wee.io.accesscontrol.view.ui.securityAndLog.fragment

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import wee.io.accesscontrol.R
import wee.io.accesscontrol.base.BaseFragment
import wee.io.accesscontrol.databinding.FragmentSecurityLogBinding
import wee.io.accesscontrol.repository.base.SettingData
import wee.io.accesscontrol.repository.model.DeviceSettings

class SecurityLogFragment : BaseFragment<FragmentSecurityLogBinding>(FragmentSecurityLogBinding::inflate),
    LifecycleOwner {
    override fun onCreated(state: Bundle?) {
        vb.fragSecurityLogSettingsTitleBarControl.apply {
            setTitle(6)
            setButtonBackActionClick {
                popBackStack()
            }
        }

        // The rows are configured first, which shows their sub text views, and the bind calls then
        // fill those views.
        setupChangePasswordFragment()
        setupBackendServerFragment()
        setupLoggingFragment()
        onBindBackendServerFragment()
        onBindLoggingFragment()
    }

    override fun onLiveDataObserve() {}

    /**
     * Any value other than "Basic", including an empty or unknown one, is shown as "Debug".
     */
    fun onBindLoggingFragment() {
        if(SettingData.deviceSettings.selectedLoggingType == "Basic"){
            vb.fragSecurityLogItemLogging.setSubTextData("Basic")
        }else{
            vb.fragSecurityLogItemLogging.setSubTextData("Debug")
        }
    }

    /**
     * Any value other than SELECTED_DEV and SELECTED_QC is shown as "Custom".
     */
    fun onBindBackendServerFragment() {
        when(SettingData.deviceSettings.selectedBackendServer){
            DeviceSettings.SELECTED_DEV -> vb.fragSecurityLogItemBackend.setSubTextData("Dev")
            DeviceSettings.SELECTED_QC -> vb.fragSecurityLogItemBackend.setSubTextData("QC")
            else -> vb.fragSecurityLogItemBackend.setSubTextData("Custom")
        }
    }

    fun setupChangePasswordFragment() {
        vb.fragSecurityLogItemChangePsw.apply {
            hideIconEnd()
            hideIconStart()
            setItemTitleText(resources.getString(R.string.label_change_password_title))
            // This row displays no sub text, so the child fragment needs no callback.
            setOnClickListener {
                add(
                    fragment = ChangePasswordFragment(),
                    stack = true,
                )
            }
        }
    }

    fun setupBackendServerFragment() {
        vb.fragSecurityLogItemBackend.apply {
            showSubTextView()
            hideIconEnd()
            hideIconStart()
            setItemTitleText(resources.getString(R.string.label_backend_server))
            setOnClickListener {
                add(
                    fragment = BackendServerFragment().apply {
                        // Inside apply, this refers to the BackendServerFragment. The qualified
                        // this@SecurityLogFragment is therefore needed to reach this fragment's
                        // binding rather than the child's. The mapping matches
                        // onBindBackendServerFragment.
                        onBackendChange = {
                            when(SettingData.deviceSettings.selectedBackendServer){
                                DeviceSettings.SELECTED_DEV -> this@SecurityLogFragment.vb.fragSecurityLogItemBackend.setSubTextData("Dev")
                                DeviceSettings.SELECTED_QC -> this@SecurityLogFragment.vb.fragSecurityLogItemBackend.setSubTextData("QC")
                                else -> this@SecurityLogFragment.vb.fragSecurityLogItemBackend.setSubTextData("Custom")
                            }

                        }
                    },
                    stack = true,
                )
            }
        }
    }

    fun setupLoggingFragment() {
        vb.fragSecurityLogItemLogging.apply {
            showSubTextView()
            hideIconEnd()
            hideIconStart()
            setUnderlineGone()
            setItemTitleText(resources.getString(R.string.label_logging))

            setOnClickListener {
                add(
                    fragment = LoggingFragment().apply {
                        // LoggingFragment calls this from its Apply handler after storing the new
                        // type and before posting the restart, so the row shows the applied value.
                        // It uses the same Basic-or-else-Debug rule as onBindLoggingFragment and
                        // again needs the qualified this to reach this fragment's binding.
                        onLoggingTypeChange = {
                            if(SettingData.deviceSettings.selectedLoggingType == "Basic"){
                                this@SecurityLogFragment.vb.fragSecurityLogItemLogging.setSubTextData("Basic")
                            }else{
                                this@SecurityLogFragment.vb.fragSecurityLogItemLogging.setSubTextData("Debug")
                            }
                        }
                    },
                    stack = true,
                )
            }
        }
    }
}
