/*
 * Settings screen that turns the liveness check on or off. The checkbox only changes a pending
 * value. Apply copies that value into SettingData.deviceSettings, saves it, shows progress and
 * closes the screen two seconds later.
 */
package wee.io.accesscontrol.view.ui.deviceLivenessCheck

import android.os.Bundle
import android.os.Handler
import android.util.Log
import androidx.lifecycle.LifecycleOwner
import wee.dev.testkeyboard.R
import wee.io.accesscontrol.base.BaseFragment
import wee.io.accesscontrol.databinding.FragmentDeviceLivenessCheckBinding
import wee.io.accesscontrol.repository.base.SettingData

class DeviceLivenessCheckFragment :
    BaseFragment<FragmentDeviceLivenessCheckBinding>(FragmentDeviceLivenessCheckBinding::inflate),
    LifecycleOwner {
    /**
     * Read once, when the fragment instance is created. After that it changes only through the
     * checkbox listener.
     */
    var prefDeviceLivenessCheck = SettingData.deviceSettings.checkLiveness
    override fun onCreated(state: Bundle?) {
        initViews()
        // This must run after initViews, which forces the box to checked. If the stored value is
        // false, unchecking here fires the listener, which sets the pending value to false.
        onBindLivenessCheck()
        applyEvent()
    }

    override fun onLiveDataObserve() {}

    fun applyEvent() {
        vb.frgDeviceLivenessBtApply.setOnClickListener {
            vb.frgDeviceLivenessBtApply.showProcessing()

            // Only the pending value is written. Without a checkbox change it is the value read
            // when the fragment was created.
            SettingData.deviceSettings.checkLiveness = prefDeviceLivenessCheck
            SettingData.ins.saveDeviceSettings(SettingData.deviceSettings)

            // The isAdded check stops popBackStack from running if the fragment has been detached
            // during the two-second delay.
            Handler().postDelayed({
                if (isAdded) popBackStack()
            }, 2000)
        }
    }

    fun onBindLivenessCheck() {
        if (SettingData.deviceSettings.checkLiveness)
            vb.frgDeviceLivenessChkBox.isChecked = true
        else vb.frgDeviceLivenessChkBox.isChecked = false
    }

    fun initViews() {
        vb.frgDeviceLivenessHeaderContainer.apply {
            setTitle(11)
            setButtonBackActionClick { popBackStack() }
        }

        // Set before the listener is attached, so no callback fires for this change.
        vb.frgDeviceLivenessChkBox.isChecked = true
        vb.frgDeviceLivenessChkBox.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                this.prefDeviceLivenessCheck = true
                // Both branches enable Apply, so any toggle makes it usable.
                setButtonEnable(true)

            } else {
                this.prefDeviceLivenessCheck = false
                setButtonEnable(true)
            }
        }
    }


    /**
     * Picks the background and text colour from the flag. In this class it is only called with
     * true.
     */
    fun setButtonEnable(status: Boolean) {
        Log.e("Button status", "$status")
        val background =  if (status) R.drawable.ui_button_blue else R.drawable.ui_field_grey
        val color = if (status) R.color.white else R.color.gray
        vb.frgDeviceLivenessBtApply.apply {
            isEnabled = status
            isClickable = status
            setBackground(background)
            setTextColor(color)
        }
    }
}
