/*
 * Runs block on each pause of the observed owner; block must be set first.
 */
package wee.digital.library.extension

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class OnPauseObserver : DefaultLifecycleObserver {

    lateinit var block: () -> Unit

    override fun onPause(owner: LifecycleOwner) {
        block()
    }

}
