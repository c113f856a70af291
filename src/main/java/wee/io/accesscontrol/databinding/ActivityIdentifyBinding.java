/*
 * Holds typed references to the views of activity_identify. inflate builds the layout and passes
 * it to bind, which looks up each required child by id and either returns the binding or throws
 * naming the first id it could not find. Every field is set once in the private constructor, so a
 * returned binding never has a null view.
 */
package wee.io.accesscontrol.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import wee.io.accesscontrol.view.ui.control.NetworkError2Control;
import wee.io.accesscontrol.view.ui.control.StatusBarControl;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import wee.io.accesscontrol.R;

public final class ActivityIdentifyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NetworkError2Control actIdentifyNetworkErrorControl;

  @NonNull
  public final StatusBarControl actIdentifyStatusBarControl;

  @NonNull
  public final TextView frgIdentifyLocation;

  @NonNull
  public final FrameLayout identifyFrameFragment;

  private ActivityIdentifyBinding(@NonNull ConstraintLayout rootView, @NonNull NetworkError2Control actIdentifyNetworkErrorControl, @NonNull StatusBarControl actIdentifyStatusBarControl, @NonNull TextView frgIdentifyLocation, @NonNull FrameLayout identifyFrameFragment) {
    this.rootView = rootView;
    this.actIdentifyNetworkErrorControl = actIdentifyNetworkErrorControl;
    this.actIdentifyStatusBarControl = actIdentifyStatusBarControl;
    this.frgIdentifyLocation = frgIdentifyLocation;
    this.identifyFrameFragment = identifyFrameFragment;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIdentifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIdentifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so bind always gets the layout's own root, not the parent; with
    // attachToParent true the parent must not be null.
    View root = inflater.inflate(R.layout.activity_identify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIdentifyBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block while id still holds the id it was looking for,
    // so the code after the block can name the absent view.
    missingId: {
      id = R.id.act_identify_network_error_control;
      NetworkError2Control actIdentifyNetworkErrorControl = ViewBindings.findChildViewById(rootView, id);
      if (actIdentifyNetworkErrorControl == null) {
        break missingId;
      }

      id = R.id.act_identify_status_bar_control;
      StatusBarControl actIdentifyStatusBarControl = ViewBindings.findChildViewById(rootView, id);
      if (actIdentifyStatusBarControl == null) {
        break missingId;
      }

      id = R.id.frg_identify_location;
      TextView frgIdentifyLocation = ViewBindings.findChildViewById(rootView, id);
      if (frgIdentifyLocation == null) {
        break missingId;
      }

      id = R.id.identify_frame_fragment;
      FrameLayout identifyFrameFragment = ViewBindings.findChildViewById(rootView, id);
      if (identifyFrameFragment == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root throws
      // ClassCastException here.
      return new ActivityIdentifyBinding((ConstraintLayout) rootView, actIdentifyNetworkErrorControl, actIdentifyStatusBarControl, frgIdentifyLocation, identifyFrameFragment);
    }
    // getResourceName gives package, type and entry, such as
    // wee.io.accesscontrol:id/frg_identify_location.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
