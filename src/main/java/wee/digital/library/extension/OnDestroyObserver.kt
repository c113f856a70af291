/*
 * Runs block when the observed owner is destroyed; block must be set before then.
 */
package wee.digital.library.extension

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class OnDestroyObserver : DefaultLifecycleObserver {
    lateinit var block: () -> Unit
    override fun onDestroy(owner: LifecycleOwner) {
        block()
    }
}
