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

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onStart() {
        // Start runs one second after ON_CREATE, so close can come first if destroyed sooner.
        Handler(Looper.getMainLooper()).postDelayed({
            provider.start()
        }, 1000L)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onPause() {
        provider.close()
    }
}
