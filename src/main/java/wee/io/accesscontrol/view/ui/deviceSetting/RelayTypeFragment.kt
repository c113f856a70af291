/*
 * Lets the user choose between a built-in relay and a Bluetooth relay, keeping the choice in a
 * local field until the back button writes it into the shared device settings and saves them.
 * Choosing Bluetooth shows the device list and reload control and starts a scan unless the list is
 * already scanning. A saved Bluetooth choice triggers that selection one second after creation
 * through a delayed runnable. Pairing a device hands it to the caller's callback and leaves the
 * screen. The list's start and stop follow the fragment's, and stopping also cancels any pending
 * delayed scan.
 */
package wee.io.accesscontrol.view.ui.deviceSetting

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.os.Bundle
import android.os.Handler
import android.view.View
import wee.io.accesscontrol.base.BaseFragment
import wee.io.accesscontrol.databinding.FragmentRelayTypeBinding
import wee.io.accesscontrol.repository.base.SettingData
import wee.io.accesscontrol.repository.model.DeviceSettings
import wee.io.accesscontrol.repository.utils.invisible
import wee.io.accesscontrol.repository.utils.visible
import wee.io.accesscontrol.view.utils.SharedPrefsUtils

class RelayTypeFragment : BaseFragment<FragmentRelayTypeBinding>(FragmentRelayTypeBinding::inflate) {
    /**
     * Read from the saved settings when the fragment is constructed; radio clicks change only this
     * copy, so leaving through a paired device does not save it.
     */
    var relayType = SettingData.deviceSettings.relayType
    /**
     * Called after the back button has saved the settings, just before the fragment pops.
     */
    var onRelayChange: () -> Unit = {}
    /**
     * Receives the paired device; the fragment pops right after calling it.
     */
    var onRelayCallBack: (device: BluetoothDevice) -> Unit = {}

    var scanHandler: Handler = Handler()

    // Re-selects the Bluetooth option so that a scan is started
    var scanRunnable: Runnable = Runnable {
        vb.frgRelayTypeRadBluetooth.performClick()
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        initViews()
        vb.fragRelayTypeLottieView.setAnimation("bluetooth_loading.json")
        onBindSelectedRelayType()
    }

    @SuppressLint("MissingPermission")
    private fun onBindSelectedRelayType() {
        when (SettingData.deviceSettings.relayType) {
            DeviceSettings.RELAY_TYPE_BUILD_IN -> {
                vb.frgRelayTypeRadBuiltIn.isChecked = true
            }
            DeviceSettings.RELAY_TYPE_BLUETOOTH -> {
                vb.frgRelayTypeRadBluetooth.isChecked = true
                // The scan begins only after the one-second delay, by clicking the Bluetooth
                // option, which also runs the visibility setup in startBluetoothScan.
                startHandlerScan()

            }
        }
    }

    private fun initViews() {
        initRelayTypeTitleBar()
        relayTypeSelection()
        // Fills the list with devices stored in shared preferences before any scan runs.
        vb.fragRelayTypeListBluetooth.setConnectDeviceToList(SharedPrefsUtils.ins.getBluetoothDevices())
    }

    fun initRelayTypeTitleBar() {
        vb.frgRelayTypeHeaderContainer.setTitle(3)
        vb.frgRelayTypeHeaderContainer.setButtonBackActionClick {
            with(SettingData.deviceSettings) {
                // Copies the pending choice into the shared settings object before saving, so
                // onRelayChange sees the new value.
                this.relayType = this@RelayTypeFragment.relayType
                SettingData.ins.saveDeviceSettings(this)
                onRelayChange()
            }
            popBackStack()
        }

        vb.fragRelayTypeListBluetooth.setBluetoothDevicePaired {
            onRelayCallBack(it)
            popBackStack()
        }

        vb.fragRelayTypeListBluetooth.setBluetoothSavePref {
            SharedPrefsUtils.ins.saveBluetoothDevices(it)
        }

    }


    fun startHandlerScan() {
        // For example, if this is called from onCreated, the Bluetooth click fires about 1000 ms
        // later unless onStop removes it first.
        scanHandler.postDelayed(scanRunnable, 1000)
    }

    fun stopHandlerScan() {
        scanHandler.removeCallbacks(scanRunnable)
    }

    fun startBluetoothScan() {
        visible(vb.fragRelayTypeReloadAction)
        vb.fragRelayTypeListBluetooth.visibility = View.VISIBLE
        vb.fragRelayTypeListBluetooth.setReloading { isReloading ->
            reloadAction(isReloading)
            vb.fragRelayTypeReloadAction.isEnabled = !isReloading
        }

        // Keeps a scan that is already in progress from being started again, for example when
        // Bluetooth is clicked twice.
        if (!vb.fragRelayTypeListBluetooth.getIsScanning()) {
            vb.fragRelayTypeListBluetooth.onResume()
        }
    }

    fun relayTypeSelection() {
        vb.frgRelayTypeRadBuiltIn.setOnClickListener {
            if (relayType != DeviceSettings.RELAY_TYPE_BUILD_IN) {
                relayType = DeviceSettings.RELAY_TYPE_BUILD_IN
            }
            vb.fragRelayTypeListBluetooth.visibility = View.INVISIBLE
            invisible(vb.fragRelayTypeReloadAction)
        }

        vb.frgRelayTypeRadBluetooth.setOnClickListener {
            if (relayType != DeviceSettings.RELAY_TYPE_BLUETOOTH) {
                relayType = DeviceSettings.RELAY_TYPE_BLUETOOTH
            }
            startBluetoothScan()
        }

        vb.fragRelayTypeReloadAction.setOnClickListener {
            // Unlike startBluetoothScan, this calls onResume without checking getIsScanning.
            vb.fragRelayTypeListBluetooth.onResume()
            vb.fragRelayTypeListBluetooth.setReloading { isReloading ->
                reloadAction(isReloading)
                vb.fragRelayTypeReloadAction.isEnabled = !isReloading
            }
        }
    }

    /**
     * Swaps the reload icon and the loading animation. True hides the icon and plays the
     * animation, and false does the reverse and cancels it.
     */
    fun reloadAction(isReloading: Boolean) {
        if (isReloading) {
            invisible(vb.fragRelayTypeImgReload)
            visible(vb.fragRelayTypeLottieView)
            vb.fragRelayTypeLottieView.playAnimation()

        } else {
            invisible(vb.fragRelayTypeLottieView)
            visible(vb.fragRelayTypeImgReload)
            vb.fragRelayTypeLottieView.cancelAnimation()
        }
    }

    override fun onStart() {
        super.onStart()
        vb.fragRelayTypeListBluetooth.onStart()
    }

    @SuppressLint("MissingPermission")
    override fun onStop() {
        // Exceptions here are swallowed. If the list's onStop throws, stopHandlerScan is skipped,
        // but super.onStop still runs.
        try {
            vb.fragRelayTypeListBluetooth.onStop()
            stopHandlerScan()
        } catch (ex: Exception) {

        }
        super.onStop()
    }

    override fun onLiveDataObserve() {}
}
