/*
 * Adapter for a ViewPager2 ad carousel of image and video slides. Binding a video slide creates a
 * controller that plays at once and moves the pager on when the video stops. bindToViewPager
 * registers a callback that runs whenever scrolling settles: it stops the video at currentPosition
 * and plays the one on the pager's current page. currentPosition is the state those two paths
 * share.
 */
package wee.digital.widget.ui.adv

import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2

import wee.digital.widget.R
import wee.digital.widget.adapter.BaseRecyclerAdapter
import wee.digital.widget.adapter.ItemOptions
import wee.digital.widget.databinding.ItemAdvImageBinding
import wee.digital.widget.databinding.ItemAdvVideoBinding

class AdvAdapter : BaseRecyclerAdapter<AdvItem>() {

    private var viewPager: ViewPager2? = null

    var currentPosition: Int = -1

    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null

    override fun getItemCount(): Int {
        return currentList.size
    }

    /**
     * Positions wrap modulo the list size, so position 4 of 3 items reads item 1; an empty list
     * yields null.
     */
    override fun getItemOrNull(position: Int): AdvItem? {
        if (currentList.isEmpty()) return null
        val pos = position % currentList.size
        return if (pos in 0..lastIndex)
            currentList[pos]
        else null
    }

    /**
     * The image layout is used only when imageRes is set; a null item falls to the video layout.
     */
    override fun modelItemOptions(item: AdvItem?, position: Int): ItemOptions {
        return if (item?.imageRes != null) {
            ItemOptions(R.layout.item_adv_image, ItemAdvImageBinding::bind)
        } else {
            ItemOptions(R.layout.item_adv_video, ItemAdvVideoBinding::bind)
        }
    }

    /**
     * Records the first bound position, the page shown; after that the idle callback keeps it, and
     * uses it to stop that page's video.
     */
    override fun ViewBinding.onBindModelItem(item: AdvItem, position: Int) {
        if (currentPosition == -1) currentPosition = position
        when (this) {
            is ItemAdvImageBinding -> {
                advImageView.setImageResource(item.imageRes!!)
            }
            is ItemAdvVideoBinding -> {
                // A controller left from an earlier bind of this item is stopped before a new one
                // replaces it.
                item.videoInterface?.stopVideo()
                val videoController = VideoController(playerView, item.videoRes!!)
                // This works only once a pager is bound. A single item replays; with 3 items, a
                // stop at position 2 wraps to page 0, and any other position advances one page.
                videoController.setOnVideoStopped {
                    viewPager?.also {
                        if (currentList.size == 1) {
                            videoController.playVideo()
                        } else if (position == currentList.size - 1) {
                            it.setCurrentItem(0, true)
                        } else {
                            it.setCurrentItem(it.currentItem + 1, true)
                        }
                    }
                }
                videoController.playVideo()
                item.videoInterface = videoController
            }
        }
    }

    /**
     * Invoked on every settle to idle, before the videos are switched.
     */
    var onPageChanged: (() -> Unit)? = null

    /**
     * Any callback on a previously bound pager is unregistered first, so only the latest pager
     * drives this adapter.
     */
    fun bindToViewPager(viewPager: ViewPager2) {
        pageChangeCallback?.also {
            this.viewPager?.unregisterOnPageChangeCallback(it)
        }
        this.viewPager = viewPager
        if (viewPager.adapter != this)
            viewPager.adapter = this

        pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                when (state) {
                    ViewPager2.SCROLL_STATE_IDLE -> {
                        // On Idle State Changed.
                        onPageChanged?.invoke()
                        /**
                         * Stop current video
                         */
                        if (currentPosition != -1) {
                            // Settling back on the same page stops and then replays that page's
                            // own controller.
                            val list = this@AdvAdapter.getItemOrNull(currentPosition)
                            list?.videoInterface?.stopVideo()
                        }
                        // Reset current position before play
                        currentPosition = viewPager.currentItem
                        /**
                         * Play New video
                         */
                        val list = this@AdvAdapter.getItemOrNull(currentPosition)
                        list?.videoInterface?.playVideo()
                    }
                }
            }
        }
        viewPager.registerOnPageChangeCallback(pageChangeCallback!!)
    }


}
