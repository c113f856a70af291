/*
 * Binds the device setting menu layout: five CustomItemViewControl rows, a logo image and a
 * SettingsTitleBarControl header, all held in final fields under a FrameLayout root. inflate
 * builds the layout, optionally adds it to a parent, and then hands the root to bind. bind
 * resolves each of the seven children by id in a fixed order. It returns a binding only when every
 * child is found, and otherwise throws naming the first missing id. getRoot returns the same root
 * that bind received.
 */
package wee.io.accesscontrol.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import wee.io.accesscontrol.R;
import wee.io.accesscontrol.view.ui.control.SettingsTitleBarControl;
import wee.io.accesscontrol.view.ui.custom.CustomItemViewControl;

public final class FragmentDeviceSettingMenuBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final CustomItemViewControl fragDeviceSettingMenuDeviceLivenessCheck;

  @NonNull
  public final CustomItemViewControl fragDeviceSettingMenuDeviceRestart;

  @NonNull
  public final CustomItemViewControl fragDeviceSettingMenuDeviceSettings;

  @NonNull
  public final ImageView fragDeviceSettingMenuLogo;

  @NonNull
  public final CustomItemViewControl fragDeviceSettingMenuSecuritySetting;

  @NonNull
  public final CustomItemViewControl fragDeviceSettingMenuSoftwareSetting;

  @NonNull
  public final SettingsTitleBarControl frgDeviceSettingsMenuHeaderContainer;

  /**
   * bind is the caller that guarantees non-null arguments. The five CustomItemViewControl
   * parameters share one type, so their order here must match the field each one is meant for.
   */
  public FragmentDeviceSettingMenuBinding(@NonNull FrameLayout rootView,
      @NonNull CustomItemViewControl fragDeviceSettingMenuDeviceLivenessCheck,
      @NonNull CustomItemViewControl fragDeviceSettingMenuDeviceRestart,
      @NonNull CustomItemViewControl fragDeviceSettingMenuDeviceSettings,
      @NonNull ImageView fragDeviceSettingMenuLogo,
      @NonNull CustomItemViewControl fragDeviceSettingMenuSecuritySetting,
      @NonNull CustomItemViewControl fragDeviceSettingMenuSoftwareSetting,
      @NonNull SettingsTitleBarControl frgDeviceSettingsMenuHeaderContainer) {
    this.rootView = rootView;
    this.fragDeviceSettingMenuDeviceLivenessCheck = fragDeviceSettingMenuDeviceLivenessCheck;
    this.fragDeviceSettingMenuDeviceRestart = fragDeviceSettingMenuDeviceRestart;
    this.fragDeviceSettingMenuDeviceSettings = fragDeviceSettingMenuDeviceSettings;
    this.fragDeviceSettingMenuLogo = fragDeviceSettingMenuLogo;
    this.fragDeviceSettingMenuSecuritySetting = fragDeviceSettingMenuSecuritySetting;
    this.fragDeviceSettingMenuSoftwareSetting = fragDeviceSettingMenuSoftwareSetting;
    this.frgDeviceSettingsMenuHeaderContainer = frgDeviceSettingsMenuHeaderContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceSettingMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives parent only so it can create matching layout params, because attach is
    // false. The explicit addView below attaches the root when requested. This path needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_device_setting_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceSettingMenuBinding bind(@NonNull View rootView) {
    int id;
    // Each check records its id before searching, so a break leaves id naming the view that was
    // not found. The code after the block turns that id into the exception message. Reaching the
    // return means all seven views exist.
    missingId: {
      id = R.id.frag_device_setting_menu_DeviceLivenessCheck;
      // findChildViewById returns a generic type that is cast at this assignment. If the layout
      // holds a view of another class under this id, the assignment throws ClassCastException
      // rather than breaking to the missing-id path.
      CustomItemViewControl fragDeviceSettingMenuDeviceLivenessCheck = ViewBindings.findChildViewById(rootView, id);
      if (fragDeviceSettingMenuDeviceLivenessCheck == null) {
        break missingId;
      }

      id = R.id.frag_device_setting_menu_DeviceRestart;
      CustomItemViewControl fragDeviceSettingMenuDeviceRestart = ViewBindings.findChildViewById(rootView, id);
      if (fragDeviceSettingMenuDeviceRestart == null) {
        break missingId;
      }

      id = R.id.frag_device_setting_menu_DeviceSettings;
      CustomItemViewControl fragDeviceSettingMenuDeviceSettings = ViewBindings.findChildViewById(rootView, id);
      if (fragDeviceSettingMenuDeviceSettings == null) {
        break missingId;
      }

      id = R.id.frag_device_setting_menu_logo;
      ImageView fragDeviceSettingMenuLogo = ViewBindings.findChildViewById(rootView, id);
      if (fragDeviceSettingMenuLogo == null) {
        break missingId;
      }

      id = R.id.frag_device_setting_menu_SecuritySetting;
      CustomItemViewControl fragDeviceSettingMenuSecuritySetting = ViewBindings.findChildViewById(rootView, id);
      if (fragDeviceSettingMenuSecuritySetting == null) {
        break missingId;
      }

      id = R.id.frag_device_setting_menu_SoftwareSetting;
      CustomItemViewControl fragDeviceSettingMenuSoftwareSetting = ViewBindings.findChildViewById(rootView, id);
      if (fragDeviceSettingMenuSoftwareSetting == null) {
        break missingId;
      }

      id = R.id.frg_device_settings_menu_header_container;
      SettingsTitleBarControl frgDeviceSettingsMenuHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (frgDeviceSettingsMenuHeaderContainer == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast to succeed. Because five arguments are the
      // same control type, a wrong order here would compile yet bind the wrong row to a field.
      return new FragmentDeviceSettingMenuBinding((FrameLayout) rootView,
          fragDeviceSettingMenuDeviceLivenessCheck, fragDeviceSettingMenuDeviceRestart,
          fragDeviceSettingMenuDeviceSettings, fragDeviceSettingMenuLogo,
          fragDeviceSettingMenuSecuritySetting, fragDeviceSettingMenuSoftwareSetting,
          frgDeviceSettingsMenuHeaderContainer);
    }
    // Only the first failing lookup is reported. If both the restart row and the header were
    // missing, the message would name frag_device_setting_menu_DeviceRestart, since that id is
    // checked earlier.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
