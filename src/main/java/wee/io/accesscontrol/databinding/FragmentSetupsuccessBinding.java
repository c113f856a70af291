/*
 * Binds fragment_setupsuccess so its card, GifIconControl, info container, logo, title, message,
 * sub-message and ButtonControl are reachable as typed, final fields alongside the FrameLayout
 * root. inflate produces the views from the layout and hands the root to bind. bind resolves eight
 * IDs one after another and constructs the binding only when all are found; otherwise it throws
 * NullPointerException with the resource name of the first missing ID.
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
import wee.io.accesscontrol.view.ui.control.ButtonControl;
import wee.io.accesscontrol.view.ui.control.GifIconControl;

public final class FragmentSetupsuccessBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Resolved under this binding's root only, even though FragmentSetupfailedBinding also uses the
   * cardView2 ID.
   */
  @NonNull
  public final CardView cardView2;

  @NonNull
  public final GifIconControl frgSetupSuccessIcSuccess;

  @NonNull
  public final ConstraintLayout frgSetupSuccessInfoContainer;

  @NonNull
  public final ImageView frgSetupSuccessLogo;

  @NonNull
  public final TextView frgSetupSuccessMessage;

  @NonNull
  public final TextView frgSetupSuccessSubMessage;

  @NonNull
  public final ButtonControl frgSetupSuccessSubmit;

  @NonNull
  public final TextView frgSetupSuccessTitle;

  /**
   * Stores the eight child views and the root exactly as passed; bind is the path that guarantees
   * none is null.
   */
  public FragmentSetupsuccessBinding(@NonNull FrameLayout rootView,
      @NonNull CardView cardView2, @NonNull GifIconControl frgSetupSuccessIcSuccess,
      @NonNull ConstraintLayout frgSetupSuccessInfoContainer,
      @NonNull ImageView frgSetupSuccessLogo, @NonNull TextView frgSetupSuccessMessage,
      @NonNull TextView frgSetupSuccessSubMessage, @NonNull ButtonControl frgSetupSuccessSubmit,
      @NonNull TextView frgSetupSuccessTitle) {
    this.rootView = rootView;
    this.cardView2 = cardView2;
    this.frgSetupSuccessIcSuccess = frgSetupSuccessIcSuccess;
    this.frgSetupSuccessInfoContainer = frgSetupSuccessInfoContainer;
    this.frgSetupSuccessLogo = frgSetupSuccessLogo;
    this.frgSetupSuccessMessage = frgSetupSuccessMessage;
    this.frgSetupSuccessSubMessage = frgSetupSuccessSubMessage;
    this.frgSetupSuccessSubmit = frgSetupSuccessSubmit;
    this.frgSetupSuccessTitle = frgSetupSuccessTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates and binds in one call; a true attachToParent needs a non-null parent because the root
   * is added to it with addView.
   */
  @NonNull
  public static FragmentSetupsuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false makes the inflater return the layout root, which bind then casts
    // to FrameLayout.
    View root = inflater.inflate(R.layout.fragment_setupsuccess, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks eight IDs in a fixed order, beginning with cardView2; a view whose class differs from
   * the declared type throws ClassCastException at the assignment rather than the missing-view
   * error.
   */
  @NonNull
  public static FragmentSetupsuccessBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is written before every lookup, so a break leaves it naming the view that failed.
      id = R.id.cardView2;
      CardView cardView2 = ViewBindings.findChildViewById(rootView, id);
      if (cardView2 == null) {
        break missingId;
      }

      id = R.id.frg_setup_success_ic_success;
      GifIconControl frgSetupSuccessIcSuccess = ViewBindings.findChildViewById(rootView, id);
      if (frgSetupSuccessIcSuccess == null) {
        break missingId;
      }

      id = R.id.frg_setup_success_info_container;
      ConstraintLayout frgSetupSuccessInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (frgSetupSuccessInfoContainer == null) {
        break missingId;
      }

      id = R.id.frg_setup_success_logo;
      ImageView frgSetupSuccessLogo = ViewBindings.findChildViewById(rootView, id);
      if (frgSetupSuccessLogo == null) {
        break missingId;
      }

      id = R.id.frg_setup_success_message;
      TextView frgSetupSuccessMessage = ViewBindings.findChildViewById(rootView, id);
      if (frgSetupSuccessMessage == null) {
        break missingId;
      }

      id = R.id.frg_setup_success_sub_message;
      TextView frgSetupSuccessSubMessage = ViewBindings.findChildViewById(rootView, id);
      if (frgSetupSuccessSubMessage == null) {
        break missingId;
      }

      id = R.id.frg_setup_success_submit;
      ButtonControl frgSetupSuccessSubmit = ViewBindings.findChildViewById(rootView, id);
      if (frgSetupSuccessSubmit == null) {
        break missingId;
      }

      id = R.id.frg_setup_success_title;
      TextView frgSetupSuccessTitle = ViewBindings.findChildViewById(rootView, id);
      if (frgSetupSuccessTitle == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded; the cast fails if the layout's top element is
      // not a FrameLayout.
      return new FragmentSetupsuccessBinding((FrameLayout) rootView, cardView2,
          frgSetupSuccessIcSuccess, frgSetupSuccessInfoContainer, frgSetupSuccessLogo,
          frgSetupSuccessMessage, frgSetupSuccessSubMessage, frgSetupSuccessSubmit,
          frgSetupSuccessTitle);
    }
    // Example: a layout lacking frg_setup_success_submit passes six lookups and breaks on the
    // seventh, and getResourceName turns the stored id into the full name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
