/*
 * Ties the control_custom_item_view layout to typed fields. inflate builds the view tree from the
 * layout resource and hands its root to bind. bind looks up five required children and passes
 * them, with the root, to the constructor. Callers then use getRoot to place the item, and use the
 * public fields to set its icons, texts and underline without further lookups.
 */
package wee.io.accesscontrol.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import wee.io.accesscontrol.R;

public final class ControlCustomItemViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView controlCustomItemIcon;

  @NonNull
  public final ImageView controlCustomItemIconEnd;

  @NonNull
  public final TextView controlCustomItemSubTextView;

  @NonNull
  public final TextView controlCustomItemText;

  @NonNull
  public final View controlCustomItemUnderLine;

  public ControlCustomItemViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView controlCustomItemIcon, @NonNull ImageView controlCustomItemIconEnd,
      @NonNull TextView controlCustomItemSubTextView, @NonNull TextView controlCustomItemText,
      @NonNull View controlCustomItemUnderLine) {
    this.rootView = rootView;
    this.controlCustomItemIcon = controlCustomItemIcon;
    this.controlCustomItemIconEnd = controlCustomItemIconEnd;
    this.controlCustomItemSubTextView = controlCustomItemSubTextView;
    this.controlCustomItemText = controlCustomItemText;
    this.controlCustomItemUnderLine = controlCustomItemUnderLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControlCustomItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false gives the root layout parameters from
    // parent but leaves it detached, so the returned view is the item itself. Attaching happens
    // below, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.control_custom_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControlCustomItemViewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // A failed lookup breaks out of this block and skips the constructor, with id still holding
    // the missing view's id. For example, if only control_custom_item_icon_end is absent, the
    // first lookup passes and the message names that second id.
    missingId: {
      id = R.id.control_custom_item_icon;
      ImageView controlCustomItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (controlCustomItemIcon == null) {
        break missingId;
      }

      id = R.id.control_custom_item_icon_end;
      ImageView controlCustomItemIconEnd = ViewBindings.findChildViewById(rootView, id);
      if (controlCustomItemIconEnd == null) {
        break missingId;
      }

      id = R.id.control_custom_item_sub_text_view;
      TextView controlCustomItemSubTextView = ViewBindings.findChildViewById(rootView, id);
      if (controlCustomItemSubTextView == null) {
        break missingId;
      }

      id = R.id.control_custom_item_text;
      TextView controlCustomItemText = ViewBindings.findChildViewById(rootView, id);
      if (controlCustomItemText == null) {
        break missingId;
      }

      id = R.id.control_custom_item_under_line;
      View controlCustomItemUnderLine = ViewBindings.findChildViewById(rootView, id);
      if (controlCustomItemUnderLine == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout; any other root type
      // fails here with ClassCastException.
      return new ControlCustomItemViewBinding((ConstraintLayout) rootView, controlCustomItemIcon,
          controlCustomItemIconEnd, controlCustomItemSubTextView, controlCustomItemText,
          controlCustomItemUnderLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
