/*
 * Binds the fragment_scanqrcode layout, exposing the back button, container, logo, message text,
 * overlay image and an AppCompatImageView as typed fields. inflate turns the layout into views and
 * forwards the root to bind. bind checks the six required children in turn and throws
 * NullPointerException naming the first absent one; otherwise it builds the binding with the root
 * cast to FrameLayout.
 */
package wee.io.accesscontrol.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import wee.io.accesscontrol.R;

public final class FragmentScanqrcodeBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView frgScanBarCodeBtnBack;

  @NonNull
  public final ConstraintLayout frgScanBarCodeContainer;

  @NonNull
  public final ImageView frgScanBarCodeLogo;

  @NonNull
  public final TextView frgScanBarCodeMessage;

  @NonNull
  public final ImageView frgScanBarCodeOverlayBarCode;

  @NonNull
  public final AppCompatImageView frgScanBarCodeRealsenseView;

  /**
   * Keeps each argument in its final field unchanged; bind calls it only once every lookup has
   * returned a view.
   */
  public FragmentScanqrcodeBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView frgScanBarCodeBtnBack,
      @NonNull ConstraintLayout frgScanBarCodeContainer, @NonNull ImageView frgScanBarCodeLogo,
      @NonNull TextView frgScanBarCodeMessage, @NonNull ImageView frgScanBarCodeOverlayBarCode,
      @NonNull AppCompatImageView frgScanBarCodeRealsenseView) {
    this.rootView = rootView;
    this.frgScanBarCodeBtnBack = frgScanBarCodeBtnBack;
    this.frgScanBarCodeContainer = frgScanBarCodeContainer;
    this.frgScanBarCodeLogo = frgScanBarCodeLogo;
    this.frgScanBarCodeMessage = frgScanBarCodeMessage;
    this.frgScanBarCodeOverlayBarCode = frgScanBarCodeOverlayBarCode;
    this.frgScanBarCodeRealsenseView = frgScanBarCodeRealsenseView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Builds a binding from fresh views; a true attachToParent needs a non-null parent, since
   * parent.addView runs on it.
   */
  @NonNull
  public static FragmentScanqrcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false here means the inflater returns the layout's own root rather than parent, which
    // bind requires; parent only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_scanqrcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the six children by ID in field order; if a view with one of these IDs is not of the
   * declared type, the cast at the assignment throws ClassCastException instead of the
   * missing-view error.
   */
  @NonNull
  public static FragmentScanqrcodeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each id assignment comes before its lookup, so a break leaves id on the entry that failed.
      id = R.id.frg_scan_bar_code_btn_back;
      ImageView frgScanBarCodeBtnBack = ViewBindings.findChildViewById(rootView, id);
      if (frgScanBarCodeBtnBack == null) {
        break missingId;
      }

      id = R.id.frg_scan_bar_code_container;
      ConstraintLayout frgScanBarCodeContainer = ViewBindings.findChildViewById(rootView, id);
      if (frgScanBarCodeContainer == null) {
        break missingId;
      }

      id = R.id.frg_scan_bar_code_logo;
      ImageView frgScanBarCodeLogo = ViewBindings.findChildViewById(rootView, id);
      if (frgScanBarCodeLogo == null) {
        break missingId;
      }

      id = R.id.frg_scan_bar_code_message;
      TextView frgScanBarCodeMessage = ViewBindings.findChildViewById(rootView, id);
      if (frgScanBarCodeMessage == null) {
        break missingId;
      }

      id = R.id.frg_scan_bar_code_overlay_bar_code;
      ImageView frgScanBarCodeOverlayBarCode = ViewBindings.findChildViewById(rootView, id);
      if (frgScanBarCodeOverlayBarCode == null) {
        break missingId;
      }

      id = R.id.frg_scan_bar_code_realsense_view;
      AppCompatImageView frgScanBarCodeRealsenseView = ViewBindings.findChildViewById(rootView, id);
      if (frgScanBarCodeRealsenseView == null) {
        break missingId;
      }

      // The cast of the root succeeds only if the layout's top view is a FrameLayout.
      return new FragmentScanqrcodeBinding((FrameLayout) rootView, frgScanBarCodeBtnBack,
          frgScanBarCodeContainer, frgScanBarCodeLogo, frgScanBarCodeMessage,
          frgScanBarCodeOverlayBarCode, frgScanBarCodeRealsenseView);
    }
    // Example: a layout without frg_scan_bar_code_message passes the first three lookups and
    // breaks at the fourth, and the thrown message carries that ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
