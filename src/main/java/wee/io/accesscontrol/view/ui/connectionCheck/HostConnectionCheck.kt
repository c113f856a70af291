/*
 * Checks whether a chosen server host is reachable by running the system ping command on a
 * dedicated background looper thread, then reports the boolean to a listener. isConnectedToServer
 * maps the selection code to a host name, pings it, stores the listener and selection, and calls
 * back. A volatile flag drops new requests while one is queued or running. recheckConnect replays
 * the last selection with the stored listener, once a check has reached its callback.
 */
package wee.io.accesscontrol.view.ui.connectionCheck

import android.os.Handler
import android.os.HandlerThread
import android.util.Log
import java.io.IOException
import wee.io.accesscontrol.base.HostConnectionCheckListener
import wee.io.accesscontrol.repository.base.SettingData
import wee.io.accesscontrol.repository.model.DeviceSettings

class HostConnectionCheck {

    companion object {
        private const val TAG = "HostConnectionCheck"
    }

    @Volatile private var isProcessing: Boolean = false
    private val thread = HandlerThread(TAG)
    /**
     * Replaced in init by a handler bound to the worker thread's looper, so posted work runs off
     * the caller's thread.
     */
    private var handler = Handler()
    private var currHost = 1
    @Volatile private lateinit var connectionCheckListener: HostConnectionCheckListener

    init {
        thread.start()
        handler = Handler(thread.looper)
    }

    fun isConnectedToServer(selectedHost: Int, listener: HostConnectionCheckListener) {
        // Requests arriving while a check is pending are dropped, not queued; the flag clears only
        // after the listener returns.
        if (isProcessing) return
        isProcessing = true
        handler.post {

            Log.e(TAG, "Pinging..... Curr host: $selectedHost")
            currHost = selectedHost
            val mHost = when (selectedHost) {
                DeviceSettings.SELECTED_DEV -> {
                    "dev-server.example"
                }
                DeviceSettings.SELECTED_QC -> "server.example"
                else -> {
                    // Any other selection pings the host stored in device settings.
                    SettingData.deviceSettings.customHostPing
                }
            }

            val timeIn = System.currentTimeMillis()
            Log.e(TAG, "Pinging..... Host: $mHost")
            val result = ping(mHost)
            connectionCheckListener = listener
            // The callback runs on the worker thread, not on the thread that called
            // isConnectedToServer.
            listener.onResult(result)
            isProcessing = false
            Log.e(TAG, "Ping Host: $mHost - $result - Time [${System.currentTimeMillis() - timeIn}]")
        }
    }

    fun recheckConnect() {
        if (this::connectionCheckListener.isInitialized) {
            isConnectedToServer(currHost, connectionCheckListener)
        }
    }

    private fun ping(host: String): Boolean {
        var result = false
        try {
            // A one-second deadline bounds the blocking waitFor on the worker thread; exit code 0
            // means a reply came back, and an IOException leaves the result false.
            val p1 = Runtime.getRuntime().exec(String.format("ping -w 1 $host"))
            val returnVal = p1.waitFor()
            result = returnVal == 0
            p1.destroy()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return result
    }
}
