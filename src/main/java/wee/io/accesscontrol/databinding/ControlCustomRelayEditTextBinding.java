/*
 * Binds the control_custom_relay_edit_text layout, which pairs an editable field with a text view
 * for error messages under one ConstraintLayout root. inflate creates the tree and delegates to
 * bind. bind finds both children by id and throws if either is absent; otherwise it builds the
 * binding.
 */
package wee.io.accesscontrol.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import wee.io.accesscontrol.R;

public final class ControlCustomRelayEditTextBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatEditText controlCustomRelayEditTextEditText;

  @NonNull
  public final TextView controlCustomRelayEditTextTextError;

  public ControlCustomRelayEditTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatEditText controlCustomRelayEditTextEditText,
      @NonNull TextView controlCustomRelayEditTextTextError) {
    this.rootView = rootView;
    this.controlCustomRelayEditTextEditText = controlCustomRelayEditTextEditText;
    this.controlCustomRelayEditTextTextError = controlCustomRelayEditTextTextError;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControlCustomRelayEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater only borrows parent's layout parameters. The view is
    // added by hand in the next step, which requires parent to be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.control_custom_relay_edit_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControlCustomRelayEditTextBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // Breaking out of this block skips the constructor and reaches the throw with id set to the
    // lookup that returned null. If the edit field is missing, the error view is not searched at
    // all.
    missingId: {
      id = R.id.control_custom_relay_edit_text_edit_text;
      AppCompatEditText controlCustomRelayEditTextEditText = ViewBindings.findChildViewById(rootView, id);
      if (controlCustomRelayEditTextEditText == null) {
        break missingId;
      }

      id = R.id.control_custom_relay_edit_text_text_error;
      TextView controlCustomRelayEditTextTextError = ViewBindings.findChildViewById(rootView, id);
      if (controlCustomRelayEditTextTextError == null) {
        break missingId;
      }

      // Fails with ClassCastException if the layout's root is not a ConstraintLayout.
      return new ControlCustomRelayEditTextBinding((ConstraintLayout) rootView,
          controlCustomRelayEditTextEditText, controlCustomRelayEditTextTextError);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
