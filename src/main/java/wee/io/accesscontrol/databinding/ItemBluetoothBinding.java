/*
 * Binds an item_bluetooth view tree whose top view is a LinearLayoutCompat. There is no inflate
 * method here: the caller inflates the layout and passes its root to bind. bind finds the two
 * TextViews by ID and otherwise throws.
 */
package wee.io.accesscontrol.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import wee.io.accesscontrol.R;

public final class ItemBluetoothBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final TextView itemBluetoothStatus;

  @NonNull
  public final TextView itemBluetoothTitle;

  /**
   * Refers to the same object as rootView, since bind fills both from the view it is given.
   */
  @NonNull
  public final LinearLayoutCompat itemSpinnerSelectAccountMainContainer;

  public ItemBluetoothBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TextView itemBluetoothStatus, @NonNull TextView itemBluetoothTitle,
      @NonNull LinearLayoutCompat itemSpinnerSelectAccountMainContainer) {
    this.rootView = rootView;
    this.itemBluetoothStatus = itemBluetoothStatus;
    this.itemBluetoothTitle = itemBluetoothTitle;
    this.itemSpinnerSelectAccountMainContainer = itemSpinnerSelectAccountMainContainer;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBluetoothBinding bind(@NonNull View rootView) {
    // Only the two TextViews are searched for by ID. The container is taken from the root itself,
    // so a root without that ID still binds as long as it is a LinearLayoutCompat.
    int id;
    missingId: {
      id = R.id.item_bluetooth_status;
      TextView itemBluetoothStatus = ViewBindings.findChildViewById(rootView, id);
      if (itemBluetoothStatus == null) {
        break missingId;
      }

      id = R.id.item_bluetooth_title;
      TextView itemBluetoothTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemBluetoothTitle == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if the root is another type, before the binding is
      // built.
      LinearLayoutCompat itemSpinnerSelectAccountMainContainer = (LinearLayoutCompat) rootView;

      return new ItemBluetoothBinding((LinearLayoutCompat) rootView, itemBluetoothStatus,
          itemBluetoothTitle, itemSpinnerSelectAccountMainContainer);
    }
    // Reached only when one of the two lookups returns null. id names that view in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
