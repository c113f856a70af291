/*
 * Forwards lifecycle events to a VideoView: pause and stop both pause playback, so onPauseVideo
 * runs twice on the way to the background, and destroy stops it.
 */
package wee.digital.widget.custom

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class VideoPlayerObserver(private val videoView: VideoView) : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        videoView.onPauseVideo()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        videoView.onPauseVideo()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        videoView.onStopVideo()
    }
}
