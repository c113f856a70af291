/*
 * Wraps the control_settings_title layout so callers reach its back button, header container and
 * header title through typed final fields instead of repeated lookups. inflate builds the view
 * tree and passes it to bind; bind can also be called on a tree that is already inflated. bind
 * looks up each child by ID and either returns a populated instance or throws, naming the first ID
 * it could not find.
 */
package wee.io.accesscontrol.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import wee.io.accesscontrol.R;

public final class ControlSettingsTitleBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView controlSettingsTitleBtnBack;

  @NonNull
  public final ConstraintLayout controlSettingsTitleHeaderContainer;

  @NonNull
  public final TextView controlSettingsTitleHeaderTitle;

  public ControlSettingsTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView controlSettingsTitleBtnBack,
      @NonNull ConstraintLayout controlSettingsTitleHeaderContainer,
      @NonNull TextView controlSettingsTitleHeaderTitle) {
    this.rootView = rootView;
    this.controlSettingsTitleBtnBack = controlSettingsTitleBtnBack;
    this.controlSettingsTitleHeaderContainer = controlSettingsTitleHeaderContainer;
    this.controlSettingsTitleHeaderTitle = controlSettingsTitleHeaderTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControlSettingsTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater give root layout params from
    // that parent, and leaves attaching to the check below.
    View root = inflater.inflate(R.layout.control_settings_title, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, because addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControlSettingsTitleBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the ID whose
    // lookup just failed.
    int id;
    missingId: {
      id = R.id.control_settings_title_btnBack;
      ImageView controlSettingsTitleBtnBack = ViewBindings.findChildViewById(rootView, id);
      if (controlSettingsTitleBtnBack == null) {
        break missingId;
      }

      id = R.id.control_settings_title_header_container;
      ConstraintLayout controlSettingsTitleHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (controlSettingsTitleHeaderContainer == null) {
        break missingId;
      }

      id = R.id.control_settings_title_header_title;
      TextView controlSettingsTitleHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (controlSettingsTitleHeaderTitle == null) {
        break missingId;
      }

      // rootView must itself be a ConstraintLayout, or this cast throws ClassCastException even
      // though every child was found.
      return new ControlSettingsTitleBinding((ConstraintLayout) rootView,
          controlSettingsTitleBtnBack, controlSettingsTitleHeaderContainer,
          controlSettingsTitleHeaderTitle);
    }
    // Example: if the back button is found but the header container is not, id here equals
    // R.id.control_settings_title_header_container, so the message carries that resource's full
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
