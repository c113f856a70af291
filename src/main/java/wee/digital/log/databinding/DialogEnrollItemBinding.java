/*
 * Wraps the dialog_enroll_item layout, a LinearLayoutCompat row with text views for a name, a
 * size, a detect value and an enroll value. The inflate overloads both delegate to bind. bind
 * checks textViewDetect, textViewEnroll, textViewName and textViewSize in that order and throws on
 * the first one absent, so a returned binding always has all four views.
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

public final class DialogEnrollItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatTextView textViewDetect;

  @NonNull
  public final AppCompatTextView textViewEnroll;

  @NonNull
  public final AppCompatTextView textViewName;

  @NonNull
  public final AppCompatTextView textViewSize;

  /**
   * Private and reached only from bind, so callers cannot build a binding with views from another
   * layout.
   */
  private DialogEnrollItemBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatTextView textViewDetect, @NonNull AppCompatTextView textViewEnroll,
      @NonNull AppCompatTextView textViewName, @NonNull AppCompatTextView textViewSize) {
    this.rootView = rootView;
    this.textViewDetect = textViewDetect;
    this.textViewEnroll = textViewEnroll;
    this.textViewName = textViewName;
    this.textViewSize = textViewSize;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEnrollItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attachment, so the caller must add getRoot()
    // to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEnrollItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached during inflation; when attachToParent is true it is added
    // afterwards, and bind then searches from this item root, not from parent.
    View root = inflater.inflate(R.layout.dialog_enroll_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEnrollItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.textViewDetect;
      AppCompatTextView textViewDetect = ViewBindings.findChildViewById(rootView, id);
      if (textViewDetect == null) {
        break missingId;
      }

      id = R.id.textViewEnroll;
      AppCompatTextView textViewEnroll = ViewBindings.findChildViewById(rootView, id);
      if (textViewEnroll == null) {
        break missingId;
      }

      id = R.id.textViewName;
      AppCompatTextView textViewName = ViewBindings.findChildViewById(rootView, id);
      if (textViewName == null) {
        break missingId;
      }

      id = R.id.textViewSize;
      AppCompatTextView textViewSize = ViewBindings.findChildViewById(rootView, id);
      if (textViewSize == null) {
        break missingId;
      }

      // The unchecked cast requires the layout's root to be a LinearLayoutCompat.
      return new DialogEnrollItemBinding((LinearLayoutCompat) rootView, textViewDetect,
          textViewEnroll, textViewName, textViewSize);
    }
    // Reached only through a break, with id set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
