/*
 * Binds the control_gate_layout: a ConstraintLayout root with a note message text, two gate text
 * views, three LinearLayoutCompat containers and a plain view. inflate builds the tree and calls
 * bind. bind resolves the seven children by id in declaration order and constructs the binding
 * only when all of them are present. Callers reach the views through the final fields and the root
 * through getRoot.
 */
package wee.io.accesscontrol.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import wee.io.accesscontrol.R;

public final class ControlGateLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView controlGateNoteMessage;

  @NonNull
  public final LinearLayoutCompat linearLayoutCompat;

  @NonNull
  public final LinearLayoutCompat linearLayoutCompat2;

  @NonNull
  public final AppCompatTextView tvGateIn;

  @NonNull
  public final AppCompatTextView tvGateOut;

  @NonNull
  public final LinearLayoutCompat vGateIn;

  /**
   * Held as a plain View, so only View methods are available without a cast, and bind accepts any
   * view class with this id.
   */
  @NonNull
  public final View view;

  public ControlGateLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView controlGateNoteMessage,
      @NonNull LinearLayoutCompat linearLayoutCompat,
      @NonNull LinearLayoutCompat linearLayoutCompat2, @NonNull AppCompatTextView tvGateIn,
      @NonNull AppCompatTextView tvGateOut, @NonNull LinearLayoutCompat vGateIn,
      @NonNull View view) {
    this.rootView = rootView;
    this.controlGateNoteMessage = controlGateNoteMessage;
    this.linearLayoutCompat = linearLayoutCompat;
    this.linearLayoutCompat2 = linearLayoutCompat2;
    this.tvGateIn = tvGateIn;
    this.tvGateOut = tvGateOut;
    this.vGateIn = vGateIn;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControlGateLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only for layout parameters; attaching is done separately below and then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.control_gate_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControlGateLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // Each lookup must pass before the next runs. For example, if only tvGateOut is missing, the
    // four earlier lookups pass and the throw reports R.id.tvGateOut; vGateIn and view are not
    // checked.
    missingId: {
      id = R.id.control_gate_note_message;
      TextView controlGateNoteMessage = ViewBindings.findChildViewById(rootView, id);
      if (controlGateNoteMessage == null) {
        break missingId;
      }

      id = R.id.linearLayoutCompat;
      LinearLayoutCompat linearLayoutCompat = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutCompat == null) {
        break missingId;
      }

      id = R.id.linearLayoutCompat2;
      LinearLayoutCompat linearLayoutCompat2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutCompat2 == null) {
        break missingId;
      }

      id = R.id.tvGateIn;
      AppCompatTextView tvGateIn = ViewBindings.findChildViewById(rootView, id);
      if (tvGateIn == null) {
        break missingId;
      }

      id = R.id.tvGateOut;
      AppCompatTextView tvGateOut = ViewBindings.findChildViewById(rootView, id);
      if (tvGateOut == null) {
        break missingId;
      }

      id = R.id.vGateIn;
      LinearLayoutCompat vGateIn = ViewBindings.findChildViewById(rootView, id);
      if (vGateIn == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast with ClassCastException.
      return new ControlGateLayoutBinding((ConstraintLayout) rootView, controlGateNoteMessage,
          linearLayoutCompat, linearLayoutCompat2, tvGateIn, tvGateOut, vGateIn, view);
    }
    // The resource name, rather than the integer id, goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
