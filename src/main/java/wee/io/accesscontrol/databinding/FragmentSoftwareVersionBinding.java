/*
 * Binds the four child views of the fragment_software_version layout to typed fields under a
 * FrameLayout root. inflate builds the tree and delegates to bind, which looks up each child by ID
 * in order. bind stops at the first ID it cannot find and throws a NullPointerException naming it;
 * otherwise it calls the constructor, which only stores the references.
 */
package wee.io.accesscontrol.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import wee.io.accesscontrol.R;
import wee.io.accesscontrol.view.ui.control.SettingsTitleBarControl;

public final class FragmentSoftwareVersionBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ProgressBar fragSoftwareProcessing;

  @NonNull
  public final RecyclerView fragSoftwareVerRecyclerView;

  @NonNull
  public final SettingsTitleBarControl fragSoftwareVerSettingsTitleBarControl;

  @NonNull
  public final ImageView imageView2;

  /**
   * Keeps the references exactly as passed. Callers going through bind get views that were each
   * confirmed non-null.
   */
  public FragmentSoftwareVersionBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar fragSoftwareProcessing,
      @NonNull RecyclerView fragSoftwareVerRecyclerView,
      @NonNull SettingsTitleBarControl fragSoftwareVerSettingsTitleBarControl,
      @NonNull ImageView imageView2) {
    this.rootView = rootView;
    this.fragSoftwareProcessing = fragSoftwareProcessing;
    this.fragSoftwareVerRecyclerView = fragSoftwareVerRecyclerView;
    this.fragSoftwareVerSettingsTitleBarControl = fragSoftwareVerSettingsTitleBarControl;
    this.imageView2 = imageView2;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSoftwareVersionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root gets fitting layout parameters. The view is added to
    // parent by hand, and only when attachToParent is true, which then requires parent to be
    // non-null.
    View root = inflater.inflate(R.layout.fragment_software_version, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSoftwareVersionBinding bind(@NonNull View rootView) {
    int id;
    // The first null lookup breaks out to the throw below, skipping the checks after it. For
    // example, a missing frag_software_ver_recyclerView means the title bar and imageView2 are
    // never searched.
    missingId: {
      id = R.id.frag_software_processing;
      ProgressBar fragSoftwareProcessing = ViewBindings.findChildViewById(rootView, id);
      if (fragSoftwareProcessing == null) {
        break missingId;
      }

      id = R.id.frag_software_ver_recyclerView;
      RecyclerView fragSoftwareVerRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (fragSoftwareVerRecyclerView == null) {
        break missingId;
      }

      id = R.id.frag_software_ver_settingsTitleBarControl;
      SettingsTitleBarControl fragSoftwareVerSettingsTitleBarControl = ViewBindings.findChildViewById(rootView, id);
      if (fragSoftwareVerSettingsTitleBarControl == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      // The cast to FrameLayout is unchecked, so bind also fails if the root view has another
      // type.
      return new FragmentSoftwareVersionBinding((FrameLayout) rootView, fragSoftwareProcessing,
          fragSoftwareVerRecyclerView, fragSoftwareVerSettingsTitleBarControl, imageView2);
    }
    // id still holds the last ID tried, which is the one that failed, so the message points at it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
