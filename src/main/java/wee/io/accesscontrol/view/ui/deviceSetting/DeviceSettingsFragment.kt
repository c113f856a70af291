/*
 * Shows and edits the relay settings in SettingData.deviceSettings: the active flag, the
 * visibility of the relay-setting section, the on time, the GPIO relay code and the relay type.
 * The pref fields copy the saved values when the fragment is constructed. Views are then bound
 * from the saved settings. User changes update only the pref fields and enable Apply, which writes
 * them back, saves, and leaves after two seconds. The test button pulses the selected GPIO line
 * for the entered time, and a child RelayTypeFragment reports relay type changes through
 * callbacks.
 */
package wee.io.accesscontrol.view.ui.deviceSetting

import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.lifecycle.LifecycleOwner
import com.evsatix.zedlib.GpioHelper
import wee.dev.testkeyboard.R
import wee.io.accesscontrol.base.BaseFragment
import wee.io.accesscontrol.base.OnEditTextProcessingListener
import wee.io.accesscontrol.databinding.FragmentDeviceSettingsBinding
import wee.io.accesscontrol.repository.base.SettingData
import wee.io.accesscontrol.repository.model.DeviceSettings
import wee.io.accesscontrol.view.utils.SharedPrefsUtils

class DeviceSettingsFragment :
    BaseFragment<FragmentDeviceSettingsBinding>(FragmentDeviceSettingsBinding::inflate),
    LifecycleOwner, AdapterView.OnItemSelectedListener {

    var presenter = DeviceSettingsPresenter()
    /**
     * Working copies read once when the fragment is constructed; UI listeners edit these, and only
     * the Apply click writes them back to SettingData.
     */
    var prefActiveRelay = SettingData.deviceSettings.checkActiveRelay
    var prefActiveRelayLayoutVisibility = SettingData.deviceSettings.checkActiveRelayLayout
    var prefActiveRelayTime = SettingData.deviceSettings.activeRelayTime
    var prefRelayCode = SettingData.deviceSettings.relayCode

    var relayTypeFragment = RelayTypeFragment()
    /**
     * Empty until the spinner reports a selection; startTestRelay drives whatever value is here.
     */
    var relayCode: String = ""

    /**
     * Order matters: setupLayout registers the checkbox listener before onBindActiveRelay applies
     * the saved state. A saved false therefore fires the listener, which enables Apply, and the
     * final setButtonEnable(false) disables it again so the screen opens with nothing pending.
     */
    override fun onCreated(state: Bundle?) {
        initViews()
        onBindActiveRelay()
        // Runs after onBindActiveRelay so the saved visibility overrides whatever the checkbox
        // listener just set.
        onBindLayoutVisibility()
        onBindSelectedRelayType()
        onBindRelayTime()
        onBindBluetoothCallBack()
        onBindRelayCode()
        checkEditTextProcessing()
        applyEvent()
        setButtonEnable(false)
    }

    private fun applyEvent() {
        // setOnClickListener replaces any earlier listener, so the repeated calls from
        // checkEditTextProcessing leave a single save action.
        vb.frgDeviceSettingBtApply.setOnClickListener {

            vb.frgDeviceSettingBtApply.showProcessing()

            // Blank or non-numeric text keeps the saved time.
            prefActiveRelayTime = vb.fragDeviceSettingEditRelayTime.getText()!!.toLongOrNull() ?: prefActiveRelayTime

            SettingData.deviceSettings.checkActiveRelay = prefActiveRelay
            SettingData.deviceSettings.checkActiveRelayLayout = prefActiveRelayLayoutVisibility
            SettingData.deviceSettings.activeRelayTime = prefActiveRelayTime
            SettingData.deviceSettings.relayCode = prefRelayCode
            SettingData.ins.saveDeviceSettings(SettingData.deviceSettings)
            val mHandler = Handler()
            // Pops back 2000 ms later, and only if the fragment is still attached at that point.
            mHandler.postDelayed({ if (isAdded) popBackStack() }, 2000)
        }
    }

    fun onBindBluetoothCallBack() {
        // Invoked by RelayTypeFragment; the stored Bluetooth device or its name may be null,
        // giving empty text.
        relayTypeFragment.onRelayCallBack = { vb.frgDeviceSettingRelayTypeText.setText(SharedPrefsUtils.ins.getBluetoothDevices()?.name) }
    }

    fun checkEditTextProcessing() {
        vb.fragDeviceSettingEditRelayTime.onEditTextProcessingListener = object :
            OnEditTextProcessingListener {
            override fun onProcessing(isProcess: Boolean) {
                // False means editing has finished: Apply is enabled and its click listener is
                // reassigned. True keeps Apply disabled while the text is processing.
                if (!isProcess) {
                    setButtonEnable(true)
                    applyEvent()
                } else setButtonEnable(false)
            }
        }
    }


    private fun initViews() {
        setupHeader()
        setupLayout()
        setupTextButtonApply()
        setupButtonRelayTest()
        setupRelayCodeSpinner()
    }

    fun setupRelayCodeSpinner() {
        val adapter = ArrayAdapter.createFromResource(
            requireContext(), R.array.relay_code_list,
            android.R.layout.simple_spinner_item
        )
        adapter.setDropDownViewResource(
            android.R.layout.simple_spinner_dropdown_item
        )
        vb.relayCodeList.adapter = adapter
        vb.relayCodeList.onItemSelectedListener = this
    }
    fun setupButtonRelayTest() {
        vb.fragDeviceSettingRelayTest.setOnClickListener {
            startTestRelay()
        }
    }
    fun startTestRelay() {
        // Treated as milliseconds by postDelayed; "500" keeps the relay on for half a second.
        // Blank or non-numeric text uses the saved time.
        val runTime = vb.fragDeviceSettingEditRelayTime.getText()!!.toLongOrNull() ?: prefActiveRelayTime

        // Sets the pin high now and low after runTime; before any spinner selection, the empty
        // relayCode is passed through unchanged.
        GpioHelper.zedSetGpioValue(relayCode, 1)
        val mHandler = Handler()
        mHandler.postDelayed(
            { GpioHelper.zedSetGpioValue(relayCode, 0) },
            runTime
        )
    }
    fun setupTextButtonApply() {
        vb.frgDeviceSettingBtApply.setText("Apply")
    }

    fun onBindRelayCode() {
        // Spinner positions 0 to 5 must match the order of R.array.relay_code_list; an unknown or
        // empty code selects position 0.
        when(SettingData.deviceSettings.relayCode){
            "ZEDIO1" -> vb.relayCodeList.setSelection(0)
            "ZEDIO2" -> vb.relayCodeList.setSelection(1)
            "ZEDIO3" -> vb.relayCodeList.setSelection(2)
            "ZEDIO4" -> vb.relayCodeList.setSelection(3)
            "ZEDIO5" -> vb.relayCodeList.setSelection(4)
            "ZEDIO6" -> vb.relayCodeList.setSelection(5)
            else -> {vb.relayCodeList.setSelection(0)}
        }
    }

    fun onBindRelayTime() {
        val rT = SettingData.deviceSettings.activeRelayTime.toString()
        vb.fragDeviceSettingEditRelayTime.setText(rT)
    }

    fun onBindActiveRelay() {
        if (SettingData.deviceSettings.checkActiveRelay) vb.frgDeviceSettingChkBox.isChecked =
            true
        else vb.frgDeviceSettingChkBox.isChecked =
            false

    }

    fun onBindSelectedRelayType() {
        vb.frgDeviceSettingRelayTypeText
            .text = when (SettingData.deviceSettings.relayType) {
            // Every type other than built-in shows the Bluetooth device name, then its address,
            // then a fixed label.
            DeviceSettings.RELAY_TYPE_BUILD_IN -> "Built-in Relay"
            else -> SharedPrefsUtils.ins.getBluetoothDevices()?.name
                ?: SharedPrefsUtils.ins.getBluetoothDevices()?.address
                ?: "Bluetooth relay"
        }
    }

    fun onBindLayoutVisibility() {
        if(SettingData.deviceSettings.checkActiveRelayLayout) vb.frgDeviceSettingRelaySetting.visibility = View.VISIBLE
        else vb.frgDeviceSettingRelaySetting.visibility = View.GONE
    }

    override fun onLiveDataObserve() {
    }

    fun setupLayout() {
        // Default state until onBindActiveRelay and onBindLayoutVisibility apply the saved values.
        vb.frgDeviceSettingChkBox.isChecked = true

        vb.frgDeviceSettingRelaySetting.visibility = View.VISIBLE

        vb.frgDeviceSettingChkBox.setOnCheckedChangeListener { _, isChecked ->

            if (isChecked) {
                setButtonEnable(true)
                prefActiveRelay = true
                // The section follows the checkbox. Checking shows it and sets both flags true,
                // unchecking hides it and sets both false, and either change enables Apply.
                if (!prefActiveRelayLayoutVisibility) {
                    prefActiveRelayLayoutVisibility = true
                    vb.frgDeviceSettingRelaySetting.visibility = View.VISIBLE
                }
            } else {
                setButtonEnable(true)
                prefActiveRelay = false
                if (prefActiveRelayLayoutVisibility) {
                    prefActiveRelayLayoutVisibility = false
                    vb.frgDeviceSettingRelaySetting.visibility = View.GONE
                }

            }
        }

        vb.frgDeviceSettingRelayType.setOnClickListener {
            // The callback is set on each click before the child is added. Unlike
            // onBindSelectedRelayType, an unknown type shows empty text, and Bluetooth has no
            // address fallback.
            relayTypeFragment.onRelayChange = {
                vb.frgDeviceSettingRelayTypeText
                    .text = when (SettingData.deviceSettings.relayType) {
                    DeviceSettings.RELAY_TYPE_BUILD_IN -> "Built-in Relay"
                    DeviceSettings.RELAY_TYPE_BLUETOOTH -> SharedPrefsUtils.ins.getBluetoothDevices()?.name ?: "Bluetooth relay"
                    else -> ""
                }
            }
            add(relayTypeFragment, true)

        }

    }


    fun setupHeader() {
        vb.frgDeviceSettingsHeaderContainer.apply {

            setTitle(2)

            setButtonBackActionClick { popBackStack() }

        }


    }

    private fun setButtonEnable(b: Boolean) {

        Log.e("Button status", b.toString())

        // Passes resource ids, not resolved colours or drawables, to the button's own setters.
        val mBackground = if (b) R.drawable.action_button_blue else R.drawable.action_button_gray

        val mTextColor =
            if (b) R.color.white else R.color.accant_state_ripple

        vb.frgDeviceSettingBtApply.apply {
            isEnabled = b
            isClickable = b
            setBackground(mBackground)
            setTextColor(mTextColor)
        }
    }
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        setButtonEnable(true)
        // A null parent yields the string "null". The chosen text is both the live code used by
        // the relay test and the pending value saved on Apply.
        relayCode = parent?.getItemAtPosition(position).toString()
        Log.d("Spinner relay code", relayCode)
        prefRelayCode = relayCode
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {

    }
}
