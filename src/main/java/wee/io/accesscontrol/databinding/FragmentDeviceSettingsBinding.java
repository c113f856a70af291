/*
 * Binds the device settings layout, which mixes text views, a relay edit control, a check box, a
 * spinner, an apply button, two images, a title bar and five ConstraintLayout groups, fifteen
 * views in all, under a FrameLayout root. inflate builds the layout, optionally adds it to a
 * parent, and passes the root to bind. bind looks up every child by id in a fixed order and builds
 * the binding only if all fifteen are present. Otherwise it throws a NullPointerException that
 * names the first id it could not find. Every field is final and public, so callers read the views
 * straight from the instance.
 */
package wee.io.accesscontrol.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import wee.io.accesscontrol.R;
import wee.io.accesscontrol.view.ui.control.ButtonControl;
import wee.io.accesscontrol.view.ui.control.CustomRelayEditTextControl;
import wee.io.accesscontrol.view.ui.control.SettingsTitleBarControl;

public final class FragmentDeviceSettingsBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AppCompatTextView appCompatTextView;

  @NonNull
  public final CustomRelayEditTextControl fragDeviceSettingEditRelayTime;

  @NonNull
  public final ConstraintLayout fragDeviceSettingRelayTest;

  @NonNull
  public final ButtonControl frgDeviceSettingBtApply;

  @NonNull
  public final ConstraintLayout frgDeviceSettingCheckRelay;

  @NonNull
  public final CheckBox frgDeviceSettingChkBox;

  @NonNull
  public final AppCompatImageView frgDeviceSettingLogo;

  @NonNull
  public final ConstraintLayout frgDeviceSettingRelaySetting;

  @NonNull
  public final ConstraintLayout frgDeviceSettingRelayTime;

  @NonNull
  public final ConstraintLayout frgDeviceSettingRelayType;

  @NonNull
  public final TextView frgDeviceSettingRelayTypeText;

  @NonNull
  public final SettingsTitleBarControl frgDeviceSettingsHeaderContainer;

  @NonNull
  public final AppCompatImageView imageViewIconArrow;

  @NonNull
  public final AppCompatSpinner relayCodeList;

  @NonNull
  public final TextView textRelayTime;

  /**
   * bind invokes this only after all fifteen lookups return non-null, so each field can keep its
   * non-null annotation. The constructor stores references and does no lookups of its own.
   */
  public FragmentDeviceSettingsBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatTextView appCompatTextView,
      @NonNull CustomRelayEditTextControl fragDeviceSettingEditRelayTime,
      @NonNull ConstraintLayout fragDeviceSettingRelayTest,
      @NonNull ButtonControl frgDeviceSettingBtApply,
      @NonNull ConstraintLayout frgDeviceSettingCheckRelay, @NonNull CheckBox frgDeviceSettingChkBox,
      @NonNull AppCompatImageView frgDeviceSettingLogo,
      @NonNull ConstraintLayout frgDeviceSettingRelaySetting,
      @NonNull ConstraintLayout frgDeviceSettingRelayTime,
      @NonNull ConstraintLayout frgDeviceSettingRelayType,
      @NonNull TextView frgDeviceSettingRelayTypeText,
      @NonNull SettingsTitleBarControl frgDeviceSettingsHeaderContainer,
      @NonNull AppCompatImageView imageViewIconArrow, @NonNull AppCompatSpinner relayCodeList,
      @NonNull TextView textRelayTime) {
    this.rootView = rootView;
    this.appCompatTextView = appCompatTextView;
    this.fragDeviceSettingEditRelayTime = fragDeviceSettingEditRelayTime;
    this.fragDeviceSettingRelayTest = fragDeviceSettingRelayTest;
    this.frgDeviceSettingBtApply = frgDeviceSettingBtApply;
    this.frgDeviceSettingCheckRelay = frgDeviceSettingCheckRelay;
    this.frgDeviceSettingChkBox = frgDeviceSettingChkBox;
    this.frgDeviceSettingLogo = frgDeviceSettingLogo;
    this.frgDeviceSettingRelaySetting = frgDeviceSettingRelaySetting;
    this.frgDeviceSettingRelayTime = frgDeviceSettingRelayTime;
    this.frgDeviceSettingRelayType = frgDeviceSettingRelayType;
    this.frgDeviceSettingRelayTypeText = frgDeviceSettingRelayTypeText;
    this.frgDeviceSettingsHeaderContainer = frgDeviceSettingsHeaderContainer;
    this.imageViewIconArrow = imageViewIconArrow;
    this.relayCodeList = relayCodeList;
    this.textRelayTime = textRelayTime;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the FrameLayout that bind received, so it is the top view of the inflated layout. It
    // is also the view that inflate adds to parent when asked.
    return rootView;
  }

  @NonNull
  public static FragmentDeviceSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false, parent is used only to generate layout params. The conditional
    // addView below performs the attach instead. When attachToParent is true, a null parent makes
    // addView fail before bind runs.
    View root = inflater.inflate(R.layout.fragment_device_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceSettingsBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block collects all failures at one point. Each step assigns the id it is about
    // to check, and a null result breaks out with id unchanged, so the exception below reports
    // exactly that view. Falling off the end of the block is impossible without a break, because
    // the last statement returns.
    missingId: {
      id = R.id.appCompatTextView;
      // Each lookup searches the descendants of rootView and casts the result to the declared
      // type. A view of a different class under the same id throws ClassCastException here instead
      // of taking the missing-id path.
      AppCompatTextView appCompatTextView = ViewBindings.findChildViewById(rootView, id);
      if (appCompatTextView == null) {
        break missingId;
      }

      id = R.id.frag_device_setting_edit_relay_time;
      CustomRelayEditTextControl fragDeviceSettingEditRelayTime = ViewBindings.findChildViewById(rootView, id);
      if (fragDeviceSettingEditRelayTime == null) {
        break missingId;
      }

      id = R.id.frag_device_setting_relay_test;
      ConstraintLayout fragDeviceSettingRelayTest = ViewBindings.findChildViewById(rootView, id);
      if (fragDeviceSettingRelayTest == null) {
        break missingId;
      }

      id = R.id.frg_device_setting_bt_apply;
      ButtonControl frgDeviceSettingBtApply = ViewBindings.findChildViewById(rootView, id);
      if (frgDeviceSettingBtApply == null) {
        break missingId;
      }

      id = R.id.frg_device_setting_check_relay;
      ConstraintLayout frgDeviceSettingCheckRelay = ViewBindings.findChildViewById(rootView, id);
      if (frgDeviceSettingCheckRelay == null) {
        break missingId;
      }

      // The checks run in a fixed order, and only the first failure is reported. If both this
      // check box and relayCodeList were absent, the message would name
      // frg_device_setting_chk_box, because it is checked first.
      id = R.id.frg_device_setting_chk_box;
      CheckBox frgDeviceSettingChkBox = ViewBindings.findChildViewById(rootView, id);
      if (frgDeviceSettingChkBox == null) {
        break missingId;
      }

      id = R.id.frg_device_setting_logo;
      AppCompatImageView frgDeviceSettingLogo = ViewBindings.findChildViewById(rootView, id);
      if (frgDeviceSettingLogo == null) {
        break missingId;
      }

      id = R.id.frg_device_setting_relay_setting;
      ConstraintLayout frgDeviceSettingRelaySetting = ViewBindings.findChildViewById(rootView, id);
      if (frgDeviceSettingRelaySetting == null) {
        break missingId;
      }

      id = R.id.frg_device_setting_relay_time;
      ConstraintLayout frgDeviceSettingRelayTime = ViewBindings.findChildViewById(rootView, id);
      if (frgDeviceSettingRelayTime == null) {
        break missingId;
      }

      id = R.id.frg_device_setting_relay_type;
      ConstraintLayout frgDeviceSettingRelayType = ViewBindings.findChildViewById(rootView, id);
      if (frgDeviceSettingRelayType == null) {
        break missingId;
      }

      id = R.id.frg_device_setting_relay_type_text;
      TextView frgDeviceSettingRelayTypeText = ViewBindings.findChildViewById(rootView, id);
      if (frgDeviceSettingRelayTypeText == null) {
        break missingId;
      }

      id = R.id.frg_device_settings_header_container;
      SettingsTitleBarControl frgDeviceSettingsHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (frgDeviceSettingsHeaderContainer == null) {
        break missingId;
      }

      id = R.id.imageView_icon_arrow;
      AppCompatImageView imageViewIconArrow = ViewBindings.findChildViewById(rootView, id);
      if (imageViewIconArrow == null) {
        break missingId;
      }

      id = R.id.relay_code_list;
      AppCompatSpinner relayCodeList = ViewBindings.findChildViewById(rootView, id);
      if (relayCodeList == null) {
        break missingId;
      }

      id = R.id.text_relay_time;
      TextView textRelayTime = ViewBindings.findChildViewById(rootView, id);
      if (textRelayTime == null) {
        break missingId;
      }

      // The arguments must follow the constructor's parameter order. Several share a type (five
      // ConstraintLayout, two AppCompatImageView and two TextView), so swapping two of the same
      // type would compile yet bind the wrong view. rootView must also be a FrameLayout, or the
      // cast throws.
      return new FragmentDeviceSettingsBinding((FrameLayout) rootView, appCompatTextView,
          fragDeviceSettingEditRelayTime, fragDeviceSettingRelayTest, frgDeviceSettingBtApply,
          frgDeviceSettingCheckRelay, frgDeviceSettingChkBox, frgDeviceSettingLogo,
          frgDeviceSettingRelaySetting, frgDeviceSettingRelayTime, frgDeviceSettingRelayType,
          frgDeviceSettingRelayTypeText, frgDeviceSettingsHeaderContainer, imageViewIconArrow,
          relayCodeList, textRelayTime);
    }
    // getResourceName expands the numeric id into its full resource name. For example, a missing
    // spinner produces a message ending in id/relay_code_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
