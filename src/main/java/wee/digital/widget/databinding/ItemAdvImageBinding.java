/*
 * Binds a view whose root is itself the AppCompatImageView, so rootView and advImageView are the
 * same object and bind performs no child lookup.
 */
package wee.digital.widget.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

public final class ItemAdvImageBinding implements ViewBinding {
  @NonNull
  public final AppCompatImageView rootView;

  @NonNull
  public final AppCompatImageView advImageView;

  public ItemAdvImageBinding(@NonNull AppCompatImageView rootView,
      @NonNull AppCompatImageView advImageView) {
    this.rootView = rootView;
    this.advImageView = advImageView;
  }

  @Override
  @NonNull
  public AppCompatImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAdvImageBinding bind(@NonNull View rootView) {
    // Explicit null check despite the annotation, so a null root fails with a message naming
    // rootView rather than at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    AppCompatImageView advImageView = (AppCompatImageView) rootView;

    return new ItemAdvImageBinding((AppCompatImageView) rootView, advImageView);
  }
}
