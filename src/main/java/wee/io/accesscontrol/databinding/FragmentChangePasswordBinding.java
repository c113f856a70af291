/*
 * Binds the fragment_change_password layout, whose root is a FrameLayout, exposing an inner
 * ConstraintLayout, an apply ButtonControl, three InputViewControl fields for the current, new and
 * retyped passwords, a logo ImageView, a SettingsTitleBarControl and an error TextView. inflate
 * creates the tree and passes it to bind. bind checks eight child IDs in a fixed order. It returns
 * an instance only when all eight are present and the root is a FrameLayout; otherwise it throws,
 * and for a missing view the message names the first absent ID.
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
import wee.io.accesscontrol.view.ui.control.ButtonControl;
import wee.io.accesscontrol.view.ui.control.InputViewControl;
import wee.io.accesscontrol.view.ui.control.SettingsTitleBarControl;

public final class FragmentChangePasswordBinding implements ViewBinding {
  /**
   * Unlike the ConstraintLayout roots of the other settings screens here, this root is a
   * FrameLayout, and getRoot is declared to return that type.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ButtonControl fragChangePasswordButtonControlApply;

  /**
   * The current, new and retyped password inputs are separate required views; bind fails if any
   * one of them is missing.
   */
  @NonNull
  public final InputViewControl fragChangePasswordInputViewControlCurrentPassword;

  @NonNull
  public final InputViewControl fragChangePasswordInputViewControlNewPassword;

  @NonNull
  public final InputViewControl fragChangePasswordInputViewControlReTypeNewPassword;

  @NonNull
  public final ImageView fragChangePasswordLogo;

  @NonNull
  public final SettingsTitleBarControl fragChangePasswordSettingsTitleBarControl;

  @NonNull
  public final TextView fragChangePasswordTextViewError;

  public FragmentChangePasswordBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout constraintLayout,
      @NonNull ButtonControl fragChangePasswordButtonControlApply,
      @NonNull InputViewControl fragChangePasswordInputViewControlCurrentPassword,
      @NonNull InputViewControl fragChangePasswordInputViewControlNewPassword,
      @NonNull InputViewControl fragChangePasswordInputViewControlReTypeNewPassword,
      @NonNull ImageView fragChangePasswordLogo,
      @NonNull SettingsTitleBarControl fragChangePasswordSettingsTitleBarControl,
      @NonNull TextView fragChangePasswordTextViewError) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.fragChangePasswordButtonControlApply = fragChangePasswordButtonControlApply;
    this.fragChangePasswordInputViewControlCurrentPassword = fragChangePasswordInputViewControlCurrentPassword;
    this.fragChangePasswordInputViewControlNewPassword = fragChangePasswordInputViewControlNewPassword;
    this.fragChangePasswordInputViewControlReTypeNewPassword = fragChangePasswordInputViewControlReTypeNewPassword;
    this.fragChangePasswordLogo = fragChangePasswordLogo;
    this.fragChangePasswordSettingsTitleBarControl = fragChangePasswordSettingsTitleBarControl;
    this.fragChangePasswordTextViewError = fragChangePasswordTextViewError;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the layout params of root here; whether root joins parent is decided by
    // the flag below.
    View root = inflater.inflate(R.layout.fragment_change_password, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, and then parent must not be null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChangePasswordBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so the reporting code after the block always receives the ID of
    // the lookup that failed.
    int id;
    missingId: {
      // R.id.constraintLayout is the same ID constant FragmentBackendServerBinding uses; each
      // binding searches only the tree under its own rootView, so the two lookups do not
      // interfere.
      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.frag_change_password_buttonControl_apply;
      ButtonControl fragChangePasswordButtonControlApply = ViewBindings.findChildViewById(rootView, id);
      if (fragChangePasswordButtonControlApply == null) {
        break missingId;
      }

      id = R.id.frag_change_password_inputViewControl_current_password;
      InputViewControl fragChangePasswordInputViewControlCurrentPassword = ViewBindings.findChildViewById(rootView, id);
      if (fragChangePasswordInputViewControlCurrentPassword == null) {
        break missingId;
      }

      id = R.id.frag_change_password_inputViewControl_new_password;
      InputViewControl fragChangePasswordInputViewControlNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (fragChangePasswordInputViewControlNewPassword == null) {
        break missingId;
      }

      id = R.id.frag_change_password_inputViewControl_re_type_new_password;
      // The retyped-password input must also be an InputViewControl, or this assignment throws
      // ClassCastException instead of reporting a missing ID.
      InputViewControl fragChangePasswordInputViewControlReTypeNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (fragChangePasswordInputViewControlReTypeNewPassword == null) {
        break missingId;
      }

      id = R.id.frag_change_password_logo;
      ImageView fragChangePasswordLogo = ViewBindings.findChildViewById(rootView, id);
      if (fragChangePasswordLogo == null) {
        break missingId;
      }

      id = R.id.frag_change_password_settings_titleBarControl;
      SettingsTitleBarControl fragChangePasswordSettingsTitleBarControl = ViewBindings.findChildViewById(rootView, id);
      if (fragChangePasswordSettingsTitleBarControl == null) {
        break missingId;
      }

      id = R.id.frag_change_password_textView_error;
      TextView fragChangePasswordTextViewError = ViewBindings.findChildViewById(rootView, id);
      if (fragChangePasswordTextViewError == null) {
        break missingId;
      }

      // rootView is cast to FrameLayout; a layout whose root is a ConstraintLayout would throw
      // ClassCastException here even though every child was found.
      return new FragmentChangePasswordBinding((FrameLayout) rootView, constraintLayout,
          fragChangePasswordButtonControlApply, fragChangePasswordInputViewControlCurrentPassword,
          fragChangePasswordInputViewControlNewPassword,
          fragChangePasswordInputViewControlReTypeNewPassword, fragChangePasswordLogo,
          fragChangePasswordSettingsTitleBarControl, fragChangePasswordTextViewError);
    }
    // Example: if the three inputs are found but frag_change_password_logo is missing, the break
    // leaves id at R.id.frag_change_password_logo, and getResourceName expands it into the full
    // name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
