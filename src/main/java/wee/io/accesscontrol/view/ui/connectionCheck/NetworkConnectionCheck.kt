/*
 * On each broadcast it receives, checks on a background task whether the active network uses Wi-Fi
 * or Ethernet and passes the result to the listener given at construction. goAsync keeps the
 * broadcast alive until onPostExecute notifies the listener and then finishes it. Any exception
 * during the check is reported as not connected.
 */
package wee.io.accesscontrol.view.ui.connectionCheck

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.AsyncTask
import android.util.Log

class NetworkConnectionCheck(private val listener: IConnectivityListener) : BroadcastReceiver() {

    companion object {
        private const val TAG = "NetworkConnectionCheck"
    }

    override fun onReceive(context: Context?, intent: Intent) {
        // goAsync can only be called inside onReceive; the matching finish happens in
        // onPostExecute.
        val pendingResult = goAsync()
        val asyncTask = TaskNetworkCheck(pendingResult, context, listener)
        asyncTask.execute()
    }


    class TaskNetworkCheck(
        private val pendingResult: PendingResult,
        private val context: Context?,
        private val listener: IConnectivityListener
    ) : AsyncTask<String, Void, Boolean>() {

        override fun doInBackground(vararg p0: String?): Boolean {
            return try {
                // A null context throws here and is caught below, yielding false.
                networkConnectListener(context!!)
            } catch (e: Exception) {
                e.printStackTrace()
                return false
            }
        }

        override fun onPostExecute(result: Boolean) {
            super.onPostExecute(result)
            listener.onConnectionChanged(result)
            // Finishing after the callback holds the broadcast until the listener has run.
            pendingResult.finish()
        }

        private fun networkConnectListener(context: Context): Boolean {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // No active network, or no capabilities for it, counts as disconnected.
            val network = cm.activeNetwork ?: return false
            val actNw = cm.getNetworkCapabilities(network) ?: return false
            var result = false
            when {
                // Only Wi-Fi or Ethernet transports count, so a cellular-only network reports
                // false.
                actNw.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> result = true
                actNw.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> result = true
            }
            Log.e(TAG, "networkConnectListener $result")
            return result
        }
    }
}
