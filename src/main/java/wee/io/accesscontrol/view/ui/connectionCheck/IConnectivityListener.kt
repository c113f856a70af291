/*
 * Callback told whether the device currently has a usable network connection.
 */
package wee.io.accesscontrol.view.ui.connectionCheck

interface IConnectivityListener {
    fun onConnectionChanged(connected: Boolean)
}
