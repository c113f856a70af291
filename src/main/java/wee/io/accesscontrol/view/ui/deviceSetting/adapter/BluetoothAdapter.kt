/*
 * Shows Bluetooth devices as one list built from two lists: the connected list comes first, then
 * the available list, and a position's index decides which list it reads from. Callers fill the
 * lists through setConnectedDevice and addAvailableDevice, and both of these call
 * notifyDataSetChanged. clearAvailableDevices and removeConnectedDevice only change the lists, so
 * the rows change on the next notify. When a row is bound, the device set by setPairingDevice is
 * marked as pairing, connected rows are colored, and a tap goes to itemPairedListener or
 * itemAvailableListener by the same position split.
 */
package wee.io.accesscontrol.view.ui.deviceSetting.adapter

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.view.View

import androidx.core.content.ContextCompat

import wee.dev.testkeyboard.R
import wee.io.accesscontrol.base.BaseRecyclerAdapter
import wee.io.accesscontrol.databinding.ItemBluetoothBinding
import wee.io.accesscontrol.view.utils.SharedPrefsUtils

class BluetoothAdapter: BaseRecyclerAdapter<BluetoothDevice>() {
    /**
     * Matched by address during binding; setting it does not refresh rows, so the status appears
     * on the next bind.
     */
    private var pairingDevice: BluetoothDevice? = null
    /**
     * Holds at most one device, because setConnectedDevice clears the list before adding.
     */
    private var connectDevices: MutableList<BluetoothDevice> = ArrayList()
    private var availableDevices: MutableList<BluetoothDevice> = ArrayList()

    override fun getSize(): Int {
        return connectDevices.size + availableDevices.size
    }

    override fun getItemCount(): Int {
        return getSize()
    }

    // Connected devices come first, followed by the available ones
    override fun get(position: Int): BluetoothDevice? {
        // Example with 1 connected and 3 available: position 0 gives connected[0], position 2
        // gives available[1], and position 4 gives null.
        return if (position < 0 || position >= getSize()) null else if (position < connectDevices.size) connectDevices[position] else availableDevices[position - connectDevices.size]
    }

    fun setPairingDevice(pairingDevice: BluetoothDevice?) {
        this.pairingDevice = pairingDevice
    }

    override fun layoutResource(model: BluetoothDevice, position: Int): Int {
        return R.layout.item_bluetooth
    }

    @SuppressLint("MissingPermission")
    override fun View.onBindModel(model: BluetoothDevice, position: Int, layoutResource:Int) {
        val vb = ItemBluetoothBinding.bind(this)
        // From Android 12, without BLUETOOTH_CONNECT nothing is bound, so a recycled row keeps its
        // old title, status and color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
            ContextCompat.checkSelfPermission(this.context, Manifest.permission.BLUETOOTH_CONNECT)
            != PackageManager.PERMISSION_GRANTED
        ) return
        // A device with no name is shown by its hardware address.
        vb.itemBluetoothTitle.text =
            if(model.name == null) model.address
            else model.name
        // Any other device gets a null status, so a recycled row does not keep an earlier
        // "Pairing.." label.
        vb.itemBluetoothStatus.text = if(pairingDevice?.address == model.address) "Pairing.." else null
        // Uses the same position split as get, so only rows from the connected list get the
        // connected color.
        val colorResource = if (position < connectDevices.size) R.color.bluetooth_connect else R.color.black
        vb.itemBluetoothTitle.setTextColor(ContextCompat.getColor(this.context, colorResource))
        // The click handler compares against connectDevices.size when the tap happens, not when
        // the row was bound.
        setItemClick { model, position ->
            if (position < connectDevices.size) itemPairedListener(model!!, position)
            else itemAvailableListener(model!!, position)
        }
    }

    /**
     * Both listeners do nothing until a caller assigns them.
     */
    var itemPairedListener: (BluetoothDevice, Int) -> Unit = { vh, pos -> }
    var itemAvailableListener: (BluetoothDevice, Int) -> Unit = { vh, pos -> }

    fun clearAvailableDevices() { availableDevices.clear() }
    /**
     * A null model is ignored, so the current connected device stays listed.
     */
    fun setConnectedDevice(model: BluetoothDevice?) { if (model == null) return
        connectDevices.clear()
        connectDevices.add(model)
        notifyDataSetChanged()
    }
    fun removeConnectedDevice() {
        connectDevices.clear()
    }

    fun addAvailableDevice(model: BluetoothDevice?, context: Context) {
        // A device equal to the one returned by SharedPrefsUtils is not listed.
        if (model == SharedPrefsUtils.ins.getBluetoothDevices()) return
        // Matching by address replaces the older object in place, so a device found again keeps
        // its row instead of being listed twice.
        val sameIndex = getSameAvailableDeviceIndex(model)
        if (sameIndex != -1) availableDevices[sameIndex] = model!!
        else availableDevices.add(model!!)
        notifyDataSetChanged()
    }

    fun getSameAvailableDeviceIndex(device: BluetoothDevice?): Int {
        // Returns the index of the first entry with the same address, or -1 when there is none.
        for (d in availableDevices) if (device!!.address == d.address) return availableDevices.indexOf(d)
        return -1
    }

}
