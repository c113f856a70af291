package wee.digital.library.view

import android.os.Handler
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class KeyboardProviderObserver(
    private val provider: KeyboardProvider
) : LifecycleObserver {

    private val handler = Handler()

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        // Starts the provider one second after ON_CREATE, on this thread's looper, unless the
        // owner is destroyed sooner.
        handler.postDelayed({ provider.start() }, 1000)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        provider.close()
    }

}
