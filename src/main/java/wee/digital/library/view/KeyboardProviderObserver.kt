package wee.digital.library.view

import android.os.Handler
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class KeyboardProviderObserver(
    private val provider: KeyboardProvider
) : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onStart() {
        // Starts the provider one second after ON_CREATE, on this thread's looper.
        Handler().postDelayed({ provider.start() }, 1000)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onPause() {
        provider.close()
    }

}
