/*
 * Binds fragment_security_log, exposing three CustomItemViewControl rows, a
 * SettingsTitleBarControl header and an image view as final fields on top of the FrameLayout root.
 * Callers reach it through inflate, which inflates the layout and calls bind, or through bind
 * directly on an existing view. bind either returns a fully populated binding or throws
 * NullPointerException naming the first ID it could not find.
 */
package wee.io.accesscontrol.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import wee.io.accesscontrol.R;
import wee.io.accesscontrol.view.ui.control.SettingsTitleBarControl;
import wee.io.accesscontrol.view.ui.custom.CustomItemViewControl;

public final class FragmentSecurityLogBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final CustomItemViewControl fragSecurityLogItemBackend;

  @NonNull
  public final CustomItemViewControl fragSecurityLogItemChangePsw;

  @NonNull
  public final CustomItemViewControl fragSecurityLogItemLogging;

  @NonNull
  public final SettingsTitleBarControl fragSecurityLogSettingsTitleBarControl;

  @NonNull
  public final ImageView imageView2;

  /**
   * Plain assignment of each reference; no view is looked up or checked here.
   */
  public FragmentSecurityLogBinding(@NonNull FrameLayout rootView,
      @NonNull CustomItemViewControl fragSecurityLogItemBackend,
      @NonNull CustomItemViewControl fragSecurityLogItemChangePsw,
      @NonNull CustomItemViewControl fragSecurityLogItemLogging,
      @NonNull SettingsTitleBarControl fragSecurityLogSettingsTitleBarControl,
      @NonNull ImageView imageView2) {
    this.rootView = rootView;
    this.fragSecurityLogItemBackend = fragSecurityLogItemBackend;
    this.fragSecurityLogItemChangePsw = fragSecurityLogItemChangePsw;
    this.fragSecurityLogItemLogging = fragSecurityLogItemLogging;
    this.fragSecurityLogSettingsTitleBarControl = fragSecurityLogSettingsTitleBarControl;
    this.imageView2 = imageView2;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Goes from layout resource to binding in one call; parent may be null only when attachToParent
   * is false, since parent.addView would otherwise run on null.
   */
  @NonNull
  public static FragmentSecurityLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false the inflater returns the inflated layout root, not parent, so bind
    // receives the view it expects to cast.
    View root = inflater.inflate(R.layout.fragment_security_log, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches below rootView for five IDs in order and stops at the first missing one; a view of
   * the wrong class fails with ClassCastException at its assignment instead.
   */
  @NonNull
  public static FragmentSecurityLogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is updated before each lookup, which lets the error path after the block report which
      // view failed.
      id = R.id.frag_security_log_item_backend;
      CustomItemViewControl fragSecurityLogItemBackend = ViewBindings.findChildViewById(rootView, id);
      if (fragSecurityLogItemBackend == null) {
        break missingId;
      }

      id = R.id.frag_security_log_item_change_psw;
      CustomItemViewControl fragSecurityLogItemChangePsw = ViewBindings.findChildViewById(rootView, id);
      if (fragSecurityLogItemChangePsw == null) {
        break missingId;
      }

      id = R.id.frag_security_log_item_logging;
      CustomItemViewControl fragSecurityLogItemLogging = ViewBindings.findChildViewById(rootView, id);
      if (fragSecurityLogItemLogging == null) {
        break missingId;
      }

      id = R.id.frag_security_log_settings_title_bar_control;
      SettingsTitleBarControl fragSecurityLogSettingsTitleBarControl = ViewBindings.findChildViewById(rootView, id);
      if (fragSecurityLogSettingsTitleBarControl == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the cast requires a FrameLayout root.
      return new FragmentSecurityLogBinding((FrameLayout) rootView, fragSecurityLogItemBackend,
          fragSecurityLogItemChangePsw, fragSecurityLogItemLogging,
          fragSecurityLogSettingsTitleBarControl, imageView2);
    }
    // Example: if frag_security_log_item_logging is absent, the first two lookups succeed, id
    // holds its ID, and getResourceName supplies the full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
