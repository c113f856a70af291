/*
 * Wires the fragment_relay_type layout to typed fields, so callers reach its reload button,
 * Bluetooth list, animation view, radio group and other widgets without repeated lookups. inflate
 * builds the view tree from the layout resource and hands the root to bind. bind looks up each
 * required child by ID and stops at the first one that is absent, throwing with that ID's resource
 * name; otherwise it passes all of them to the constructor. The resulting object holds only final
 * references, so every field points at the same views for its whole life and getRoot returns the
 * FrameLayout that was bound.
 */
package wee.io.accesscontrol.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import wee.io.accesscontrol.R;
import wee.io.accesscontrol.view.ui.control.RecyclerBluetoothControl;
import wee.io.accesscontrol.view.ui.control.SettingsTitleBarControl;

public final class FragmentRelayTypeBinding implements ViewBinding {
  /**
   * Root of the bound tree; bind fills it by casting the view it was given, so the layout's top
   * element must be a FrameLayout.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView fragRelayTypeImgReload;

  @NonNull
  public final RecyclerBluetoothControl fragRelayTypeListBluetooth;

  @NonNull
  public final LottieAnimationView fragRelayTypeLottieView;

  @NonNull
  public final RadioGroup fragRelayTypeRadioGroup;

  @NonNull
  public final RelativeLayout fragRelayTypeReloadAction;

  @NonNull
  public final SettingsTitleBarControl frgRelayTypeHeaderContainer;

  @NonNull
  public final ConstraintLayout frgRelayTypeInfoContainer;

  @NonNull
  public final ImageView frgRelayTypeLogo;

  @NonNull
  public final RadioButton frgRelayTypeRadBluetooth;

  @NonNull
  public final RadioButton frgRelayTypeRadBuiltIn;

  @NonNull
  public final RelativeLayout parentRadio;

  /**
   * Same object as rootView: bind casts the root a second time instead of searching for a child,
   * so changes through either field affect one view.
   */
  @NonNull
  public final FrameLayout relayParent;

  /**
   * Stores the references as given with no checks; the NonNull marks are annotations only, and
   * bind calls this only after every lookup has returned a view.
   */
  public FragmentRelayTypeBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView fragRelayTypeImgReload,
      @NonNull RecyclerBluetoothControl fragRelayTypeListBluetooth,
      @NonNull LottieAnimationView fragRelayTypeLottieView,
      @NonNull RadioGroup fragRelayTypeRadioGroup,
      @NonNull RelativeLayout fragRelayTypeReloadAction,
      @NonNull SettingsTitleBarControl frgRelayTypeHeaderContainer,
      @NonNull ConstraintLayout frgRelayTypeInfoContainer, @NonNull ImageView frgRelayTypeLogo,
      @NonNull RadioButton frgRelayTypeRadBluetooth, @NonNull RadioButton frgRelayTypeRadBuiltIn,
      @NonNull RelativeLayout parentRadio, @NonNull FrameLayout relayParent) {
    this.rootView = rootView;
    this.fragRelayTypeImgReload = fragRelayTypeImgReload;
    this.fragRelayTypeListBluetooth = fragRelayTypeListBluetooth;
    this.fragRelayTypeLottieView = fragRelayTypeLottieView;
    this.fragRelayTypeRadioGroup = fragRelayTypeRadioGroup;
    this.fragRelayTypeReloadAction = fragRelayTypeReloadAction;
    this.frgRelayTypeHeaderContainer = frgRelayTypeHeaderContainer;
    this.frgRelayTypeInfoContainer = frgRelayTypeInfoContainer;
    this.frgRelayTypeLogo = frgRelayTypeLogo;
    this.frgRelayTypeRadBluetooth = frgRelayTypeRadBluetooth;
    this.frgRelayTypeRadBuiltIn = frgRelayTypeRadBuiltIn;
    this.parentRadio = parentRadio;
    this.relayParent = relayParent;
  }

  /**
   * Returns the FrameLayout stored at construction, the same object on each call, as ViewBinding
   * requires.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates fragment_relay_type and binds it in one step; when attachToParent is true, parent
   * must be non-null because the root is added to it directly.
   */
  @NonNull
  public static FragmentRelayTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater give the root the parent's layout params, while
    // the attach decision is left to the check below.
    View root = inflater.inflate(R.layout.fragment_relay_type, parent, false);
    // Adding the view here instead of letting the inflater attach it keeps root pointing at the
    // inflated layout itself; with attach true the inflater would return the parent, which bind
    // could not use.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each required child below rootView by ID in a fixed order; a view with a matching ID
   * whose class differs from the local's declared type throws ClassCastException at the
   * assignment, since the generic lookup result is cast there.
   */
  @NonNull
  public static FragmentRelayTypeBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block sends every missing view to the same error path after the block; control
    // leaves the block without returning only through a break, because its last statement returns.
    missingId: {
      // id is set before each lookup so that, after a break, it still names the view that was not
      // found; the first absent view in this order is the one reported.
      id = R.id.frag_relay_type_img_reload;
      ImageView fragRelayTypeImgReload = ViewBindings.findChildViewById(rootView, id);
      if (fragRelayTypeImgReload == null) {
        break missingId;
      }

      id = R.id.frag_relay_type_list_bluetooth;
      RecyclerBluetoothControl fragRelayTypeListBluetooth = ViewBindings.findChildViewById(rootView, id);
      if (fragRelayTypeListBluetooth == null) {
        break missingId;
      }

      id = R.id.frag_relay_type_lottie_view;
      LottieAnimationView fragRelayTypeLottieView = ViewBindings.findChildViewById(rootView, id);
      if (fragRelayTypeLottieView == null) {
        break missingId;
      }

      id = R.id.frag_relay_type_radio_group;
      RadioGroup fragRelayTypeRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (fragRelayTypeRadioGroup == null) {
        break missingId;
      }

      id = R.id.frag_relay_type_reload_action;
      RelativeLayout fragRelayTypeReloadAction = ViewBindings.findChildViewById(rootView, id);
      if (fragRelayTypeReloadAction == null) {
        break missingId;
      }

      id = R.id.frg_relay_type_header_container;
      SettingsTitleBarControl frgRelayTypeHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (frgRelayTypeHeaderContainer == null) {
        break missingId;
      }

      id = R.id.frg_relay_type_info_container;
      ConstraintLayout frgRelayTypeInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (frgRelayTypeInfoContainer == null) {
        break missingId;
      }

      id = R.id.frg_relay_type_logo;
      ImageView frgRelayTypeLogo = ViewBindings.findChildViewById(rootView, id);
      if (frgRelayTypeLogo == null) {
        break missingId;
      }

      id = R.id.frg_relay_type_rad_bluetooth;
      RadioButton frgRelayTypeRadBluetooth = ViewBindings.findChildViewById(rootView, id);
      if (frgRelayTypeRadBluetooth == null) {
        break missingId;
      }

      id = R.id.frg_relay_type_rad_built_in;
      RadioButton frgRelayTypeRadBuiltIn = ViewBindings.findChildViewById(rootView, id);
      if (frgRelayTypeRadBuiltIn == null) {
        break missingId;
      }

      id = R.id.parent_radio;
      RelativeLayout parentRadio = ViewBindings.findChildViewById(rootView, id);
      if (parentRadio == null) {
        break missingId;
      }

      // The root needs no lookup, so this step cannot hit the missing-view path; a root that is
      // not a FrameLayout throws ClassCastException here instead.
      FrameLayout relayParent = (FrameLayout) rootView;

      return new FragmentRelayTypeBinding((FrameLayout) rootView, fragRelayTypeImgReload,
          fragRelayTypeListBluetooth, fragRelayTypeLottieView, fragRelayTypeRadioGroup,
          fragRelayTypeReloadAction, frgRelayTypeHeaderContainer, frgRelayTypeInfoContainer,
          frgRelayTypeLogo, frgRelayTypeRadBluetooth, frgRelayTypeRadBuiltIn, parentRadio,
          relayParent);
    }
    // Reached only via break. Example: if the layout lacks frg_relay_type_logo, the seven lookups
    // before it succeed, id still holds R.id.frg_relay_type_logo, and the message ends in its full
    // resource name in package:id/frg_relay_type_logo form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
