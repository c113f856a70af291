/*
 * Holds typed references to the three child views of an item_software_version tree, rooted at a
 * ConstraintLayout. There is no inflate method here: callers inflate the layout themselves and
 * pass the root to bind. bind looks up item_line, then the date text, then the version text, and
 * throws on the first ID it cannot find. Once built, the fields never change.
 */
package wee.io.accesscontrol.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import wee.io.accesscontrol.R;

public final class ItemSoftwareVersionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The item_line ID is shared with FragmentSoftwareSettingsBinding. Lookups here search only
   * under this binding's root, so that other layout's view is never picked up.
   */
  @NonNull
  public final ImageView itemLine;

  @NonNull
  public final TextView textviewItemSoftwareVersionDate;

  @NonNull
  public final TextView textviewItemSoftwareVersionVersion;

  public ItemSoftwareVersionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView itemLine, @NonNull TextView textviewItemSoftwareVersionDate,
      @NonNull TextView textviewItemSoftwareVersionVersion) {
    this.rootView = rootView;
    this.itemLine = itemLine;
    this.textviewItemSoftwareVersionDate = textviewItemSoftwareVersionDate;
    this.textviewItemSoftwareVersionVersion = textviewItemSoftwareVersionVersion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSoftwareVersionBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order and break on the first null. If item_line is missing, neither
    // text view is searched.
    missingId: {
      id = R.id.item_line;
      ImageView itemLine = ViewBindings.findChildViewById(rootView, id);
      if (itemLine == null) {
        break missingId;
      }

      id = R.id.textview_item_software_version_date;
      TextView textviewItemSoftwareVersionDate = ViewBindings.findChildViewById(rootView, id);
      if (textviewItemSoftwareVersionDate == null) {
        break missingId;
      }

      id = R.id.textview_item_software_version_version;
      TextView textviewItemSoftwareVersionVersion = ViewBindings.findChildViewById(rootView, id);
      if (textviewItemSoftwareVersionVersion == null) {
        break missingId;
      }

      // Casting the root assumes a ConstraintLayout; any other type throws a ClassCastException
      // after the lookups succeed.
      return new ItemSoftwareVersionBinding((ConstraintLayout) rootView, itemLine,
          textviewItemSoftwareVersionDate, textviewItemSoftwareVersionVersion);
    }
    // id holds the ID whose lookup failed. getResourceName turns it into its full resource name
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
