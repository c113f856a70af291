/*
 * Builds a device-settings menu screen: a header with a back button and five rows, each leading to
 * a separate settings screen. initViews configures the header first and then each row, setting its
 * title, start icon and click listener. A tap on a row builds a new target fragment and passes it
 * to add with true. The companion flag isShown records, for all instances at once, whether this
 * menu's view currently exists.
 */
package wee.io.accesscontrol.view.ui.deviceSetting

import android.os.Bundle
import android.view.View

import androidx.lifecycle.LifecycleOwner

import wee.io.accesscontrol.R
import wee.io.accesscontrol.base.BaseFragment
import wee.io.accesscontrol.databinding.FragmentDeviceSettingMenuBinding
import wee.io.accesscontrol.view.ui.deviceLivenessCheck.DeviceLivenessCheckFragment
import wee.io.accesscontrol.view.ui.deviceReboot.DeviceRebootFragment
import wee.io.accesscontrol.view.ui.securityAndLog.fragment.SecurityLogFragment
import wee.io.accesscontrol.view.ui.softwareSettings.fragment.SoftwareSettingsFragment

class DeviceSettingMenuFragment : BaseFragment<FragmentDeviceSettingMenuBinding>(FragmentDeviceSettingMenuBinding::inflate), LifecycleOwner {
    /**
     * Because the flag sits in the companion, it holds one value shared by every instance and can
     * be read without a reference to the fragment; the private setter means only this class
     * changes it.
     */
    companion object{
        // True while this menu's view exists
        var isShown: Boolean = false
            private set
    }

    override fun onCreated(state: Bundle?) {
        initViews()
    }

    /**
     * Each init call writes only to its own bound view, so their order changes nothing about the
     * result.
     */
    private fun initViews() {
        initDeviceSettingTitle()
        initDeviceSettingItem()
        initSoftwareSettingItem()
        initSecuritySettingItem()
        initDeviceRestartItem()
        initDeviceLivenessCheckItem()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The flag is set before super runs, so it already reads true during the base class's view
        // setup.
        isShown = true
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The flag is cleared only after super returns, so code run during the base teardown still
        // sees true.
        isShown = false
    }

    override fun onLiveDataObserve() {
    }

    fun initDeviceSettingTitle() {
        vb.frgDeviceSettingsMenuHeaderContainer
            .setTitle(1)
        // The back button pops the back stack instead of adding a screen, unlike the rows below.
        vb.frgDeviceSettingsMenuHeaderContainer
            .setButtonBackActionClick {
                popBackStack()
            }
    }

    fun initDeviceLivenessCheckItem() {
        vb.fragDeviceSettingMenuDeviceLivenessCheck
            .setItemTitleText("Deviceliveness check")
        vb.fragDeviceSettingMenuDeviceLivenessCheck
            .setItemIconStart(2131231085)
        // This is the only row that hides its underline; the other four keep theirs.
        vb.fragDeviceSettingMenuDeviceLivenessCheck
            .setUnderlineGone()
        // Every tap builds a new fragment instance, so no row ever reuses a screen from an earlier
        // tap.
        vb.fragDeviceSettingMenuDeviceLivenessCheck
            .setOnClickListener {
                add(DeviceLivenessCheckFragment(), true)
            }
    }

    fun initDeviceRestartItem() {
        vb.fragDeviceSettingMenuDeviceRestart
            .setItemTitleText(vb.fragDeviceSettingMenuDeviceRestart.resources.getString(R.string.device_restart))
        vb.fragDeviceSettingMenuDeviceRestart
            .setItemIconStart(2131231083)
        vb.fragDeviceSettingMenuDeviceRestart
            .setOnClickListener {
                add(DeviceRebootFragment(), true)
            }
    }

    fun initSecuritySettingItem() {
        vb.fragDeviceSettingMenuSecuritySetting
            .setItemTitleText(vb.fragDeviceSettingMenuSecuritySetting.resources.getString(R.string.security_and_log))
        vb.fragDeviceSettingMenuSecuritySetting
            .setItemIconStart(2131231084)
        vb.fragDeviceSettingMenuSecuritySetting
            .setOnClickListener {
                add(SecurityLogFragment(), true)
            }
    }

    fun initSoftwareSettingItem() {
        vb.fragDeviceSettingMenuSoftwareSetting
            .setItemTitleText(vb.fragDeviceSettingMenuSoftwareSetting.resources.getString(R.string.software_settings))
        vb.fragDeviceSettingMenuSoftwareSetting
            .setItemIconStart(2131231085)
        vb.fragDeviceSettingMenuSoftwareSetting
            .setOnClickListener {
                add(SoftwareSettingsFragment(), true)
            }
    }

    fun initDeviceSettingItem() {
        vb.fragDeviceSettingMenuDeviceSettings
            .setItemTitleText(vb.fragDeviceSettingMenuDeviceSettings.resources.getString(2131886481))
        vb.fragDeviceSettingMenuDeviceSettings
            .setItemIconStart(2131231085)
        vb.fragDeviceSettingMenuDeviceSettings
            .setOnClickListener {
                add(DeviceSettingsFragment(), true)
            }
    }
}
