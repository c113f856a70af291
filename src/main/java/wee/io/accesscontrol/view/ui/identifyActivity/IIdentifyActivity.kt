/*
 * Callbacks a presenter calls on its screen: the web socket connect outcome, location link or
 * unlink, device removal, unknown server events and a finished local data load.
 */
package wee.io.accesscontrol.view.ui.identifyActivity

import wee.io.accesscontrol.repository.model.DeviceInfo
import wee.io.accesscontrol.repository.model.DeviceSettings

interface IIdentifyActivity {
    interface View {
        fun connectWebSocketSuccess();
        fun connectWebSocketFailed();
        fun updateLocationComplete(isLink: Boolean);
        fun deviceNotFound();
        fun eventUndefined(event: String);
        fun processLocalDataComplete(deviceInfo: DeviceInfo?, deviceSettings: DeviceSettings?);
    }
}
