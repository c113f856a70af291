/*
 * Gives typed access to the six child views of the fragment_software_settings layout, whose top
 * view is a FrameLayout. inflate creates the view tree and passes it to bind, and bind can also be
 * called directly on an existing tree. bind looks the children up by ID in a fixed order. It
 * builds the binding only once every child is present; otherwise it throws, naming the first ID it
 * could not find.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import wee.io.accesscontrol.R;
import wee.io.accesscontrol.view.ui.control.SettingsTitleBarControl;

public final class FragmentSoftwareSettingsBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout fragSoftWareClearData;

  @NonNull
  public final SettingsTitleBarControl fragSoftWareTitleBar;

  @NonNull
  public final ConstraintLayout fragSoftWareUpdateRollback;

  @NonNull
  public final ImageView imageView2;

  /**
   * The item_line ID is also looked up by ItemSoftwareVersionBinding. Each bind searches only
   * under the view it is given, so the two lookups never reach into each other's trees.
   */
  @NonNull
  public final ImageView itemLine;

  @NonNull
  public final TextView textViewSoftwareVersionUpdateRollback;

  public FragmentSoftwareSettingsBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout fragSoftWareClearData,
      @NonNull SettingsTitleBarControl fragSoftWareTitleBar,
      @NonNull ConstraintLayout fragSoftWareUpdateRollback, @NonNull ImageView imageView2,
      @NonNull ImageView itemLine,
      @NonNull TextView textViewSoftwareVersionUpdateRollback) {
    this.rootView = rootView;
    this.fragSoftWareClearData = fragSoftWareClearData;
    this.fragSoftWareTitleBar = fragSoftWareTitleBar;
    this.fragSoftWareUpdateRollback = fragSoftWareUpdateRollback;
    this.imageView2 = imageView2;
    this.itemLine = itemLine;
    this.textViewSoftwareVersionUpdateRollback = textViewSoftwareVersionUpdateRollback;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Returns whatever bind returns, so a layout lacking any of the six IDs makes inflate throw too.
   * When attachToParent is true, addView runs before bind, so the half-bound view stays attached
   * to parent after that exception.
   */
  @NonNull
  public static FragmentSoftwareSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_software_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSoftwareSettingsBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so when the block is left early it names exactly the view
    // that was missing.
    missingId: {
      id = R.id.frag_soft_ware_clear_data;
      ConstraintLayout fragSoftWareClearData = ViewBindings.findChildViewById(rootView, id);
      if (fragSoftWareClearData == null) {
        break missingId;
      }

      id = R.id.frag_soft_ware_title_bar;
      SettingsTitleBarControl fragSoftWareTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (fragSoftWareTitleBar == null) {
        break missingId;
      }

      id = R.id.frag_soft_ware_update_rollback;
      ConstraintLayout fragSoftWareUpdateRollback = ViewBindings.findChildViewById(rootView, id);
      if (fragSoftWareUpdateRollback == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.item_line;
      ImageView itemLine = ViewBindings.findChildViewById(rootView, id);
      if (itemLine == null) {
        break missingId;
      }

      id = R.id.textView_software_version_update_rollback;
      TextView textViewSoftwareVersionUpdateRollback = ViewBindings.findChildViewById(rootView, id);
      if (textViewSoftwareVersionUpdateRollback == null) {
        break missingId;
      }

      // None of the lookups above depend on the type of the root, so a root that is not a
      // FrameLayout only shows up here, as a ClassCastException.
      return new FragmentSoftwareSettingsBinding((FrameLayout) rootView, fragSoftWareClearData,
          fragSoftWareTitleBar, fragSoftWareUpdateRollback, imageView2, itemLine,
          textViewSoftwareVersionUpdateRollback);
    }
    // Reached only through a break. For example, a missing frag_soft_ware_title_bar gives a
    // message ending in that ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
