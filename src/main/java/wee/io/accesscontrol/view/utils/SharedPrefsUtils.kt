/*
 * Stores one Bluetooth device as its address in app-private shared preferences, reached through
 * the lazily created singleton ins. Saving writes the address as JSON, reading rebuilds a device
 * from it through the default adapter, and removal deletes the key.
 */
package wee.io.accesscontrol.view.utils

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.SharedPreferences

import com.google.gson.Gson

import wee.io.accesscontrol.app.App

class SharedPrefsUtils {
    companion object{
        val ins: SharedPrefsUtils by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { SharedPrefsUtils() }
    }

    val preferences: SharedPreferences
        get() = App.instance.getSharedPreferences("wee.io.accesscontrol", Context.MODE_PRIVATE)

    fun saveBluetoothDevices(bd: BluetoothDevice) {
        val editor = preferences.edit()
        val gson = Gson()
        // A device holds binder state that JSON can't rebuild: its address is kept instead.
        val json = gson.toJson(bd.address)
        editor.putString("BluetoothDevice", json)
        editor.apply()
    }

    fun getBluetoothDevices(): BluetoothDevice? {
        val gson = Gson()
        val json = preferences.getString("BluetoothDevice", "")
        // An absent key falls back to "", which Gson turns into null; a missing adapter also gives
        // null.
        return gson.fromJson(json, String::class.java)?.let { BluetoothAdapter.getDefaultAdapter()?.getRemoteDevice(it) }
    }

    fun removeBluetoothDevice(){
        val editor = preferences.edit()
        editor.remove("BluetoothDevice")
        editor.apply()
    }
}
