/*
 * Wraps the control_statusbar_layout view tree with typed fields for a container, a TextClock, a
 * version TextView and a Barrier, and exposes the root under two names. inflate creates the tree
 * and delegates to bind. bind checks four child IDs in a fixed order and throws on the first one
 * it cannot find, so an instance returned by bind has no null field.
 */
package wee.io.accesscontrol.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import wee.io.accesscontrol.R;

public final class ControlStatusbarLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout statusBarControlContainer;

  /**
   * When the instance comes from bind, this is the same object as rootView, because bind takes it
   * from the root rather than looking it up.
   */
  @NonNull
  public final ConstraintLayout statusBarControlParent;

  @NonNull
  public final TextClock statusBarControlTimeText;

  @NonNull
  public final TextView statusBarControlVersion;

  @NonNull
  public final Barrier viewBarrier;

  public ControlStatusbarLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout statusBarControlContainer,
      @NonNull ConstraintLayout statusBarControlParent, @NonNull TextClock statusBarControlTimeText,
      @NonNull TextView statusBarControlVersion, @NonNull Barrier viewBarrier) {
    this.rootView = rootView;
    this.statusBarControlContainer = statusBarControlContainer;
    this.statusBarControlParent = statusBarControlParent;
    this.statusBarControlTimeText = statusBarControlTimeText;
    this.statusBarControlVersion = statusBarControlVersion;
    this.viewBarrier = viewBarrier;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControlStatusbarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can derive layout params for root; attaching is
    // left to the explicit addView below.
    View root = inflater.inflate(R.layout.control_statusbar_layout, parent, false);
    if (attachToParent) {
      // Fails with a NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControlStatusbarLayoutBinding bind(@NonNull View rootView) {
    // Holds the most recent ID tried, so the code after the labeled block can report which lookup
    // broke out.
    int id;
    missingId: {
      id = R.id.statusBarControlContainer;
      ConstraintLayout statusBarControlContainer = ViewBindings.findChildViewById(rootView, id);
      if (statusBarControlContainer == null) {
        break missingId;
      }

      // This step does no lookup and leaves id unchanged, so it cannot trigger the missing-ID
      // path; it throws ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout statusBarControlParent = (ConstraintLayout) rootView;

      id = R.id.statusBarControlTimeText;
      TextClock statusBarControlTimeText = ViewBindings.findChildViewById(rootView, id);
      if (statusBarControlTimeText == null) {
        break missingId;
      }

      id = R.id.statusBarControlVersion;
      TextView statusBarControlVersion = ViewBindings.findChildViewById(rootView, id);
      if (statusBarControlVersion == null) {
        break missingId;
      }

      id = R.id.view_barrier;
      // The Barrier is found by ID like any other child, so the layout must give it the
      // view_barrier ID or bind fails.
      Barrier viewBarrier = ViewBindings.findChildViewById(rootView, id);
      if (viewBarrier == null) {
        break missingId;
      }

      return new ControlStatusbarLayoutBinding((ConstraintLayout) rootView,
          statusBarControlContainer, statusBarControlParent, statusBarControlTimeText,
          statusBarControlVersion, viewBarrier);
    }
    // Example: if the container, clock and version are found but view_barrier is not, id still
    // holds R.id.view_barrier, and its resource name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
