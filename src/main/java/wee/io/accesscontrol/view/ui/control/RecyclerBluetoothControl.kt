/*
 * Wires a device list to the system Bluetooth adapter and to three callbacks the host sets: one
 * for a picked device, one to save it and one for scanning on or off. The host must call onStart
 * to register the broadcast receiver, onResume to clear found devices and start discovery, and
 * onStop to cancel discovery and unregister. Found devices arrive through ACTION_FOUND; an
 * unbonded device picked from the list is bonded first, and the bond broadcast then completes the
 * pick.
 */
package wee.io.accesscontrol.view.ui.control

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import wee.io.accesscontrol.databinding.ControlRecyclerBluetoothBinding
import wee.io.accesscontrol.view.ui.deviceSetting.adapter.BluetoothAdapter as DeviceListAdapter

/**
 * The Bluetooth relay picker: the paired relay first, then the devices that a scan finds. Picking
 * the paired one reports it; picking a found one pairs it, then saves and reports it.
 */
@SuppressLint("MissingPermission")
class RecyclerBluetoothControl(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    private val vb = ControlRecyclerBluetoothBinding.inflate(LayoutInflater.from(context), this, true)
    private val listAdapter = DeviceListAdapter()
    /**
     * Null when the hardware has no Bluetooth adapter; onResume then does nothing and onStop skips
     * the cancel.
     */
    private val bluetooth: BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter()
    /**
     * The callbacks default to no-ops, so events that come before the host sets them are dropped.
     */
    private var devicePaired: (BluetoothDevice) -> Unit = {}
    private var savePref: (BluetoothDevice) -> Unit = {}
    private var reloading: (Boolean) -> Unit = {}
    private var isScanning = false

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
            when (intent.action) {
                BluetoothDevice.ACTION_FOUND -> listAdapter.addAvailableDevice(device, context)
                BluetoothAdapter.ACTION_DISCOVERY_FINISHED -> setScanning(false)
                // Any device that reaches BOND_BONDED is treated as picked, so it is saved and
                // reported; other bond states, such as BONDING, are ignored.
                BluetoothDevice.ACTION_BOND_STATE_CHANGED ->
                    if (device != null && device.bondState == BluetoothDevice.BOND_BONDED) picked(device)
            }
        }
    }

    init {
        listAdapter.bind(vb.recyclerViewBluetoothDevice)
        // Picking the already-paired device only reports it; it is not saved again.
        listAdapter.itemPairedListener = { device, _ -> devicePaired(device) }
        listAdapter.itemAvailableListener = { device, _ ->
            if (device.bondState == BluetoothDevice.BOND_BONDED) picked(device)
            else {
                // The device is marked as pairing before createBond so the list can show it;
                // picked clears the mark once the bond broadcast arrives.
                listAdapter.setPairingDevice(device)
                listAdapter.notifyDataSetChanged()
                device.createBond()
            }
        }
    }

    /**
     * The list shows the device as connected before the host saves it and is told of it.
     */
    private fun picked(device: BluetoothDevice) {
        listAdapter.setPairingDevice(null)
        listAdapter.setConnectedDevice(device)
        savePref(device)
        devicePaired(device)
    }

    private fun setScanning(scanning: Boolean) {
        isScanning = scanning
        reloading(scanning)
    }

    fun setConnectDeviceToList(device: BluetoothDevice?) = listAdapter.setConnectedDevice(device)

    fun setBluetoothDevicePaired(block: (BluetoothDevice) -> Unit) {
        devicePaired = block
    }

    fun setBluetoothSavePref(block: (BluetoothDevice) -> Unit) {
        savePref = block
    }

    fun setReloading(block: (Boolean) -> Unit) {
        reloading = block
    }

    fun getIsScanning(): Boolean = isScanning

    fun onStart() {
        context.registerReceiver(receiver, IntentFilter().apply {
            addAction(BluetoothDevice.ACTION_FOUND)
            addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)
            addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
        })
    }

    /** Scans again, from an empty list of found devices. */
    fun onResume() {
        val adapter = bluetooth ?: return
        listAdapter.clearAvailableDevices()
        listAdapter.notifyDataSetChanged()
        // Cancelling first makes any scan still running start over; startDiscovery returns false
        // when it cannot start, and then the host hears false.
        adapter.cancelDiscovery()
        setScanning(adapter.startDiscovery())
    }

    fun onStop() {
        bluetooth?.cancelDiscovery()
        // The receiver is unregistered right after this, so no discovery-finished broadcast will
        // reach it; the flag is cleared here instead.
        setScanning(false)
        context.unregisterReceiver(receiver)
    }
}
