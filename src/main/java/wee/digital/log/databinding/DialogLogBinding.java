/*
 * Wraps the dialog_log layout, whose FrameLayout root contains a LinearLayoutCompat panel with a
 * RecyclerView and two text views identified as viewClear and viewClose. bind casts the root first
 * and then looks up the four children in order. The binding therefore either holds all of them or
 * throws, naming the first one absent.
 */
package wee.digital.log.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import wee.digital.log.R;

public final class DialogLogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Holds the same FrameLayout object as rootView, since bind assigns it by casting the root
   * itself.
   */
  @NonNull
  public final FrameLayout dialogLayout;

  @NonNull
  public final RecyclerView dialogRecyclerView;

  @NonNull
  public final LinearLayoutCompat dialogView;

  @NonNull
  public final AppCompatTextView viewClear;

  @NonNull
  public final AppCompatTextView viewClose;

  private DialogLogBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout dialogLayout,
      @NonNull RecyclerView dialogRecyclerView, @NonNull LinearLayoutCompat dialogView,
      @NonNull AppCompatTextView viewClear, @NonNull AppCompatTextView viewClose) {
    this.rootView = rootView;
    this.dialogLayout = dialogLayout;
    this.dialogRecyclerView = dialogRecyclerView;
    this.dialogView = dialogView;
    this.viewClear = viewClear;
    this.viewClose = viewClose;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and added to parent only on request, so bind always searches
    // from the dialog's FrameLayout root.
    View root = inflater.inflate(R.layout.dialog_log, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // The layout's own root doubles as dialogLayout, so no lookup is done for it. A root that is
      // not a FrameLayout throws ClassCastException here, before any child id is checked.
      FrameLayout dialogLayout = (FrameLayout) rootView;

      id = R.id.dialogRecyclerView;
      RecyclerView dialogRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (dialogRecyclerView == null) {
        break missingId;
      }

      id = R.id.dialogView;
      LinearLayoutCompat dialogView = ViewBindings.findChildViewById(rootView, id);
      if (dialogView == null) {
        break missingId;
      }

      id = R.id.viewClear;
      AppCompatTextView viewClear = ViewBindings.findChildViewById(rootView, id);
      if (viewClear == null) {
        break missingId;
      }

      id = R.id.viewClose;
      AppCompatTextView viewClose = ViewBindings.findChildViewById(rootView, id);
      if (viewClose == null) {
        break missingId;
      }

      return new DialogLogBinding((FrameLayout) rootView, dialogLayout, dialogRecyclerView,
          dialogView, viewClear, viewClose);
    }
    // Reached only through a break, with id naming the child that was not found, for example
    // R.id.viewClose when only the last lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
