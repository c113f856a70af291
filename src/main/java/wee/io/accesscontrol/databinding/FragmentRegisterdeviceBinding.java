package wee.io.accesscontrol.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import wee.io.accesscontrol.R;
import wee.io.accesscontrol.view.ui.control.ButtonControl;
import wee.io.accesscontrol.view.ui.control.CustomEditTextControlV2;
import wee.io.accesscontrol.view.ui.control.GateControl;
import wee.io.accesscontrol.view.ui.control.SettingsTitleBarControl;

/**
 * Binds the views of the fragment_registerdevice layout to typed final fields.
 */
public final class FragmentRegisterdeviceBinding implements ViewBinding {
  /**
   * Top view of the inflated layout, returned by getRoot; unlike the child fields it is not found
   * by id.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final GateControl frgRegisterDeviceGateControl;

  @NonNull
  public final SettingsTitleBarControl frgRegisterDeviceHeaderContainer;

  @NonNull
  public final ConstraintLayout frgRegisterDeviceInfoContainer;

  @NonNull
  public final CustomEditTextControlV2 frgRegisterDeviceInputDeviceNameV2;

  @NonNull
  public final ImageView frgRegisterDeviceLogo;

  @NonNull
  public final ButtonControl frgRegisterDeviceSubmit;

  /**
   * Assigns the seven references unchecked; bind supplies them only after every lookup has
   * succeeded.
   */
  public FragmentRegisterdeviceBinding(@NonNull FrameLayout rootView,
      @NonNull GateControl frgRegisterDeviceGateControl,
      @NonNull SettingsTitleBarControl frgRegisterDeviceHeaderContainer,
      @NonNull ConstraintLayout frgRegisterDeviceInfoContainer,
      @NonNull CustomEditTextControlV2 frgRegisterDeviceInputDeviceNameV2,
      @NonNull ImageView frgRegisterDeviceLogo, @NonNull ButtonControl frgRegisterDeviceSubmit) {
    this.rootView = rootView;
    this.frgRegisterDeviceGateControl = frgRegisterDeviceGateControl;
    this.frgRegisterDeviceHeaderContainer = frgRegisterDeviceHeaderContainer;
    this.frgRegisterDeviceInfoContainer = frgRegisterDeviceInfoContainer;
    this.frgRegisterDeviceInputDeviceNameV2 = frgRegisterDeviceInputDeviceNameV2;
    this.frgRegisterDeviceLogo = frgRegisterDeviceLogo;
    this.frgRegisterDeviceSubmit = frgRegisterDeviceSubmit;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegisterdeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attachment is decided separately by
    // attachToParent.
    View root = inflater.inflate(R.layout.fragment_registerdevice, parent, false);
    // Requires a non-null parent when true, because addView is invoked on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegisterdeviceBinding bind(@NonNull View rootView) {
    // Tracks the id of the current lookup so the failure message can name it.
    int id;
    // Each lookup that returns null breaks out of this block to the throw below, so the
    // constructor runs only when all six views exist.
    missingId: {
      id = R.id.frgRegisterDeviceGateControl;
      // Looks among the root's children and casts the result to the declared type; a matching id
      // on a view of another class throws ClassCastException instead of returning null.
      GateControl frgRegisterDeviceGateControl = ViewBindings.findChildViewById(rootView, id);
      if (frgRegisterDeviceGateControl == null) {
        break missingId;
      }

      id = R.id.frgRegisterDeviceHeaderContainer;
      SettingsTitleBarControl frgRegisterDeviceHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (frgRegisterDeviceHeaderContainer == null) {
        break missingId;
      }

      id = R.id.frgRegisterDeviceInfoContainer;
      ConstraintLayout frgRegisterDeviceInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (frgRegisterDeviceInfoContainer == null) {
        break missingId;
      }

      id = R.id.frgRegisterDeviceInputDeviceNameV2;
      CustomEditTextControlV2 frgRegisterDeviceInputDeviceNameV2 = ViewBindings.findChildViewById(rootView, id);
      if (frgRegisterDeviceInputDeviceNameV2 == null) {
        break missingId;
      }

      id = R.id.frgRegisterDeviceLogo;
      ImageView frgRegisterDeviceLogo = ViewBindings.findChildViewById(rootView, id);
      if (frgRegisterDeviceLogo == null) {
        break missingId;
      }

      id = R.id.frgRegisterDeviceSubmit;
      ButtonControl frgRegisterDeviceSubmit = ViewBindings.findChildViewById(rootView, id);
      if (frgRegisterDeviceSubmit == null) {
        break missingId;
      }

      // The root is cast only here, after all six lookups succeed, so a root that is not a
      // FrameLayout throws ClassCastException at this point rather than earlier.
      return new FragmentRegisterdeviceBinding((FrameLayout) rootView, frgRegisterDeviceGateControl,
          frgRegisterDeviceHeaderContainer, frgRegisterDeviceInfoContainer,
          frgRegisterDeviceInputDeviceNameV2, frgRegisterDeviceLogo, frgRegisterDeviceSubmit);
    }
    // Resolves the failing id to its resource name; if frgRegisterDeviceLogo is missing, the four
    // lookups before it succeeded and id holds R.id.frgRegisterDeviceLogo.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a returned binding never holds a null view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
