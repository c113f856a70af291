/*
 * Binds the fragment_device_liveness_check layout, with a FrameLayout root holding an apply
 * ButtonControl, a ConstraintLayout row, a CheckBox, a SettingsTitleBarControl header and a logo
 * ImageView. inflate creates the tree and delegates to bind. bind resolves five child IDs in a
 * fixed order and either returns a populated instance or throws, naming the first missing ID.
 */
package wee.io.accesscontrol.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import wee.io.accesscontrol.R;
import wee.io.accesscontrol.view.ui.control.ButtonControl;
import wee.io.accesscontrol.view.ui.control.SettingsTitleBarControl;

public final class FragmentDeviceLivenessCheckBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ButtonControl frgDeviceLivenessBtApply;

  @NonNull
  public final ConstraintLayout frgDeviceLivenessCheckUseLiveness;

  @NonNull
  public final CheckBox frgDeviceLivenessChkBox;

  /**
   * Held as a SettingsTitleBarControl although its ID and name say header container; bind requires
   * the view under that ID to be of this class.
   */
  @NonNull
  public final SettingsTitleBarControl frgDeviceLivenessHeaderContainer;

  @NonNull
  public final ImageView frgDeviceLivenessLogo;

  public FragmentDeviceLivenessCheckBinding(@NonNull FrameLayout rootView,
      @NonNull ButtonControl frgDeviceLivenessBtApply,
      @NonNull ConstraintLayout frgDeviceLivenessCheckUseLiveness,
      @NonNull CheckBox frgDeviceLivenessChkBox,
      @NonNull SettingsTitleBarControl frgDeviceLivenessHeaderContainer,
      @NonNull ImageView frgDeviceLivenessLogo) {
    this.rootView = rootView;
    this.frgDeviceLivenessBtApply = frgDeviceLivenessBtApply;
    this.frgDeviceLivenessCheckUseLiveness = frgDeviceLivenessCheckUseLiveness;
    this.frgDeviceLivenessChkBox = frgDeviceLivenessChkBox;
    this.frgDeviceLivenessHeaderContainer = frgDeviceLivenessHeaderContainer;
    this.frgDeviceLivenessLogo = frgDeviceLivenessLogo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceLivenessCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while not attaching lets the inflater give root layout params from that
    // parent, and keeps the return value the layout's root.
    View root = inflater.inflate(R.layout.fragment_device_liveness_check, parent, false);
    if (attachToParent) {
      // Requires parent to be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceLivenessCheckBinding bind(@NonNull View rootView) {
    // Lives outside the labeled block so the code after it can report the ID that failed.
    int id;
    missingId: {
      id = R.id.frg_device_liveness_bt_apply;
      ButtonControl frgDeviceLivenessBtApply = ViewBindings.findChildViewById(rootView, id);
      if (frgDeviceLivenessBtApply == null) {
        break missingId;
      }

      id = R.id.frg_device_liveness_check_use_liveness;
      ConstraintLayout frgDeviceLivenessCheckUseLiveness = ViewBindings.findChildViewById(rootView, id);
      if (frgDeviceLivenessCheckUseLiveness == null) {
        break missingId;
      }

      id = R.id.frg_device_liveness_chk_box;
      // The CheckBox and its surrounding ConstraintLayout are separate required IDs, so each is
      // checked on its own.
      CheckBox frgDeviceLivenessChkBox = ViewBindings.findChildViewById(rootView, id);
      if (frgDeviceLivenessChkBox == null) {
        break missingId;
      }

      id = R.id.frg_device_liveness_header_container;
      SettingsTitleBarControl frgDeviceLivenessHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (frgDeviceLivenessHeaderContainer == null) {
        break missingId;
      }

      id = R.id.frg_device_liveness_logo;
      ImageView frgDeviceLivenessLogo = ViewBindings.findChildViewById(rootView, id);
      if (frgDeviceLivenessLogo == null) {
        break missingId;
      }

      // Casts rootView to FrameLayout; any other root type throws ClassCastException after all
      // five lookups have passed.
      return new FragmentDeviceLivenessCheckBinding((FrameLayout) rootView, frgDeviceLivenessBtApply,
          frgDeviceLivenessCheckUseLiveness, frgDeviceLivenessChkBox,
          frgDeviceLivenessHeaderContainer, frgDeviceLivenessLogo);
    }
    // Example: if the apply button, row and CheckBox are found but
    // frg_device_liveness_header_container is not, id holds that constant and the message carries
    // its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
