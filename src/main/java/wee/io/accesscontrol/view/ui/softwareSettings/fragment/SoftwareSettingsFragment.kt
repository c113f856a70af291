/*
 * Builds the software settings screen: a title bar with back navigation, a clear-data item that
 * opens a confirmation dialog, and a rollback item that pushes the version list screen. Confirming
 * the dialog resets the device settings and restarts the app half a second later. onCreated
 * creates the dialog before it attaches the click listeners, because the clear-data listener uses
 * the lateinit dialog field.
 */
package wee.io.accesscontrol.view.ui.softwareSettings.fragment

import android.os.Bundle
import android.os.Handler

import wee.io.accesscontrol.base.BaseFragment
import wee.io.accesscontrol.databinding.FragmentSoftwareSettingsBinding
import wee.io.accesscontrol.repository.base.SettingData
import wee.io.accesscontrol.view.ui.control.DialogMessageSettingsControl

class SoftwareSettingsFragment: BaseFragment<FragmentSoftwareSettingsBinding>(FragmentSoftwareSettingsBinding::inflate) {
    override fun onCreated(state: Bundle?) {
        setupTitleBar()
        setupDialog()
        setupItemClearData()
        setupItemRollback()
    }

    override fun onLiveDataObserve() {
    }

    /**
     * Set up once in setupDialog and reused for every click, so the dialog type is set again
     * before each show.
     */
    lateinit var dialogMessageSettingsControl: DialogMessageSettingsControl

    fun setupItemClearData(){
        vb.fragSoftWareClearData.setOnClickListener {
            dialogMessageSettingsControl.setTypeDialog(2)

            // Shows the dialog only when a fragment manager is available; otherwise the click does
            // nothing.
            fragmentManager?.let {
                dialogMessageSettingsControl.show(it, "CLEAR_DATA_DIALOG")
            }

        }
    }
    fun setupItemRollback(){
        vb.fragSoftWareUpdateRollback.setOnClickListener {
            add(SoftwareVersionFragment(), true)
        }
    }
    private fun setupDialog() {
        dialogMessageSettingsControl =  DialogMessageSettingsControl()
        dialogMessageSettingsControl.submitListener = {
            SettingData.ins.resetDeviceSetting()

            val handler = Handler()
            handler.postDelayed(
                {
                    activity().restartApp()
                },
                500
            )
        }
    }
    fun setupTitleBar(){
        vb.fragSoftWareTitleBar.setTitle(4) //set fragment name
        vb.fragSoftWareTitleBar.setButtonBackActionClick {
            popBackStack()
        }
    }
}
