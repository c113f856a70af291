/*
 * Binds the control_network_error2 layout, whose root ConstraintLayout is also exposed as
 * controlNetworkErrorLayout. bind needs only one lookup, for the error text view, so it uses a
 * plain if instead of a labeled block.
 */
package wee.io.accesscontrol.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import wee.io.accesscontrol.R;

public final class ControlNetworkError2Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView, since bind assigns both from the one root view.
   */
  @NonNull
  public final ConstraintLayout controlNetworkErrorLayout;

  @NonNull
  public final TextView controlNetworkErrorTextError;

  public ControlNetworkError2Binding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout controlNetworkErrorLayout,
      @NonNull TextView controlNetworkErrorTextError) {
    this.rootView = rootView;
    this.controlNetworkErrorLayout = controlNetworkErrorLayout;
    this.controlNetworkErrorTextError = controlNetworkErrorTextError;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControlNetworkError2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the root itself rather than parent, because attachToRoot is false. A true
    // attachToParent then needs a non-null parent.
    View root = inflater.inflate(R.layout.control_network_error2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControlNetworkError2Binding bind(@NonNull View rootView) {
    // The root itself serves as the error layout, so no lookup is made for it. A root that is not
    // a ConstraintLayout fails here with ClassCastException before the text view is searched.
    ConstraintLayout controlNetworkErrorLayout = (ConstraintLayout) rootView;

    int id = R.id.control_network_error_text_error;
    TextView controlNetworkErrorTextError = ViewBindings.findChildViewById(rootView, id);
    if (controlNetworkErrorTextError == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ControlNetworkError2Binding((ConstraintLayout) rootView, controlNetworkErrorLayout,
        controlNetworkErrorTextError);
  }
}
