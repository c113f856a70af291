/*
 * Gives callers typed references to the views of the fragment_setupwelcome layout, so they do not
 * have to look each one up themselves. A caller either calls inflate, which builds the layout and
 * passes the new root to bind, or calls bind on a view tree it already has. bind finds the eight
 * child views by ID, and the constructor stores them with the root in final fields. The object
 * never changes after that, and getRoot hands back the FrameLayout at the top of the layout.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import wee.io.accesscontrol.R;
import wee.io.accesscontrol.view.ui.control.ButtonControl;

public final class FragmentSetupwelcomeBinding implements ViewBinding {
  /**
   * Top view of the layout. bind casts the view it is given to FrameLayout, so a layout with
   * another type of top view fails there with a ClassCastException.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ButtonControl frgSetupWelcomeAppSetting;

  @NonNull
  public final ImageView frgSetupWelcomeIcTitle;

  @NonNull
  public final ConstraintLayout frgSetupWelcomeInfoContainer;

  @NonNull
  public final TextView frgSetupWelcomeMessage;

  @NonNull
  public final ButtonControl frgSetupWelcomeSubmit;

  @NonNull
  public final TextView frgSetupWelcomeTitle;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView img;

  /**
   * Stores the views as given and checks none of them. bind is the path that confirms every view
   * was found before it calls this.
   */
  public FragmentSetupwelcomeBinding(@NonNull FrameLayout rootView,
      @NonNull ButtonControl frgSetupWelcomeAppSetting,
      @NonNull ImageView frgSetupWelcomeIcTitle,
      @NonNull ConstraintLayout frgSetupWelcomeInfoContainer,
      @NonNull TextView frgSetupWelcomeMessage, @NonNull ButtonControl frgSetupWelcomeSubmit,
      @NonNull TextView frgSetupWelcomeTitle, @NonNull ImageView imageView2,
      @NonNull ImageView img) {
    this.rootView = rootView;
    this.frgSetupWelcomeAppSetting = frgSetupWelcomeAppSetting;
    this.frgSetupWelcomeIcTitle = frgSetupWelcomeIcTitle;
    this.frgSetupWelcomeInfoContainer = frgSetupWelcomeInfoContainer;
    this.frgSetupWelcomeMessage = frgSetupWelcomeMessage;
    this.frgSetupWelcomeSubmit = frgSetupWelcomeSubmit;
    this.frgSetupWelcomeTitle = frgSetupWelcomeTitle;
    this.imageView2 = imageView2;
    this.img = img;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToRoot false so the new view comes back rather than the parent, while
   * parent is still passed so the root's layout parameters can be built from it. Attaching, when
   * asked for, is done by hand afterwards. If attachToParent is true, parent must not be null or
   * addView throws.
   */
  @NonNull
  public static FragmentSetupwelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_setupwelcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSetupwelcomeBinding bind(@NonNull View rootView) {
    // Holds the ID of the view being looked up, so after a break it still names the one that was
    // not found.
    int id;
    // Each lookup leaves this labeled block on its first null result, so views later in the
    // sequence are not searched. Reaching the return means all eight lookups succeeded.
    missingId: {
      id = R.id.frg_setup_welcome_app_setting;
      ButtonControl frgSetupWelcomeAppSetting = ViewBindings.findChildViewById(rootView, id);
      if (frgSetupWelcomeAppSetting == null) {
        break missingId;
      }

      id = R.id.frg_setup_welcome_ic_title;
      ImageView frgSetupWelcomeIcTitle = ViewBindings.findChildViewById(rootView, id);
      if (frgSetupWelcomeIcTitle == null) {
        break missingId;
      }

      id = R.id.frg_setup_welcome_info_container;
      ConstraintLayout frgSetupWelcomeInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (frgSetupWelcomeInfoContainer == null) {
        break missingId;
      }

      id = R.id.frg_setup_welcome_message;
      TextView frgSetupWelcomeMessage = ViewBindings.findChildViewById(rootView, id);
      if (frgSetupWelcomeMessage == null) {
        break missingId;
      }

      id = R.id.frg_setup_welcome_submit;
      ButtonControl frgSetupWelcomeSubmit = ViewBindings.findChildViewById(rootView, id);
      if (frgSetupWelcomeSubmit == null) {
        break missingId;
      }

      id = R.id.frg_setup_welcome_title;
      TextView frgSetupWelcomeTitle = ViewBindings.findChildViewById(rootView, id);
      if (frgSetupWelcomeTitle == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      return new FragmentSetupwelcomeBinding((FrameLayout) rootView, frgSetupWelcomeAppSetting,
          frgSetupWelcomeIcTitle, frgSetupWelcomeInfoContainer, frgSetupWelcomeMessage,
          frgSetupWelcomeSubmit, frgSetupWelcomeTitle, imageView2, img);
    }
    // Example: if the tree has no frg_setup_welcome_message view, the break leaves id set to that
    // ID. getResourceName expands it to its "package:id/frg_setup_welcome_message" form, and the
    // exception message ends with that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
