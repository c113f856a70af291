/*
 * Base custom view for video playback that also receives player events as a Player.Listener.
 */
package wee.digital.widget.custom

import com.google.android.exoplayer2.Player

import wee.digital.widget.view.AppCustomView

abstract class VideoView : AppCustomView(), Player.Listener {

    abstract fun onPauseVideo()

    abstract fun onStopVideo()
}
