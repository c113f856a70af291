/*
 * Wraps the dialog_crash_item layout, a LinearLayoutCompat with text views for a title, a cause
 * and a trace. Inflating routes through bind, which resolves textViewCause, textViewTitle and
 * textViewTrace in that order. It stops at the first one missing and reports its resource name in
 * a NullPointerException.
 */
package wee.digital.log.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import wee.digital.log.R;

public final class DialogCrashItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatTextView textViewCause;

  @NonNull
  public final AppCompatTextView textViewTitle;

  @NonNull
  public final AppCompatTextView textViewTrace;

  /**
   * Only bind calls this, so every field is a non-null view found under the same root.
   */
  private DialogCrashItemBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatTextView textViewCause, @NonNull AppCompatTextView textViewTitle,
      @NonNull AppCompatTextView textViewTrace) {
    this.rootView = rootView;
    this.textViewCause = textViewCause;
    this.textViewTitle = textViewTitle;
    this.textViewTrace = textViewTrace;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCrashItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCrashItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so inflation can size the root from it. Attaching is done by hand
    // afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_crash_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCrashItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.textViewCause;
      AppCompatTextView textViewCause = ViewBindings.findChildViewById(rootView, id);
      if (textViewCause == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      // For example, if the cause view is found but this one is not, id still holds
      // R.id.textViewTitle at the break, and the error names textViewTitle.
      AppCompatTextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.textViewTrace;
      AppCompatTextView textViewTrace = ViewBindings.findChildViewById(rootView, id);
      if (textViewTrace == null) {
        break missingId;
      }

      // Casts the root without a check, so bind expects a view inflated from this layout.
      return new DialogCrashItemBinding((LinearLayoutCompat) rootView, textViewCause, textViewTitle,
          textViewTrace);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
