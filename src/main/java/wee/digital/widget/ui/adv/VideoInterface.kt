/*
 * Play and stop controls for a video, as VideoController provides them.
 */
package wee.digital.widget.ui.adv

interface VideoInterface {
    fun playVideo()
    fun stopVideo()
}
