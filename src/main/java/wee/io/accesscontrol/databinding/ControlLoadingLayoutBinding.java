/*
 * Binds the control_loading_layout, whose root is a LinearLayout rather than a ConstraintLayout.
 * The root holds a label, a ContentLoadingProgressBar and a FrameLayout. inflate builds the tree
 * and calls bind. bind finds the three children by id and constructs the binding, or throws with
 * the first missing id.
 */
package wee.io.accesscontrol.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import wee.io.accesscontrol.R;

public final class ControlLoadingLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView loadingLabel;

  @NonNull
  public final ContentLoadingProgressBar loadingProgress;

  @NonNull
  public final FrameLayout loadingView;

  public ControlLoadingLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView loadingLabel,
      @NonNull ContentLoadingProgressBar loadingProgress, @NonNull FrameLayout loadingView) {
    this.rootView = rootView;
    this.loadingLabel = loadingLabel;
    this.loadingProgress = loadingProgress;
    this.loadingView = loadingView;
  }

  /**
   * Returns the LinearLayout type, narrowing ViewBinding's View return so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControlLoadingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters only. Attaching is done below, so a true attachToParent
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.control_loading_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControlLoadingLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // Lookups stop at the first null: label, then progress bar, then frame.
    missingId: {
      id = R.id.loading_label;
      AppCompatTextView loadingLabel = ViewBindings.findChildViewById(rootView, id);
      if (loadingLabel == null) {
        break missingId;
      }

      id = R.id.loading_progress;
      ContentLoadingProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.loading_view;
      FrameLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // Requires the layout's root element to be a LinearLayout; a root of another type fails with
      // ClassCastException.
      return new ControlLoadingLayoutBinding((LinearLayout) rootView, loadingLabel, loadingProgress,
          loadingView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
