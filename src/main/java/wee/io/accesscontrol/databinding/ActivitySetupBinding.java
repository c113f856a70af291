/*
 * Binds activity_setup. inflate builds the layout unattached and passes it to bind, which looks up
 * three required views in order and returns the binding once all are found. The first absent view
 * ends the search and is reported by resource name in a NullPointerException, so a returned
 * binding has no null field.
 */
package wee.io.accesscontrol.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import wee.io.accesscontrol.view.ui.control.NetworkError2Control;
import wee.io.accesscontrol.view.ui.control.StatusBarControl;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import wee.io.accesscontrol.R;

public final class ActivitySetupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NetworkError2Control actSetupNetworkErrorControl;

  @NonNull
  public final StatusBarControl actSetupStatusBarControl;

  @NonNull
  public final FrameLayout fragmentContainerActSetup;

  private ActivitySetupBinding(@NonNull ConstraintLayout rootView, @NonNull NetworkError2Control actSetupNetworkErrorControl, @NonNull StatusBarControl actSetupStatusBarControl, @NonNull FrameLayout fragmentContainerActSetup) {
    this.rootView = rootView;
    this.actSetupNetworkErrorControl = actSetupNetworkErrorControl;
    this.actSetupStatusBarControl = actSetupStatusBarControl;
    this.fragmentContainerActSetup = fragmentContainerActSetup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so bind receives the layout root; attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_setup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetupBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first absent view. Example: if the status bar control is missing, the
    // network error control was found, id is act_setup_status_bar_control, and the container is
    // never looked up.
    missingId: {
      id = R.id.act_setup_network_error_control;
      NetworkError2Control actSetupNetworkErrorControl = ViewBindings.findChildViewById(rootView, id);
      if (actSetupNetworkErrorControl == null) {
        break missingId;
      }

      id = R.id.act_setup_status_bar_control;
      StatusBarControl actSetupStatusBarControl = ViewBindings.findChildViewById(rootView, id);
      if (actSetupStatusBarControl == null) {
        break missingId;
      }

      id = R.id.fragment_container_act_setup;
      FrameLayout fragmentContainerActSetup = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerActSetup == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root.
      return new ActivitySetupBinding((ConstraintLayout) rootView, actSetupNetworkErrorControl, actSetupStatusBarControl, fragmentContainerActSetup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so callers never receive a partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
