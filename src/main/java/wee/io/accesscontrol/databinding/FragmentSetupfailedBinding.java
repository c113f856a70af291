/*
 * Binds fragment_setupfailed, exposing a card, title, message and sub-message texts, a
 * GifIconControl, a cancel text, a ButtonControl, a logo and an info container as final typed
 * fields on the FrameLayout root. inflate creates the views from the layout and passes the root to
 * bind. bind looks up nine children by ID in a fixed order and either constructs the binding or
 * throws NullPointerException with the resource name of the first ID that has no view.
 * FragmentSetupsuccessBinding has the same shape and also binds a cardView2 ID, but has no cancel
 * text.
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

public final class FragmentSetupfailedBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Found by the cardView2 ID, which FragmentSetupsuccessBinding also looks up; each binding
   * resolves it under its own root only.
   */
  @NonNull
  public final CardView cardView2;

  @NonNull
  public final TextView frgSetupFailedCancel;

  @NonNull
  public final GifIconControl frgSetupFailedIcFailed;

  @NonNull
  public final ConstraintLayout frgSetupFailedInfoContainer;

  @NonNull
  public final ImageView frgSetupFailedLogo;

  @NonNull
  public final TextView frgSetupFailedMessage;

  @NonNull
  public final TextView frgSetupFailedSubMessage;

  @NonNull
  public final ButtonControl frgSetupFailedSubmit;

  @NonNull
  public final TextView frgSetupFailedTitle;

  /**
   * Takes the ten views in the order bind passes them and stores them without checks.
   */
  public FragmentSetupfailedBinding(@NonNull FrameLayout rootView, @NonNull CardView cardView2,
      @NonNull TextView frgSetupFailedCancel, @NonNull GifIconControl frgSetupFailedIcFailed,
      @NonNull ConstraintLayout frgSetupFailedInfoContainer,
      @NonNull ImageView frgSetupFailedLogo, @NonNull TextView frgSetupFailedMessage,
      @NonNull TextView frgSetupFailedSubMessage, @NonNull ButtonControl frgSetupFailedSubmit,
      @NonNull TextView frgSetupFailedTitle) {
    this.rootView = rootView;
    this.cardView2 = cardView2;
    this.frgSetupFailedCancel = frgSetupFailedCancel;
    this.frgSetupFailedIcFailed = frgSetupFailedIcFailed;
    this.frgSetupFailedInfoContainer = frgSetupFailedInfoContainer;
    this.frgSetupFailedLogo = frgSetupFailedLogo;
    this.frgSetupFailedMessage = frgSetupFailedMessage;
    this.frgSetupFailedSubMessage = frgSetupFailedSubMessage;
    this.frgSetupFailedSubmit = frgSetupFailedSubmit;
    this.frgSetupFailedTitle = frgSetupFailedTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Returns a binding for newly inflated views; a true attachToParent requires a non-null parent,
   * which receives the root through addView.
   */
  @NonNull
  public static FragmentSetupfailedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives the root the parent's layout params while still
    // returning the root itself for bind.
    View root = inflater.inflate(R.layout.fragment_setupfailed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Finds nine required children below rootView; the order of the checks decides which ID appears
   * in the error when several are absent.
   */
  @NonNull
  public static FragmentSetupfailedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Assigning id before each lookup keeps it pointing at the view being searched for, which
      // the error path after the block relies on.
      id = R.id.cardView2;
      CardView cardView2 = ViewBindings.findChildViewById(rootView, id);
      if (cardView2 == null) {
        break missingId;
      }

      id = R.id.frg_setup_failed_cancel;
      TextView frgSetupFailedCancel = ViewBindings.findChildViewById(rootView, id);
      if (frgSetupFailedCancel == null) {
        break missingId;
      }

      id = R.id.frg_setup_failed_ic_failed;
      GifIconControl frgSetupFailedIcFailed = ViewBindings.findChildViewById(rootView, id);
      if (frgSetupFailedIcFailed == null) {
        break missingId;
      }

      id = R.id.frg_setup_failed_info_container;
      ConstraintLayout frgSetupFailedInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (frgSetupFailedInfoContainer == null) {
        break missingId;
      }

      id = R.id.frg_setup_failed_logo;
      ImageView frgSetupFailedLogo = ViewBindings.findChildViewById(rootView, id);
      if (frgSetupFailedLogo == null) {
        break missingId;
      }

      id = R.id.frg_setup_failed_message;
      TextView frgSetupFailedMessage = ViewBindings.findChildViewById(rootView, id);
      if (frgSetupFailedMessage == null) {
        break missingId;
      }

      id = R.id.frg_setup_failed_sub_message;
      TextView frgSetupFailedSubMessage = ViewBindings.findChildViewById(rootView, id);
      if (frgSetupFailedSubMessage == null) {
        break missingId;
      }

      id = R.id.frg_setup_failed_submit;
      ButtonControl frgSetupFailedSubmit = ViewBindings.findChildViewById(rootView, id);
      if (frgSetupFailedSubmit == null) {
        break missingId;
      }

      id = R.id.frg_setup_failed_title;
      TextView frgSetupFailedTitle = ViewBindings.findChildViewById(rootView, id);
      if (frgSetupFailedTitle == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned views; the root must be a FrameLayout or this
      // cast throws.
      return new FragmentSetupfailedBinding((FrameLayout) rootView, cardView2, frgSetupFailedCancel,
          frgSetupFailedIcFailed, frgSetupFailedInfoContainer, frgSetupFailedLogo,
          frgSetupFailedMessage, frgSetupFailedSubMessage, frgSetupFailedSubmit, frgSetupFailedTitle);
    }
    // Example: if both frg_setup_failed_cancel and frg_setup_failed_title are absent, the search
    // breaks at cancel, the second check, so only cancel's resource name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
