/*
 * Binds the dialog_message_control layout, giving typed access to cancel and submit TextViews, an
 * error TextView, a password EditText, a divider held as a plain View, and description and title
 * TextViews. Callers inflate it with or without a parent, or bind an existing tree. Both inflate
 * variants end in bind, which checks seven child IDs in order and throws a NullPointerException
 * naming the first one missing. Field order in the constructor matches the lookup order in bind.
 */
package wee.io.accesscontrol.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import wee.io.accesscontrol.R;

public final class DialogMessageControlBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView buttonDialogMessageCancel;

  @NonNull
  public final TextView buttonDialogMessageSubmit;

  @NonNull
  public final TextView dialogMessageTextError;

  @NonNull
  public final EditText edittextDialogMessagePassword;

  /**
   * Typed as View, so bind accepts any kind of view under line_dialog_message, and callers get
   * only View methods unless they cast.
   */
  @NonNull
  public final View lineDialogMessage;

  @NonNull
  public final TextView textviewDialogMessageDiscription;

  @NonNull
  public final TextView textviewDialogMessageTitle;

  public DialogMessageControlBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView buttonDialogMessageCancel, @NonNull TextView buttonDialogMessageSubmit,
      @NonNull TextView dialogMessageTextError, @NonNull EditText edittextDialogMessagePassword,
      @NonNull View lineDialogMessage, @NonNull TextView textviewDialogMessageDiscription,
      @NonNull TextView textviewDialogMessageTitle) {
    this.rootView = rootView;
    this.buttonDialogMessageCancel = buttonDialogMessageCancel;
    this.buttonDialogMessageSubmit = buttonDialogMessageSubmit;
    this.dialogMessageTextError = dialogMessageTextError;
    this.edittextDialogMessagePassword = edittextDialogMessagePassword;
    this.lineDialogMessage = lineDialogMessage;
    this.textviewDialogMessageDiscription = textviewDialogMessageDiscription;
    this.textviewDialogMessageTitle = textviewDialogMessageTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMessageControlBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, root gets no layout params from a parent, so the caller
    // must place it somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMessageControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot false even when attachToParent is true keeps inflate returning the
    // layout's own root rather than the parent, which is what bind needs.
    View root = inflater.inflate(R.layout.dialog_message_control, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMessageControlBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so at a break it names the view that was not found.
    int id;
    missingId: {
      id = R.id.button_dialog_message_cancel;
      TextView buttonDialogMessageCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonDialogMessageCancel == null) {
        break missingId;
      }

      id = R.id.button_dialog_message_submit;
      TextView buttonDialogMessageSubmit = ViewBindings.findChildViewById(rootView, id);
      if (buttonDialogMessageSubmit == null) {
        break missingId;
      }

      id = R.id.dialog_message_text_error;
      TextView dialogMessageTextError = ViewBindings.findChildViewById(rootView, id);
      if (dialogMessageTextError == null) {
        break missingId;
      }

      id = R.id.edittext_dialog_message_password;
      EditText edittextDialogMessagePassword = ViewBindings.findChildViewById(rootView, id);
      if (edittextDialogMessagePassword == null) {
        break missingId;
      }

      id = R.id.line_dialog_message;
      // Because the target type is plain View, this lookup fails only when the ID is absent, never
      // because of the view's class.
      View lineDialogMessage = ViewBindings.findChildViewById(rootView, id);
      if (lineDialogMessage == null) {
        break missingId;
      }

      id = R.id.textview_dialog_message_discription;
      TextView textviewDialogMessageDiscription = ViewBindings.findChildViewById(rootView, id);
      if (textviewDialogMessageDiscription == null) {
        break missingId;
      }

      id = R.id.textview_dialog_message_title;
      TextView textviewDialogMessageTitle = ViewBindings.findChildViewById(rootView, id);
      if (textviewDialogMessageTitle == null) {
        break missingId;
      }

      // The root cast to ConstraintLayout is unchecked until here; a root of another type throws
      // ClassCastException after all seven lookups succeeded.
      return new DialogMessageControlBinding((ConstraintLayout) rootView,
          buttonDialogMessageCancel, buttonDialogMessageSubmit, dialogMessageTextError,
          edittextDialogMessagePassword, lineDialogMessage, textviewDialogMessageDiscription,
          textviewDialogMessageTitle);
    }
    // Example: if the cancel and submit TextViews exist but dialog_message_text_error does not, id
    // equals R.id.dialog_message_text_error and getResourceName turns it into the full resource
    // name shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
