/*
 * Binds a KeyboardView to lifecycle events. On resume it reports whether the soft keyboard is
 * visible and schedules a delayed start. On pause it cancels that pending start and closes the
 * view. lifecycleOwner must be assigned before the first resume, because onResume launches in its
 * scope.
 */
package wee.digital.widget.custom

import android.os.Build
import android.view.View
import android.view.WindowInsets

import androidx.core.view.ViewCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class KeyboardViewObserver(private val keyboardView: KeyboardView) : LifecycleObserver {

    lateinit var lifecycleOwner: LifecycleOwner

    private var startJob: Job? = null

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        // Insets are read only for a laid-out view with no pending layout; otherwise the check
        // waits for the next layout. Before Android 11, visibility is not queried and false is
        // reported.
        if (ViewCompat.isLaidOut(keyboardView) && !keyboardView.isLayoutRequested) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                keyboardView.setKeyboardIsShown(keyboardView.rootWindowInsets.isVisible(WindowInsets.Type.ime()))
            } else {
                keyboardView.setKeyboardIsShown(false)
            }
        } else {
            keyboardView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    // Removed first, so the deferred check runs only once per resume.
                    v.removeOnLayoutChangeListener(this)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        keyboardView.setKeyboardIsShown(keyboardView.rootWindowInsets.isVisible(WindowInsets.Type.ime()))
                    } else {
                        keyboardView.setKeyboardIsShown(false)
                    }
                }
            })
        }
        // start runs 300 ms after resume. The coroutine is cancelled on pause, or if the owner's
        // lifecycle is destroyed first.
        startJob = lifecycleOwner.lifecycleScope.launch {
            delay(300)
            keyboardView.start()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        // Cancelling keeps a pending start from running after close.
        startJob?.cancel()
        keyboardView.close()
    }
}
