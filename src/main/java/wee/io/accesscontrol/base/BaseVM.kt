/*
 * Gives view models two ways to run background work: collecting flows in viewModelScope with
 * callbacks, and launching blocks on the IO dispatcher. Tagged launches are kept in a map by tag,
 * so starting a tag again cancels its earlier job, and cancelJob can stop one by name. All of this
 * work ends when viewModelScope is cancelled.
 */
package wee.io.accesscontrol.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import wee.digital.widget.ui.Logger
import wee.io.accesscontrol.view.model.ApiResp

abstract class BaseVM : ViewModel() {

    val log by lazy { Logger(javaClass.simpleName) }

    /**
     * Holds the latest job for each tag; finished jobs stay here until replaced, and cancelling
     * them then does nothing.
     */
    private val jobs = mutableMapOf<String, Job>()

    open fun Flow<ApiResp>.onResult(
        onSuccess: ((ApiResp) -> Unit)? = null,
        onFailure: ((ApiResp) -> Unit)? = null,
    ) {
        this.onEach {
            // A code of 0 counts as success and any other code as failure; if that callback is
            // null, the item is dropped.
            if (it.code == 0) onSuccess?.invoke(it) else onFailure?.invoke(it)
        }.launchIn(viewModelScope)
    }

    open fun <T> Flow<T>.onHandlerRoom(onDone: ((T) -> Unit)? = null) {
        this.onEach {
            onDone?.invoke(it)
        }.launchIn(viewModelScope)
    }

    fun CoroutineScope.launch(
        tag: String,
        block: suspend CoroutineScope.() -> Unit
    ): Job {
        // Cancelling first leaves at most one job per tag running.
        jobs[tag]?.cancel()
        return launch(Dispatchers.IO, block = block).also {
            jobs[tag] = it
        }
    }

    fun launch(tag: String? = null, block: suspend CoroutineScope.() -> Unit): Job {
        // An empty tag skips this log but is still kept in the map under the empty key.
        if (!tag.isNullOrEmpty()) {
            log.d("job start: $tag")
        }
        // A tag resolves to the tagged extension above. Untagged calls are not kept, so none
        // replaces another.
        return if (tag == null) viewModelScope.launch(Dispatchers.IO, block = block) else viewModelScope.launch(tag, block)

    }

    fun cancelJob(tag: String) {
        jobs[tag]?.cancel()
    }

}
