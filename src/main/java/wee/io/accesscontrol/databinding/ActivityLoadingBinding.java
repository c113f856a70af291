/*
 * Wraps activity_loading, whose ConstraintLayout root must hold one required loading control; bind
 * returns the binding or throws naming that control's id.
 */
package wee.io.accesscontrol.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.constraintlayout.widget.ConstraintLayout;
import wee.io.accesscontrol.view.ui.control.LoadingControl;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import wee.io.accesscontrol.R;

public final class ActivityLoadingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LoadingControl actWeeDoorNetworkLoading;

  private ActivityLoadingBinding(@NonNull ConstraintLayout rootView, @NonNull LoadingControl actWeeDoorNetworkLoading) {
    this.rootView = rootView;
    this.actWeeDoorNetworkLoading = actWeeDoorNetworkLoading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so bind gets the layout root itself; the view is added to the
    // parent only when attachToParent is true, and the parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoadingBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks here with id still set, and the error names that id.
    missingId: {
      id = R.id.act_wee_door_network_loading;
      LoadingControl actWeeDoorNetworkLoading = ViewBindings.findChildViewById(rootView, id);
      if (actWeeDoorNetworkLoading == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout, or this cast throws.
      return new ActivityLoadingBinding((ConstraintLayout) rootView, actWeeDoorNetworkLoading);
    }
    // With only one lookup, the message always names act_wee_door_network_loading.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
