/*
 * Binds the control_face_result_layout: a ConstraintLayout holding image views, a nested result
 * ConstraintLayout, a FrameLayout, a Lottie animation view, a name text, and a card with two
 * description texts. inflate creates the tree from the resource and passes its root to bind. bind
 * resolves eleven children in a fixed order and hands them to the constructor. Callers update the
 * views through the final fields and use getRoot to add the top-level container to a hierarchy.
 */
package wee.io.accesscontrol.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import wee.io.accesscontrol.R;

public final class ControlFaceResultLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView bgNotify;

  @NonNull
  public final AppCompatImageView iconNotify;

  @NonNull
  public final AppCompatImageView logoWee;

  /**
   * Unlike rootView, this nested container is located by id, so it must be a descendant of the
   * root for bind to succeed.
   */
  @NonNull
  public final ConstraintLayout resultLayout;

  @NonNull
  public final FrameLayout viewFakeFrame;

  @NonNull
  public final LottieAnimationView viewFakeFrameLoading;

  @NonNull
  public final AppCompatImageView viewIcSmile;

  @NonNull
  public final TextView viewName;

  @NonNull
  public final CardView viewState;

  @NonNull
  public final AppCompatTextView viewStateDesc;

  @NonNull
  public final AppCompatTextView viewStateSubDesc;

  /**
   * Stores the twelve references as given. bind is the path that ensures they come from one
   * inflated tree and that none is null.
   */
  public ControlFaceResultLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView bgNotify, @NonNull AppCompatImageView iconNotify,
      @NonNull AppCompatImageView logoWee, @NonNull ConstraintLayout resultLayout,
      @NonNull FrameLayout viewFakeFrame, @NonNull LottieAnimationView viewFakeFrameLoading,
      @NonNull AppCompatImageView viewIcSmile, @NonNull TextView viewName,
      @NonNull CardView viewState, @NonNull AppCompatTextView viewStateDesc,
      @NonNull AppCompatTextView viewStateSubDesc) {
    this.rootView = rootView;
    this.bgNotify = bgNotify;
    this.iconNotify = iconNotify;
    this.logoWee = logoWee;
    this.resultLayout = resultLayout;
    this.viewFakeFrame = viewFakeFrame;
    this.viewFakeFrameLoading = viewFakeFrameLoading;
    this.viewIcSmile = viewIcSmile;
    this.viewName = viewName;
    this.viewState = viewState;
    this.viewStateDesc = viewStateDesc;
    this.viewStateSubDesc = viewStateSubDesc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControlFaceResultLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout parameters. When attachToParent is
    // true, the explicit addView below needs a non-null parent.
    View root = inflater.inflate(R.layout.control_face_result_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControlFaceResultLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // Lookups run in field order and stop at the first failure. For example, if view_state is
    // missing, the first eight lookups succeed, the block exits at the ninth with id equal to
    // R.id.view_state, and the two description texts are not searched.
    missingId: {
      id = R.id.bg_notify;
      // findChildViewById is generic, so this assignment casts to the declared type. A view with
      // this id but another class throws ClassCastException rather than the missing-view
      // exception.
      AppCompatImageView bgNotify = ViewBindings.findChildViewById(rootView, id);
      if (bgNotify == null) {
        break missingId;
      }

      id = R.id.icon_notify;
      AppCompatImageView iconNotify = ViewBindings.findChildViewById(rootView, id);
      if (iconNotify == null) {
        break missingId;
      }

      id = R.id.logo_wee;
      AppCompatImageView logoWee = ViewBindings.findChildViewById(rootView, id);
      if (logoWee == null) {
        break missingId;
      }

      id = R.id.result_layout;
      ConstraintLayout resultLayout = ViewBindings.findChildViewById(rootView, id);
      if (resultLayout == null) {
        break missingId;
      }

      id = R.id.view_fake_frame;
      FrameLayout viewFakeFrame = ViewBindings.findChildViewById(rootView, id);
      if (viewFakeFrame == null) {
        break missingId;
      }

      id = R.id.view_fake_frame_loading;
      LottieAnimationView viewFakeFrameLoading = ViewBindings.findChildViewById(rootView, id);
      if (viewFakeFrameLoading == null) {
        break missingId;
      }

      id = R.id.view_ic_smile;
      AppCompatImageView viewIcSmile = ViewBindings.findChildViewById(rootView, id);
      if (viewIcSmile == null) {
        break missingId;
      }

      id = R.id.view_name;
      TextView viewName = ViewBindings.findChildViewById(rootView, id);
      if (viewName == null) {
        break missingId;
      }

      id = R.id.view_state;
      CardView viewState = ViewBindings.findChildViewById(rootView, id);
      if (viewState == null) {
        break missingId;
      }

      id = R.id.view_state_desc;
      AppCompatTextView viewStateDesc = ViewBindings.findChildViewById(rootView, id);
      if (viewStateDesc == null) {
        break missingId;
      }

      id = R.id.view_state_sub_desc;
      AppCompatTextView viewStateSubDesc = ViewBindings.findChildViewById(rootView, id);
      if (viewStateSubDesc == null) {
        break missingId;
      }

      // The layout's root element must be a ConstraintLayout for this cast to pass.
      return new ControlFaceResultLayoutBinding((ConstraintLayout) rootView, bgNotify, iconNotify,
          logoWee, resultLayout, viewFakeFrame, viewFakeFrameLoading, viewIcSmile, viewName,
          viewState, viewStateDesc, viewStateSubDesc);
    }
    // Converts the numeric id into its package:type/name form, so the message names the missing
    // view instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
