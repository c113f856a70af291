/*
 * Binds control_custom_edit_text, which needs an edit text and an error text under a
 * ConstraintLayout root. inflate builds the view unattached and passes it to bind, which returns
 * the binding when both are found or throws naming the first one absent.
 */
package wee.io.accesscontrol.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import wee.io.accesscontrol.R;

public final class ControlCustomEditTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText controlCustomEditTextEditText;

  @NonNull
  public final TextView controlCustomEditTextTextError;

  private ControlCustomEditTextBinding(@NonNull ConstraintLayout rootView, @NonNull EditText controlCustomEditTextEditText, @NonNull TextView controlCustomEditTextTextError) {
    this.rootView = rootView;
    this.controlCustomEditTextEditText = controlCustomEditTextEditText;
    this.controlCustomEditTextTextError = controlCustomEditTextTextError;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControlCustomEditTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControlCustomEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so bind gets this layout's root; with attachToParent true the
    // parent must not be null.
    View root = inflater.inflate(R.layout.control_custom_edit_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControlCustomEditTextBinding bind(@NonNull View rootView) {
    int id;
    // Example: if the edit text is missing, the break comes with id set to
    // control_custom_edit_text_edit_text, and the error text is not looked up.
    missingId: {
      id = R.id.control_custom_edit_text_edit_text;
      EditText controlCustomEditTextEditText = ViewBindings.findChildViewById(rootView, id);
      if (controlCustomEditTextEditText == null) {
        break missingId;
      }

      id = R.id.control_custom_edit_text_text_error;
      TextView controlCustomEditTextTextError = ViewBindings.findChildViewById(rootView, id);
      if (controlCustomEditTextTextError == null) {
        break missingId;
      }

      // Any root other than a ConstraintLayout makes this cast throw.
      return new ControlCustomEditTextBinding((ConstraintLayout) rootView, controlCustomEditTextEditText, controlCustomEditTextTextError);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so no partial binding is returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
