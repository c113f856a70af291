/*
 * Declares the callbacks the setup-success presenter uses to report socket connection and device
 * events to its screen.
 */
package wee.io.accesscontrol.view.ui.setupSuccessFragment

interface ISetupSuccess {
    interface View {
        fun connectWebSocketFailed()
        fun connectWebSocketSuccess()
        fun updateLocationComplete(isLinked: Boolean)

        fun deviceNotFound()
    }
}
