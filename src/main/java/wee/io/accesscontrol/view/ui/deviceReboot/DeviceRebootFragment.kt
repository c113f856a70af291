/*
 * Settings screen for the device's reboot time, with a button that reboots at once after a
 * confirmation dialog. onCreated first wires the header and the reboot-now click, then builds the
 * dialog, fills the time field from saved settings, and finally wires Apply, which saves the
 * parsed time and closes the screen after two seconds.
 */
package wee.io.accesscontrol.view.ui.deviceReboot

import android.os.Bundle
import android.os.Handler
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import com.evsatix.zedlib.SystemHelper
import wee.io.accesscontrol.base.BaseFragment
import wee.io.accesscontrol.databinding.FragmentDeviceRebootBinding
import wee.io.accesscontrol.repository.base.SettingData
import wee.io.accesscontrol.view.ui.control.DialogMessageSettingsControl

class DeviceRebootFragment : BaseFragment<FragmentDeviceRebootBinding>(FragmentDeviceRebootBinding::inflate), LifecycleOwner {

    //control
    var dialogMessageSettingsControl: DialogMessageSettingsControl? = null

    //manage fragment
    var supportFragMng: FragmentManager? = null

    /**
     * The fallback Apply keeps when the typed text does not parse.
     */
    var prefRebootTime: Long = SettingData.deviceSettings.rebootTime

    override fun onCreated(state: Bundle?) {
        initViews()
        // The reboot-now listener set in initViews dereferences the dialog with !!, so this must
        // run before any tap can reach it.
        setupDialog()
        onBindRebootTime()
        applyEvent()
    }
    override fun onLiveDataObserve() {}

    fun setupDialog() {
        supportFragMng = fragmentManager
        //dialog restart
        dialogMessageSettingsControl = DialogMessageSettingsControl()
        // The string passed to the listener is ignored. Submitting the dialog only calls the
        // reboot helper with this fragment's context.
        dialogMessageSettingsControl!!.submitListener = { _: String ->
            SystemHelper.ZedRbootSys(context)
        }
    }

    private fun initViews() {
        vb.frgDeviceRebootHeaderContainer.apply {
            setTitle(10)
            setButtonBackActionClick { popBackStack() }
        }

        vb.fragDeviceRebootRebootNow.setOnClickListener {
            dialogMessageSettingsControl!!.setTypeDialog(1)
            // If fragmentManager was null when setupDialog ran, the tap does nothing.
            supportFragMng?.let { dialogMessageSettingsControl!!.show(it, "RESTART_DEVICE_DIALOG") }
        }

        vb.frgDeviceRebootBtApply.setText("Apply")
    }

    private fun applyEvent() {
        vb.frgDeviceRebootBtApply.setOnClickListener {
            vb.frgDeviceRebootBtApply.showProcessing()
            // Empty or non-digit text keeps the saved time.
            prefRebootTime = vb.fragDeviceRebootTime.text.toString().toLongOrNull() ?: prefRebootTime
            SettingData.deviceSettings.rebootTime = prefRebootTime
            SettingData.ins.saveDeviceSettings(SettingData.deviceSettings)
            Handler().postDelayed({
                if (isAdded) popBackStack()
            },2000)
        }
    }

    fun onBindRebootTime() {
        // Shows the saved value itself, not the pending one, so unsaved edits from an earlier
        // visit are not restored.
        val time = SettingData.deviceSettings.rebootTime.toString()
        vb.fragDeviceRebootTime.setText(time)
    }

}
