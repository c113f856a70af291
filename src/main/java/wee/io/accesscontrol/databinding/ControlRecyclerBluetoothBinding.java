/*
 * Binds the control_recycler_bluetooth layout, whose only element is a RecyclerView acting both as
 * the root and as recyclerViewBluetoothDevice. bind makes no child lookups; it checks the argument
 * for null and casts it.
 */
package wee.io.accesscontrol.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import wee.io.accesscontrol.R;

public final class ControlRecyclerBluetoothBinding implements ViewBinding {
  @NonNull
  public final RecyclerView rootView;

  @NonNull
  public final RecyclerView recyclerViewBluetoothDevice;

  public ControlRecyclerBluetoothBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView recyclerViewBluetoothDevice) {
    this.rootView = rootView;
    this.recyclerViewBluetoothDevice = recyclerViewBluetoothDevice;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ControlRecyclerBluetoothBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.control_recycler_bluetooth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControlRecyclerBluetoothBinding bind(@NonNull View rootView) {
    // With no child lookups there is no missing-id path, so a null argument is reported here by
    // parameter name instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the list itself. A root of another view class fails this cast with
    // ClassCastException.
    RecyclerView recyclerViewBluetoothDevice = (RecyclerView) rootView;

    return new ControlRecyclerBluetoothBinding((RecyclerView) rootView,
        recyclerViewBluetoothDevice);
  }
}
