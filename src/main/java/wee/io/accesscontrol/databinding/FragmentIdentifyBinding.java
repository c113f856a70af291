/*
 * Binds the views of the fragment_identify layout to typed final fields so callers can reach them
 * without repeated lookups. inflate builds the view tree detached, attaches it to the parent only
 * if asked, then hands the root to bind. bind looks up each required child by id in a fixed order
 * and, only when every one is found, passes them with the root to the constructor. The root must
 * be a ConstraintLayout and fills both rootView and frgIdentifyMainContainer. The first child not
 * found stops the lookup and raises NullPointerException naming that id.
 */
package wee.io.accesscontrol.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;

import wee.io.accesscontrol.R;
import wee.io.accesscontrol.palm.PalmGuideView;
import wee.io.accesscontrol.view.ui.camera.GraphicOverlayTracking;
import wee.io.accesscontrol.view.ui.control.FaceResultControl;

public final class FragmentIdentifyBinding implements ViewBinding {
  /**
   * Top view of the inflated layout, returned by getRoot; bind stores this same object in
   * frgIdentifyMainContainer too.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ViewPager2 frgIdentifyAdvPager;

  @NonNull
  public final ConstraintLayout frgIdentifyContentContainer;

  @NonNull
  public final LottieAnimationView frgIdentifyFaceDetectJson;

  @NonNull
  public final GraphicOverlayTracking frgIdentifyFaceTrackingOverlay;

  @NonNull
  public final TextView frgIdentifyLocation;

  @NonNull
  public final ImageView frgIdentifyLogo;

  @NonNull
  public final LottieAnimationView frgIdentifyMagicJson;

  /**
   * Not a looked-up child but the root view cast again, so it is always the same instance as
   * rootView.
   */
  @NonNull
  public final ConstraintLayout frgIdentifyMainContainer;

  @NonNull
  public final PalmGuideView frgIdentifyPalmGuide;

  @NonNull
  public final AppCompatImageView frgIdentifyRealsenseFacingControl;

  @NonNull
  public final ConstraintLayout frgIdentifyWelcome;

  @NonNull
  public final TextView txtOfflineCheckIn;

  @NonNull
  public final TextView txtPalmStatus;

  @NonNull
  public final TextView txtVersion;

  @NonNull
  public final View viewEnroll;

  @NonNull
  public final FaceResultControl viewFaceResultControl;

  @NonNull
  public final AppCompatTextView viewHeader;

  @NonNull
  public final View viewHttp;

  /**
   * Stores each reference as given and checks nothing itself, so non-null and correctly typed
   * arguments depend on bind or on whoever calls it directly.
   */
  public FragmentIdentifyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewPager2 frgIdentifyAdvPager,
      @NonNull ConstraintLayout frgIdentifyContentContainer,
      @NonNull LottieAnimationView frgIdentifyFaceDetectJson,
      @NonNull GraphicOverlayTracking frgIdentifyFaceTrackingOverlay,
      @NonNull TextView frgIdentifyLocation, @NonNull ImageView frgIdentifyLogo,
      @NonNull LottieAnimationView frgIdentifyMagicJson,
      @NonNull ConstraintLayout frgIdentifyMainContainer,
      @NonNull PalmGuideView frgIdentifyPalmGuide,
      @NonNull AppCompatImageView frgIdentifyRealsenseFacingControl,
      @NonNull ConstraintLayout frgIdentifyWelcome, @NonNull TextView txtOfflineCheckIn,
      @NonNull TextView txtPalmStatus, @NonNull TextView txtVersion, @NonNull View viewEnroll,
      @NonNull FaceResultControl viewFaceResultControl, @NonNull AppCompatTextView viewHeader,
      @NonNull View viewHttp) {
    this.rootView = rootView;
    this.frgIdentifyAdvPager = frgIdentifyAdvPager;
    this.frgIdentifyContentContainer = frgIdentifyContentContainer;
    this.frgIdentifyFaceDetectJson = frgIdentifyFaceDetectJson;
    this.frgIdentifyFaceTrackingOverlay = frgIdentifyFaceTrackingOverlay;
    this.frgIdentifyLocation = frgIdentifyLocation;
    this.frgIdentifyLogo = frgIdentifyLogo;
    this.frgIdentifyMagicJson = frgIdentifyMagicJson;
    this.frgIdentifyMainContainer = frgIdentifyMainContainer;
    this.frgIdentifyPalmGuide = frgIdentifyPalmGuide;
    this.frgIdentifyRealsenseFacingControl = frgIdentifyRealsenseFacingControl;
    this.frgIdentifyWelcome = frgIdentifyWelcome;
    this.txtOfflineCheckIn = txtOfflineCheckIn;
    this.txtPalmStatus = txtPalmStatus;
    this.txtVersion = txtVersion;
    this.viewEnroll = viewEnroll;
    this.viewFaceResultControl = viewFaceResultControl;
    this.viewHeader = viewHeader;
    this.viewHttp = viewHttp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIdentifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater derive layout params from the
    // parent while the view stays detached, leaving attachment to the flag below.
    View root = inflater.inflate(R.layout.fragment_identify, parent, false);
    // With attachToParent true, parent must be non-null because it is dereferenced here; with
    // false, a null parent is accepted.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIdentifyBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup most recently tried, so after a break it names exactly the view
    // that was not found.
    int id;
    // Any failed lookup breaks out of this labeled block, skipping construction and falling
    // through to the throw below; full success returns from inside it.
    missingId: {
      id = R.id.frgIdentifyAdvPager;
      // findChildViewById searches the root's children, not the root itself, and the result is
      // cast to the declared type, so a view with this id but another class throws
      // ClassCastException rather than yielding null.
      ViewPager2 frgIdentifyAdvPager = ViewBindings.findChildViewById(rootView, id);
      if (frgIdentifyAdvPager == null) {
        break missingId;
      }

      id = R.id.frgIdentifyContentContainer;
      ConstraintLayout frgIdentifyContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (frgIdentifyContentContainer == null) {
        break missingId;
      }

      id = R.id.frgIdentifyFaceDetectJson;
      LottieAnimationView frgIdentifyFaceDetectJson = ViewBindings.findChildViewById(rootView, id);
      if (frgIdentifyFaceDetectJson == null) {
        break missingId;
      }

      id = R.id.frgIdentifyFaceTrackingOverlay;
      GraphicOverlayTracking frgIdentifyFaceTrackingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (frgIdentifyFaceTrackingOverlay == null) {
        break missingId;
      }

      id = R.id.frgIdentifyLocation;
      TextView frgIdentifyLocation = ViewBindings.findChildViewById(rootView, id);
      if (frgIdentifyLocation == null) {
        break missingId;
      }

      id = R.id.frgIdentifyLogo;
      ImageView frgIdentifyLogo = ViewBindings.findChildViewById(rootView, id);
      if (frgIdentifyLogo == null) {
        break missingId;
      }

      id = R.id.frgIdentifyMagicJson;
      LottieAnimationView frgIdentifyMagicJson = ViewBindings.findChildViewById(rootView, id);
      if (frgIdentifyMagicJson == null) {
        break missingId;
      }

      // Taken by casting the root instead of by id, because the child search never matches the
      // root; a root that is not a ConstraintLayout throws ClassCastException here, before the
      // remaining lookups run.
      ConstraintLayout frgIdentifyMainContainer = (ConstraintLayout) rootView;

      id = R.id.frgIdentifyPalmGuide;
      PalmGuideView frgIdentifyPalmGuide = ViewBindings.findChildViewById(rootView, id);
      if (frgIdentifyPalmGuide == null) {
        break missingId;
      }

      id = R.id.frgIdentifyRealsenseFacingControl;
      AppCompatImageView frgIdentifyRealsenseFacingControl = ViewBindings.findChildViewById(rootView, id);
      if (frgIdentifyRealsenseFacingControl == null) {
        break missingId;
      }

      id = R.id.frgIdentifyWelcome;
      ConstraintLayout frgIdentifyWelcome = ViewBindings.findChildViewById(rootView, id);
      if (frgIdentifyWelcome == null) {
        break missingId;
      }

      id = R.id.txtOfflineCheckIn;
      TextView txtOfflineCheckIn = ViewBindings.findChildViewById(rootView, id);
      if (txtOfflineCheckIn == null) {
        break missingId;
      }

      id = R.id.txtPalmStatus;
      TextView txtPalmStatus = ViewBindings.findChildViewById(rootView, id);
      if (txtPalmStatus == null) {
        break missingId;
      }

      id = R.id.txtVersion;
      TextView txtVersion = ViewBindings.findChildViewById(rootView, id);
      if (txtVersion == null) {
        break missingId;
      }

      id = R.id.viewEnroll;
      View viewEnroll = ViewBindings.findChildViewById(rootView, id);
      if (viewEnroll == null) {
        break missingId;
      }

      id = R.id.viewFaceResultControl;
      FaceResultControl viewFaceResultControl = ViewBindings.findChildViewById(rootView, id);
      if (viewFaceResultControl == null) {
        break missingId;
      }

      id = R.id.viewHeader;
      AppCompatTextView viewHeader = ViewBindings.findChildViewById(rootView, id);
      if (viewHeader == null) {
        break missingId;
      }

      id = R.id.viewHttp;
      View viewHttp = ViewBindings.findChildViewById(rootView, id);
      if (viewHttp == null) {
        break missingId;
      }

      // Reached only after all seventeen id lookups succeed, so no argument passed here is null.
      return new FragmentIdentifyBinding((ConstraintLayout) rootView, frgIdentifyAdvPager,
          frgIdentifyContentContainer, frgIdentifyFaceDetectJson, frgIdentifyFaceTrackingOverlay,
          frgIdentifyLocation, frgIdentifyLogo, frgIdentifyMagicJson, frgIdentifyMainContainer,
          frgIdentifyPalmGuide, frgIdentifyRealsenseFacingControl, frgIdentifyWelcome,
          txtOfflineCheckIn, txtPalmStatus, txtVersion, viewEnroll, viewFaceResultControl,
          viewHeader, viewHttp);
    }
    // Converts the failing id into its full resource name; for example, if txtVersion is absent
    // after the twelve lookups before it succeed, id still holds R.id.txtVersion and the message
    // names it.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning a partial binding guarantees every field of any returned
    // binding is non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
