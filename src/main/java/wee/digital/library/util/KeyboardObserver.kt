package wee.digital.library.util

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

/**
 * Calls [KeyboardProvider.start] on create (delayed) and [KeyboardProvider.close] on destroy
 */
class KeyboardObserver(
    private val provider: KeyboardProvider
) : LifecycleObserver {

    private val handler = Handler(Looper.getMainLooper())

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        // Start runs one second after ON_CREATE, unless the owner is destroyed sooner.
        handler.postDelayed({
            provider.start()
        }, 1000L)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        provider.close()
    }
}
