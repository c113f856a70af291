/*
 * Builds one player on the first playVideo and reuses it afterwards. Each playVideo sets the raw
 * resource again, then prepares and plays it, and the listener calls the block given to
 * setOnVideoStopped when playback reaches its end. stopVideo only stops the player, which stays
 * attached to the view for the next play.
 */
package wee.digital.widget.ui.adv

import androidx.annotation.RawRes
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.RawResourceDataSource

/** Plays a raw video resource in a PlayerView, and tells when it has played to its end. */
class VideoController(private val playerView: PlayerView, @RawRes private val videoRes: Int) : VideoInterface {

    private var onVideoStopped: () -> Unit = {}
    private var player: SimpleExoPlayer? = null

    fun setOnVideoStopped(block: () -> Unit) {
        onVideoStopped = block
    }

    override fun playVideo() {
        val exoPlayer = player ?: SimpleExoPlayer.Builder(playerView.context).build().also {
            it.addListener(object : Player.Listener {
                override fun onPlaybackStateChanged(state: Int) {
                    // Fires only on STATE_ENDED, not after stopVideo.
                    if (state == Player.STATE_ENDED) onVideoStopped()
                }
            })
            playerView.player = it
            player = it
        }
        exoPlayer.setMediaItem(MediaItem.fromUri(RawResourceDataSource.buildRawResourceUri(videoRes)))
        exoPlayer.prepare()
        exoPlayer.play()
    }

    override fun stopVideo() {
        player?.stop()
    }
}
