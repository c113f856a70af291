/*
 * Lets the user pick one of two fixed backend URLs or type a custom one, and applies the choice
 * only after a confirmation dialog. The click and focus listeners write the pending choice into
 * the pref fields, and processInput derives a ping host and socket URL from a custom URL.
 * SettingData stays unchanged until the dialog's submit listener copies the pref fields in, saves
 * them and restarts the app. onCreated must build the dialog in setupDialogView before the apply
 * button can be tapped, because the click handler dereferences it with !!.
 */
package wee.io.accesscontrol.view.ui.securityAndLog.fragment

import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.lifecycle.LifecycleOwner
import wee.io.accesscontrol.R
import wee.io.accesscontrol.base.BaseFragment
import wee.io.accesscontrol.databinding.FragmentBackendServerBinding
import wee.io.accesscontrol.repository.base.BaseData
import wee.io.accesscontrol.repository.base.SettingData
import wee.io.accesscontrol.repository.model.DeviceSettings
import wee.io.accesscontrol.view.ui.control.DialogMessageSettingsControl

class BackendServerFragment : BaseFragment<FragmentBackendServerBinding>(
    FragmentBackendServerBinding::inflate
), LifecycleOwner {
    var dialogMessageSettingsControl: DialogMessageSettingsControl? = null

    /**
     * These fields copy the saved settings when the fragment is built, so tapping apply without
     * touching a row saves the current values again.
     */
    var prefSelectedBackend: Int = SettingData.deviceSettings.selectedBackendServer
    var prefSelectedURL: String = SettingData.deviceSettings.selectedBackendURL
    var currentView: View? = null
    var customUrlInput: String = ""
    var output: List<String>? = null

    var prefCustomSocket: String = SettingData.deviceSettings.customSocketUrl
    var prefCustomHost: String = SettingData.deviceSettings.customHostPing
    var onBackendChange: () -> Unit = {}

    override fun onCreated(state: Bundle?) {
        setUpTitleBar()
        setUpItemViews()

        setupDialogView()

        setUpButtonApply()
        onBindSelectedBackendServer()
    }

    override fun onLiveDataObserve() {

    }

    /**
     * Any stored value other than DEV or QC is shown as custom, with the stored URL put back into
     * the custom field.
     */
    fun onBindSelectedBackendServer() {
        val selectedURL = SettingData.deviceSettings.selectedBackendURL
        when (SettingData.deviceSettings.selectedBackendServer) {
            DeviceSettings.SELECTED_DEV -> vb.fragBackendServerInputViewControlDev.isSelected =
                true
            DeviceSettings.SELECTED_QC -> vb.fragBackendServerInputViewControlQc.isSelected =
                true
            else -> {
                vb.fragBackendServerInputViewControlCustom.isSelected = true
                vb.fragBackendServerInputViewControlCustom.text = selectedURL
            }
        }
    }

    /**
     * The listeners call this first, so at most one row is marked before onServiceChanged marks
     * the new one.
     */
    fun setUnSelected() {
        vb.fragBackendServerInputViewControlDev.isSelected = false
        vb.fragBackendServerInputViewControlQc.isSelected = false
        vb.fragBackendServerInputViewControlCustom.isSelected = false
    }


    fun setUpButtonApply() {
        vb.buttonControlBackEndServerApply.setText(resources.getString(R.string.txt_Apply))
        vb.buttonControlBackEndServerApply.setOnClickListener {
            // The choice is saved only when the confirmation is submitted (setupDialogView).
            if (prefSelectedBackend == DeviceSettings.SELECTED_CUSTOM) {
                prefSelectedURL = vb.fragBackendServerInputViewControlCustom.text.toString()
                processInput(prefSelectedURL)
                // For an empty custom field, processInput has already run but changed nothing, so
                // only the toast appears and the dialog is not shown.
                if (vb.fragBackendServerInputViewControlCustom.text == "") {
                    Toast.makeText(context, "Custom link wrong, try again", Toast.LENGTH_SHORT)
                        .show()
                } else {
                    dialogMessageSettingsControl!!.setTypeDialog(6)
                    dialogMessageSettingsControl!!.show(
                        fragmentManager!!,
                        "DATA_WIPE_DIALOG"
                    )
                }
            } else {
                dialogMessageSettingsControl!!.setTypeDialog(6)
                dialogMessageSettingsControl!!.show(
                    fragmentManager!!,
                    "DATA_WIPE_DIALOG"
                )
            }
        }
    }

    //Dialog view
    fun setupDialogView() {
        dialogMessageSettingsControl = DialogMessageSettingsControl()
        // The order matters: settings are saved before onBackendChange and resetDeviceInfo run.
        // The restart is then posted one second later on the current thread's looper, so a
        // cancelled dialog leaves SettingData untouched.
        dialogMessageSettingsControl!!.submitListener = {
            SettingData.deviceSettings.selectedBackendServer = prefSelectedBackend
            SettingData.deviceSettings.selectedBackendURL = prefSelectedURL
            SettingData.deviceSettings.customSocketUrl = prefCustomSocket
            SettingData.deviceSettings.customHostPing = prefCustomHost

            SettingData.ins.saveDeviceSettings(SettingData.deviceSettings)
            onBackendChange()
            BaseData.ins.resetDeviceInfo()
            val handler = Handler()
            handler.postDelayed({
                activity().restartApp()
            }, 1000)

        }
    }

    fun setUpTitleBar() {
        vb.fragBackendServerSettingsTitleBarControl.setTitle(8)
        vb.fragBackendServerSettingsTitleBarControl.setButtonBackActionClick {
            popBackStack()
        }
    }

    fun setUpItemViews() {
        Log.d("currentBackend", currentView.toString())
        vb.fragBackendServerInputViewControlDev.text = "https://io-dev.backend.example/v1"
        vb.fragBackendServerInputViewControlDev.setOnClickListener {
            setUnSelected()
            vb.fragBackendServerInputViewControlCustom.isSelected = false
            prefSelectedBackend = DeviceSettings.SELECTED_DEV
            prefSelectedURL = "https://io-dev.backend.example/v1"

            onServiceChanged(it)
        }

        vb.fragBackendServerInputViewControlQc.text = "https://io.backend.example/v1"
        vb.fragBackendServerInputViewControlQc.setOnClickListener {
            setUnSelected()
            prefSelectedBackend = DeviceSettings.SELECTED_QC
            prefSelectedURL = "https://io.backend.example/v1"

            onServiceChanged(it)
        }

        // The listener ignores the focus flag, so both gaining and losing focus switch the mode to
        // custom and reread the typed text.
        vb.fragBackendServerInputViewControlCustom.setOnFocusChangeListener { v, _ ->
            setUnSelected()
            prefSelectedBackend = DeviceSettings.SELECTED_CUSTOM
            customUrlInput = vb.fragBackendServerInputViewControlCustom.text.toString()
            prefSelectedURL = customUrlInput
            onServiceChanged(v)
            if (customUrlInput.isNotEmpty()) {
                processInput(customUrlInput)
            }

        }
    }

    // Derives the ping host and socket URL from the custom backend URL
    fun processInput(inputUrl: String) {
        output = inputUrl.split("/")
        if (inputUrl.isNotEmpty()) {
            if (output!!.size > 2) {
                prefCustomHost = output!![2].substringBefore(":")
                prefCustomSocket = "wss://${output!![2]}/ws/pos/connect?token="
            }
        }
        Log.e("testString", "$prefCustomHost - $prefCustomSocket")
    }

    /**
     * This tracks a single selected view: the previously chosen one is cleared, then the new one
     * is marked and remembered.
     */
    fun onServiceChanged(v: View?) {
        currentView?.isSelected = false
        v?.isSelected = true

        currentView = v
    }
}
