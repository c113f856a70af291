/*
 * Shows a linking status screen: on creation it writes a log entry through saveLogSocket, then
 * gives the location icon its background colour and an animated loading image, and it observes no
 * live data.
 */
package wee.io.accesscontrol.view.ui.locationLink

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import wee.dev.testkeyboard.R
import wee.io.accesscontrol.base.BaseFragment
import wee.io.accesscontrol.databinding.FragmentUnlocationlinkBinding
import wee.io.accesscontrol.view.utils.saveLogSocket

class LocationLinkFragment : BaseFragment<FragmentUnlocationlinkBinding>(FragmentUnlocationlinkBinding::inflate),
    LifecycleOwner {

    override fun onCreated(savedInstanceState: Bundle?) {
        saveLogSocket("onCreated LocationLinkFragment")
        vb.frgUnLocationLinkIcLocation.setIconBackground(R.color.colorIconBackground)
        vb.frgUnLocationLinkIcLocation.setGifImage(R.drawable.ic_loading_linking)
    }

    override fun onLiveDataObserve() {
    }
}
