/*
 * Gives typed, already-found references to the views of the device reboot layout, so callers do
 * not repeat lookups. A caller either uses inflate, which builds the layout and passes its new
 * root to bind, or calls bind on a root that was inflated elsewhere. bind looks up each of the
 * seven required children by id and constructs the binding only when all of them are present;
 * otherwise it throws. The fields are final and are set once by the constructor.
 */
package wee.io.accesscontrol.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import wee.io.accesscontrol.R;
import wee.io.accesscontrol.view.ui.control.ButtonControl;
import wee.io.accesscontrol.view.ui.control.SettingsTitleBarControl;

public final class FragmentDeviceRebootBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout fragDeviceRebootRebootNow;

  @NonNull
  public final AppCompatEditText fragDeviceRebootTime;

  @NonNull
  public final ButtonControl frgDeviceRebootBtApply;

  @NonNull
  public final SettingsTitleBarControl frgDeviceRebootHeaderContainer;

  @NonNull
  public final ImageView frgDeviceRebootLogo;

  @NonNull
  public final ConstraintLayout frgDeviceRebootRebootTime;

  @NonNull
  public final TextView textRebootTime;

  /**
   * Stores the views exactly as given. bind calls this only after all seven lookups succeed, and
   * that is what keeps the non-null annotations true.
   */
  public FragmentDeviceRebootBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout fragDeviceRebootRebootNow,
      @NonNull AppCompatEditText fragDeviceRebootTime, @NonNull ButtonControl frgDeviceRebootBtApply,
      @NonNull SettingsTitleBarControl frgDeviceRebootHeaderContainer,
      @NonNull ImageView frgDeviceRebootLogo, @NonNull ConstraintLayout frgDeviceRebootRebootTime,
      @NonNull TextView textRebootTime) {
    this.rootView = rootView;
    this.fragDeviceRebootRebootNow = fragDeviceRebootRebootNow;
    this.fragDeviceRebootTime = fragDeviceRebootTime;
    this.frgDeviceRebootBtApply = frgDeviceRebootBtApply;
    this.frgDeviceRebootHeaderContainer = frgDeviceRebootHeaderContainer;
    this.frgDeviceRebootLogo = frgDeviceRebootLogo;
    this.frgDeviceRebootRebootTime = frgDeviceRebootRebootTime;
    this.textRebootTime = textRebootTime;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceRebootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params from parent
    // without adding the view. The add happens below, and only when asked for. If attachToParent
    // is true, parent must be non-null or addView fails.
    View root = inflater.inflate(R.layout.fragment_device_reboot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceRebootBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives every failure one exit. Each step writes the id it is about to check
    // into id. A null lookup breaks out with id still holding that value, so control falls to the
    // throw below. Reaching the return means all seven views exist.
    missingId: {
      id = R.id.frag_device_reboot_reboot_now;
      ConstraintLayout fragDeviceRebootRebootNow = ViewBindings.findChildViewById(rootView, id);
      if (fragDeviceRebootRebootNow == null) {
        break missingId;
      }

      id = R.id.frag_device_reboot_time;
      AppCompatEditText fragDeviceRebootTime = ViewBindings.findChildViewById(rootView, id);
      if (fragDeviceRebootTime == null) {
        break missingId;
      }

      id = R.id.frg_device_reboot_bt_apply;
      ButtonControl frgDeviceRebootBtApply = ViewBindings.findChildViewById(rootView, id);
      if (frgDeviceRebootBtApply == null) {
        break missingId;
      }

      id = R.id.frg_device_reboot_header_container;
      SettingsTitleBarControl frgDeviceRebootHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (frgDeviceRebootHeaderContainer == null) {
        break missingId;
      }

      id = R.id.frg_device_reboot_logo;
      ImageView frgDeviceRebootLogo = ViewBindings.findChildViewById(rootView, id);
      if (frgDeviceRebootLogo == null) {
        break missingId;
      }

      id = R.id.frg_device_reboot_reboot_time;
      ConstraintLayout frgDeviceRebootRebootTime = ViewBindings.findChildViewById(rootView, id);
      if (frgDeviceRebootRebootTime == null) {
        break missingId;
      }

      id = R.id.text_reboot_time;
      TextView textRebootTime = ViewBindings.findChildViewById(rootView, id);
      if (textRebootTime == null) {
        break missingId;
      }

      // rootView must itself be a FrameLayout, or this cast throws ClassCastException even though
      // every child was found. The two ConstraintLayout arguments share a type, so swapping them
      // would still compile.
      return new FragmentDeviceRebootBinding((FrameLayout) rootView, fragDeviceRebootRebootNow,
          fragDeviceRebootTime, frgDeviceRebootBtApply, frgDeviceRebootHeaderContainer,
          frgDeviceRebootLogo, frgDeviceRebootRebootTime, textRebootTime);
    }
    // getResourceName turns the numeric id into its full resource name for the message. For
    // example, if only the logo is absent, the message ends with id/frg_device_reboot_logo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
