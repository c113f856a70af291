/*
 * Builds an eased fade-in from fully transparent to opaque, attaches it to a view, and hides that
 * view until the fade ends, then shows it and runs an optional callback.
 */
package wee.io.accesscontrol.view.utils;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class CommonAnimation {
    public Animation setTouchAnimationForView(final View view, int duration, final Runnable runEnd) {
        Animation returnAnimation = new AlphaAnimation(0.0f, 1.0f);
        returnAnimation.setDuration(duration);
        returnAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        view.setAnimation(returnAnimation);
        // Hidden here and made visible again only in onAnimationEnd.
        view.setVisibility(View.INVISIBLE);
        returnAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.VISIBLE);
                // runEnd may be null, in which case only visibility is restored.
                if(runEnd != null){
                    runEnd.run();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Returned so callers can reference the animation already attached.
        return returnAnimation;
    }
}
