/*
 * Binds control_button_layout, whose three required views sit under a ConstraintLayout root.
 * inflate creates the view unattached and passes it to bind, which returns a binding only when
 * every view is found and otherwise throws naming the first one absent, so every field of a
 * returned binding is non-null.
 */
package wee.io.accesscontrol.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import wee.io.accesscontrol.R;

public final class ControlButtonLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout buttonControlContainer;

  @NonNull
  public final ProgressBar buttonControlProcessing;

  @NonNull
  public final TextView buttonControlText;

  private ControlButtonLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout buttonControlContainer, @NonNull ProgressBar buttonControlProcessing, @NonNull TextView buttonControlText) {
    this.rootView = rootView;
    this.buttonControlContainer = buttonControlContainer;
    this.buttonControlProcessing = buttonControlProcessing;
    this.buttonControlText = buttonControlText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControlButtonLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControlButtonLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so bind gets this layout's root; with attachToParent true a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.control_button_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControlButtonLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Example: if the progress bar is missing, the loop breaks with id set to
    // button_control_processing, and the text is never looked up.
    missingId: {
      id = R.id.button_control_container;
      FrameLayout buttonControlContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonControlContainer == null) {
        break missingId;
      }

      id = R.id.button_control_processing;
      ProgressBar buttonControlProcessing = ViewBindings.findChildViewById(rootView, id);
      if (buttonControlProcessing == null) {
        break missingId;
      }

      id = R.id.button_control_text;
      TextView buttonControlText = ViewBindings.findChildViewById(rootView, id);
      if (buttonControlText == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout.
      return new ControlButtonLayoutBinding((ConstraintLayout) rootView, buttonControlContainer, buttonControlProcessing, buttonControlText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name of the id held at the break.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
