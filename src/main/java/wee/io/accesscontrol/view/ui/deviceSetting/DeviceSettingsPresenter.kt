/*
 * Declares an empty presenter type that the settings fragment instantiates.
 */
package wee.io.accesscontrol.view.ui.deviceSetting

class DeviceSettingsPresenter
