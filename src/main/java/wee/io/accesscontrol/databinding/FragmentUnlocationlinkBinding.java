/*
 * Maps the fragment_unlocationlink layout onto six typed child fields plus its FrameLayout root.
 * inflate creates the view tree and hands it to bind, which can also be used alone on an existing
 * tree. bind resolves each ID in a fixed order and constructs the binding only when all six are
 * found. A missing ID turns into a NullPointerException whose message carries that ID's resource
 * name.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import wee.io.accesscontrol.R;
import wee.io.accesscontrol.view.ui.control.GifIconControl;

public final class FragmentUnlocationlinkBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final CardView cardView2;

  /**
   * Looked up with frg_setup_success_message, the one ID here without the frg_un_location_link
   * prefix. Renaming that ID in the layout changes the field name too.
   */
  @NonNull
  public final TextView frgSetupSuccessMessage;

  @NonNull
  public final GifIconControl frgUnLocationLinkIcLocation;

  @NonNull
  public final ConstraintLayout frgUnLocationLinkInfoContainer;

  @NonNull
  public final ImageView frgUnLocationLinkLogo;

  @NonNull
  public final TextView frgUnLocationLinkTitle;

  /**
   * Stores the given views unchecked. Only bind guarantees each was actually found.
   */
  public FragmentUnlocationlinkBinding(@NonNull FrameLayout rootView,
      @NonNull CardView cardView2, @NonNull TextView frgSetupSuccessMessage,
      @NonNull GifIconControl frgUnLocationLinkIcLocation,
      @NonNull ConstraintLayout frgUnLocationLinkInfoContainer,
      @NonNull ImageView frgUnLocationLinkLogo, @NonNull TextView frgUnLocationLinkTitle) {
    this.rootView = rootView;
    this.cardView2 = cardView2;
    this.frgSetupSuccessMessage = frgSetupSuccessMessage;
    this.frgUnLocationLinkIcLocation = frgUnLocationLinkIcLocation;
    this.frgUnLocationLinkInfoContainer = frgUnLocationLinkInfoContainer;
    this.frgUnLocationLinkLogo = frgUnLocationLinkLogo;
    this.frgUnLocationLinkTitle = frgUnLocationLinkTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUnlocationlinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned view is the new root and not parent. When
    // attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_unlocationlink, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUnlocationlinkBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this labeled block by break is the only route to the throw below, and it happens on
    // the first lookup that returns null.
    missingId: {
      id = R.id.cardView2;
      CardView cardView2 = ViewBindings.findChildViewById(rootView, id);
      if (cardView2 == null) {
        break missingId;
      }

      id = R.id.frg_setup_success_message;
      TextView frgSetupSuccessMessage = ViewBindings.findChildViewById(rootView, id);
      if (frgSetupSuccessMessage == null) {
        break missingId;
      }

      id = R.id.frg_un_location_link_ic_location;
      GifIconControl frgUnLocationLinkIcLocation = ViewBindings.findChildViewById(rootView, id);
      if (frgUnLocationLinkIcLocation == null) {
        break missingId;
      }

      id = R.id.frg_un_location_link_info_container;
      ConstraintLayout frgUnLocationLinkInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (frgUnLocationLinkInfoContainer == null) {
        break missingId;
      }

      id = R.id.frg_un_location_link_logo;
      ImageView frgUnLocationLinkLogo = ViewBindings.findChildViewById(rootView, id);
      if (frgUnLocationLinkLogo == null) {
        break missingId;
      }

      id = R.id.frg_un_location_link_title;
      TextView frgUnLocationLinkTitle = ViewBindings.findChildViewById(rootView, id);
      if (frgUnLocationLinkTitle == null) {
        break missingId;
      }

      // Casting the root assumes the layout's top view is a FrameLayout; any other type throws a
      // ClassCastException here, after all lookups have passed.
      return new FragmentUnlocationlinkBinding((FrameLayout) rootView, cardView2,
          frgSetupSuccessMessage, frgUnLocationLinkIcLocation, frgUnLocationLinkInfoContainer,
          frgUnLocationLinkLogo, frgUnLocationLinkTitle);
    }
    // Example: with no frg_un_location_link_logo view in the tree, the break leaves id at that ID,
    // and getResourceName turns it into the name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
