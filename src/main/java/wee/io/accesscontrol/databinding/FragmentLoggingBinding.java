/*
 * Binds the views of the fragment_logging layout to typed final fields. inflate builds the tree
 * detached, attaches it only when asked, and delegates to bind, which looks up five children by id
 * in order and throws NullPointerException naming the first id not found. The root must be a
 * FrameLayout and is stored as both rootView and frgLoggingParent.
 */
package wee.io.accesscontrol.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import wee.io.accesscontrol.R;
import wee.io.accesscontrol.view.ui.control.ButtonControl;
import wee.io.accesscontrol.view.ui.control.InputViewControl;
import wee.io.accesscontrol.view.ui.control.SettingsTitleBarControl;

public final class FragmentLoggingBinding implements ViewBinding {
  /**
   * Top view of the inflated layout, returned by getRoot and shared with frgLoggingParent.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final InputViewControl fragLoggingBasic;

  @NonNull
  public final ButtonControl fragLoggingButtonControlApply;

  @NonNull
  public final InputViewControl fragLoggingDebug;

  @NonNull
  public final ImageView fragLoggingLogo;

  @NonNull
  public final SettingsTitleBarControl fragLoggingSettingsTitleBarControl;

  /**
   * Filled from the root itself rather than by id lookup, so it is always the same instance as
   * rootView.
   */
  @NonNull
  public final FrameLayout frgLoggingParent;

  public FragmentLoggingBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull InputViewControl fragLoggingBasic,
      @NonNull ButtonControl fragLoggingButtonControlApply,
      @NonNull InputViewControl fragLoggingDebug, @NonNull ImageView fragLoggingLogo,
      @NonNull SettingsTitleBarControl fragLoggingSettingsTitleBarControl,
      @NonNull FrameLayout frgLoggingParent) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.fragLoggingBasic = fragLoggingBasic;
    this.fragLoggingButtonControlApply = fragLoggingButtonControlApply;
    this.fragLoggingDebug = fragLoggingDebug;
    this.fragLoggingLogo = fragLoggingLogo;
    this.fragLoggingSettingsTitleBarControl = fragLoggingSettingsTitleBarControl;
    this.frgLoggingParent = frgLoggingParent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoggingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the parent shape layout params while
    // attachment stays under the flag below.
    View root = inflater.inflate(R.layout.fragment_logging, parent, false);
    // When this flag is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoggingBinding bind(@NonNull View rootView) {
    // Keeps the last id tried, so the message after a failed lookup names the view that broke the
    // chain.
    int id;
    // A break from this block skips construction and reaches the throw; only a full set of lookups
    // returns from inside.
    missingId: {
      id = R.id.constraintLayout;
      // Searches the root's descendants, not the root, and casts the match to the declared type,
      // so a view of another class with this id throws ClassCastException.
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.fragLoggingBasic;
      InputViewControl fragLoggingBasic = ViewBindings.findChildViewById(rootView, id);
      if (fragLoggingBasic == null) {
        break missingId;
      }

      id = R.id.fragLoggingButtonControlApply;
      ButtonControl fragLoggingButtonControlApply = ViewBindings.findChildViewById(rootView, id);
      if (fragLoggingButtonControlApply == null) {
        break missingId;
      }

      id = R.id.fragLoggingDebug;
      InputViewControl fragLoggingDebug = ViewBindings.findChildViewById(rootView, id);
      if (fragLoggingDebug == null) {
        break missingId;
      }

      id = R.id.fragLoggingLogo;
      ImageView fragLoggingLogo = ViewBindings.findChildViewById(rootView, id);
      if (fragLoggingLogo == null) {
        break missingId;
      }

      id = R.id.fragLoggingSettingsTitleBarControl;
      SettingsTitleBarControl fragLoggingSettingsTitleBarControl = ViewBindings.findChildViewById(rootView, id);
      if (fragLoggingSettingsTitleBarControl == null) {
        break missingId;
      }

      // The root cannot be found by the child search, so it is cast directly; a root that is not a
      // FrameLayout throws ClassCastException here.
      FrameLayout frgLoggingParent = (FrameLayout) rootView;

      return new FragmentLoggingBinding((FrameLayout) rootView, constraintLayout, fragLoggingBasic,
          fragLoggingButtonControlApply, fragLoggingDebug, fragLoggingLogo,
          fragLoggingSettingsTitleBarControl, frgLoggingParent);
    }
    // Turns the stored id into its resource name; if fragLoggingDebug is missing, the four earlier
    // lookups succeeded and id still holds R.id.fragLoggingDebug.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
