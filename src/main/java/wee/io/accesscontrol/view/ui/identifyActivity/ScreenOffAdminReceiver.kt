package wee.io.accesscontrol.view.ui.identifyActivity

import android.app.admin.DeviceAdminReceiver

/** The device admin that lets the terminal lock its screen (force-lock policy, xml/device_admin). */
class ScreenOffAdminReceiver : DeviceAdminReceiver()
