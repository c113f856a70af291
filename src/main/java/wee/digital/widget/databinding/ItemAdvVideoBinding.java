/*
 * Binds a view whose root is itself the ExoPlayer PlayerView, so rootView and playerView refer to
 * the same object and bind searches no children.
 */
package wee.digital.widget.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.exoplayer2.ui.PlayerView;

public final class ItemAdvVideoBinding implements ViewBinding {
  @NonNull
  public final PlayerView rootView;

  @NonNull
  public final PlayerView playerView;

  public ItemAdvVideoBinding(@NonNull PlayerView rootView, @NonNull PlayerView playerView) {
    this.rootView = rootView;
    this.playerView = playerView;
  }

  @Override
  @NonNull
  public PlayerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAdvVideoBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a PlayerView throws ClassCastException here rather than a missing-view
    // error.
    PlayerView playerView = (PlayerView) rootView;

    return new ItemAdvVideoBinding((PlayerView) rootView, playerView);
  }
}
