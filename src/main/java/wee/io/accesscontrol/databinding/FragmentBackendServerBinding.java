/*
 * Binds the fragment_backend_server layout: an apply ButtonControl, three InputViewControl entries
 * named custom, dev and qc, a SettingsTitleBarControl, an ImageView and two inner
 * ConstraintLayouts. inflate creates the tree and delegates to bind. bind resolves eight child IDs
 * in a fixed order and returns a fully populated instance, or throws a NullPointerException for
 * the first ID absent from the tree. The ButtonControl, InputViewControl and
 * SettingsTitleBarControl types come from the app's own control package, so their XML tags must
 * match those classes for the typed lookups to succeed.
 */
package wee.io.accesscontrol.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import wee.io.accesscontrol.R;
import wee.io.accesscontrol.view.ui.control.ButtonControl;
import wee.io.accesscontrol.view.ui.control.InputViewControl;
import wee.io.accesscontrol.view.ui.control.SettingsTitleBarControl;

public final class FragmentBackendServerBinding implements ViewBinding {
  /**
   * The layout root; getRoot returns this same reference.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ButtonControl buttonControlBackEndServerApply;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ConstraintLayout constraintLayout2;

  /**
   * The custom, dev and qc inputs are three separate required IDs; removing any one from the
   * layout makes bind throw.
   */
  @NonNull
  public final InputViewControl fragBackendServerInputViewControlCustom;

  @NonNull
  public final InputViewControl fragBackendServerInputViewControlDev;

  @NonNull
  public final InputViewControl fragBackendServerInputViewControlQc;

  @NonNull
  public final SettingsTitleBarControl fragBackendServerSettingsTitleBarControl;

  @NonNull
  public final ImageView imageView2;

  public FragmentBackendServerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ButtonControl buttonControlBackEndServerApply,
      @NonNull ConstraintLayout constraintLayout, @NonNull ConstraintLayout constraintLayout2,
      @NonNull InputViewControl fragBackendServerInputViewControlCustom,
      @NonNull InputViewControl fragBackendServerInputViewControlDev,
      @NonNull InputViewControl fragBackendServerInputViewControlQc,
      @NonNull SettingsTitleBarControl fragBackendServerSettingsTitleBarControl,
      @NonNull ImageView imageView2) {
    this.rootView = rootView;
    this.buttonControlBackEndServerApply = buttonControlBackEndServerApply;
    this.constraintLayout = constraintLayout;
    this.constraintLayout2 = constraintLayout2;
    this.fragBackendServerInputViewControlCustom = fragBackendServerInputViewControlCustom;
    this.fragBackendServerInputViewControlDev = fragBackendServerInputViewControlDev;
    this.fragBackendServerInputViewControlQc = fragBackendServerInputViewControlQc;
    this.fragBackendServerSettingsTitleBarControl = fragBackendServerSettingsTitleBarControl;
    this.imageView2 = imageView2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBackendServerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching happens below, and only when asked.
    View root = inflater.inflate(R.layout.fragment_backend_server, parent, false);
    if (attachToParent) {
      // Needs a non-null parent, since addView is called on it without a check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBackendServerBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so the code after it still sees the ID that was being looked
    // up when the break happened.
    int id;
    missingId: {
      id = R.id.buttonControlBackEndServerApply;
      // The lookup returns whatever view has this ID; if it is not a ButtonControl, the assignment
      // throws ClassCastException rather than taking the missing-ID path.
      ButtonControl buttonControlBackEndServerApply = ViewBindings.findChildViewById(rootView, id);
      if (buttonControlBackEndServerApply == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.constraintLayout2;
      ConstraintLayout constraintLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout2 == null) {
        break missingId;
      }

      // The resource IDs use inputViewControls while the fields use inputViewControl; the field
      // names do not have to match the ID spelling.
      id = R.id.frag_backend_server_inputViewControls_custom;
      InputViewControl fragBackendServerInputViewControlCustom = ViewBindings.findChildViewById(rootView, id);
      if (fragBackendServerInputViewControlCustom == null) {
        break missingId;
      }

      id = R.id.frag_backend_server_inputViewControls_dev;
      InputViewControl fragBackendServerInputViewControlDev = ViewBindings.findChildViewById(rootView, id);
      if (fragBackendServerInputViewControlDev == null) {
        break missingId;
      }

      id = R.id.frag_backend_server_inputViewControls_qc;
      InputViewControl fragBackendServerInputViewControlQc = ViewBindings.findChildViewById(rootView, id);
      if (fragBackendServerInputViewControlQc == null) {
        break missingId;
      }

      id = R.id.frag_backend_server_settings_titleBarControl;
      // Like the other custom-control lookups, this depends on the view under this ID being a
      // SettingsTitleBarControl.
      SettingsTitleBarControl fragBackendServerSettingsTitleBarControl = ViewBindings.findChildViewById(rootView, id);
      if (fragBackendServerSettingsTitleBarControl == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order; rootView is cast to ConstraintLayout
      // and throws ClassCastException if the root has another type.
      return new FragmentBackendServerBinding((ConstraintLayout) rootView,
          buttonControlBackEndServerApply, constraintLayout, constraintLayout2,
          fragBackendServerInputViewControlCustom, fragBackendServerInputViewControlDev,
          fragBackendServerInputViewControlQc, fragBackendServerSettingsTitleBarControl,
          imageView2);
    }
    // Example: if every view up to the qc input is found but the title bar is missing, id holds
    // R.id.frag_backend_server_settings_titleBarControl, and that resource's name goes into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
