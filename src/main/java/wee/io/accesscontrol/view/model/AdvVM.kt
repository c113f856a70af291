/*
 * Supplies a fixed list of four advertisement images and signals page changes: each
 * countdownToNextSlide call restarts a five-second timer that then posts true to pageLiveData, and
 * stopSlide cancels any pending timer.
 */
package wee.io.accesscontrol.view.model

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import wee.digital.library.extension.SingleLiveData
import wee.digital.widget.R
import wee.digital.widget.ui.adv.AdvItem
import wee.io.accesscontrol.base.BaseVM

class AdvVM : BaseVM() {

    private var slideJob: Job? = null
    private val listAdv = listOf(
        AdvItem(imageRes = R.drawable.adv_1),
        AdvItem(imageRes = R.drawable.adv_2),
        AdvItem(imageRes = R.drawable.adv_3),
        AdvItem(imageRes = R.drawable.adv_4)
    )

    val imagesLiveData = SingleLiveData<Any>()
    val pageLiveData = SingleLiveData<Any>()

    fun fetchAdvList() {
        imagesLiveData.postValue(listAdv)
    }

    fun countdownToNextSlide() {
        // Cancelling the previous job first keeps at most one timer pending, so repeated calls
        // push the next slide back instead of posting twice.
        slideJob?.cancel()
        slideJob = viewModelScope.launch {
            delay(5000)
            pageLiveData.postValue(true)
        }
    }

    fun stopSlide() {
        slideJob?.cancel()
        slideJob = null
    }
}
