/*
 * Binds the control_gif_icon layout: a ConstraintLayout root holding a card view and an image
 * view. inflate creates the tree and passes it to bind. bind looks up both children and constructs
 * the binding, or throws naming the first id it cannot find.
 */
package wee.io.accesscontrol.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import wee.io.accesscontrol.R;

public final class ControlGifIconBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CardView controlGifIconCardView;

  @NonNull
  public final AppCompatImageView imageView;

  public ControlGifIconBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView controlGifIconCardView, @NonNull AppCompatImageView imageView) {
    this.rootView = rootView;
    this.controlGifIconCardView = controlGifIconCardView;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControlGifIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps parent's layout parameters on the new root; a true
    // attachToParent then requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.control_gif_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControlGifIconBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // If the card view is absent, the block exits at once and image_view is not looked up, so one
    // call reports only one missing id.
    missingId: {
      id = R.id.control_gif_icon_card_view;
      CardView controlGifIconCardView = ViewBindings.findChildViewById(rootView, id);
      if (controlGifIconCardView == null) {
        break missingId;
      }

      id = R.id.image_view;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // Requires the layout's root element to be a ConstraintLayout.
      return new ControlGifIconBinding((ConstraintLayout) rootView, controlGifIconCardView,
          imageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
