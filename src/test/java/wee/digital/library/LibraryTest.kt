/*
 * Tests the keyboard widgets and SingleLiveData inside a Robolectric AppCompatActivity whose
 * lifecycle is driven through one ActivityController. The first test types by sending touch events
 * at key centres and reading the EditText. The others subclass the widgets to record start, close
 * and shown calls, then check when the lifecycle observers make them, advancing the main looper by
 * exact durations to test the delays. imeShown uses reflection on hidden platform classes to mark
 * the IME as visible.
 */
package wee.digital.library

import android.inputmethodservice.KeyboardView
import android.os.Looper
import android.os.SystemClock
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.WindowInsets
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import wee.dev.testkeyboard.R
import wee.dev.testkeyboard.action.KeyboardShowControl
import wee.digital.library.extension.SingleLiveData
import wee.digital.library.util.KeyboardObserver
import wee.digital.library.util.KeyboardProvider
import wee.digital.library.view.KeyboardProviderObserver
import wee.digital.widget.custom.KeyboardViewObserver
import java.time.Duration
import wee.digital.widget.custom.KeyboardView as KeyboardWidget

@RunWith(RobolectricTestRunner::class)
class LibraryTest {

    /**
     * Built but not created; each test moves it through the states it needs, and activity reads
     * the instance it holds.
     */
    private val controller: ActivityController<AppCompatActivity> = Robolectric.buildActivity(AppCompatActivity::class.java)
    private val activity get() = controller.get()

    @Test
    fun keyboardTypesIntoTheFocusedEditTextAndSwitchesLayouts() {
        controller.setup()
        val edit = EditText(activity)
        val control = KeyboardShowControl(activity, Robolectric.buildAttributeSet().build())
        activity.setContentView(LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            addView(edit)
            addView(control)
        })
        edit.requestFocus()
        // Counts runOnDone calls; the Done key must run it exactly once.
        var done = 0
        control.runOnDone = Runnable { done++ }
        val keys = control.findViewById<KeyboardView>(R.id.keyboard_view)
        fun press(label: String) {
            // Idling first lets a layout switch from the last press finish, so keys.keyboard is
            // the current layout when the label is looked up.
            shadowOf(Looper.getMainLooper()).idle()
            val key = keys.keyboard.keys.first { it.label == label }
            // Key positions are relative to the keyboard's content area, so the view's padding is
            // added to reach the key's centre in view coordinates.
            val (x, y) = (key.x + key.width / 2f + keys.paddingLeft) to (key.y + key.height / 2f + keys.paddingTop)
            val time = SystemClock.uptimeMillis()
            // DOWN, then UP 10 ms later at the same point, makes a tap; both events share the same
            // downTime.
            keys.onTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
            keys.onTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, x, y, 0))
        }
        press("h"); press("shift"); press("I"); press("i")
        assertEquals("hIi", edit.text.toString())
        // Two shift presses lock capitals, so O and K stay upper case; #+= and 123 switch symbol
        // layouts, del removes the 7, and ABC returns to letters before Done, giving hIiOK-5.
        press("shift"); press("shift"); press("O"); press("K")
        press("#+="); press("-"); press("123"); press("7"); press("del"); press("5")
        press("ABC"); press("Done")
        assertEquals("hIiOK-5", edit.text.toString())
        // The first key is q again, which shows the letter layout is back after ABC.
        assertEquals("q", keys.keyboard.keys.first().label)
        assertEquals(1, done)
    }

    @Test
    fun keyboardViewHearsTheImeStateOnResumeStartsLaterAndClosesOnPause() {
        controller.create().start()
        val reports = mutableListOf<String>()
        // Overriding the three calls records when KeyboardViewObserver makes them, with no real
        // keyboard behind them.
        val view = object : KeyboardWidget() {
            override fun start() { reports += "start" }
            override fun close() { reports += "close" }
            override fun setKeyboardIsShown(isShown: Boolean) { reports += "shown $isShown" }
        }
        activity.setContentView(view)
        activity.lifecycle.addObserver(KeyboardViewObserver(view).apply { lifecycleOwner = activity })
        controller.visible()
        // The IME is made visible before resume; right after resume only the shown state is
        // reported, start must come within the next 300 ms, and pause adds close.
        imeShown(view)
        controller.resume()
        assertEquals(listOf("shown true"), reports)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        controller.pause()
        assertEquals(listOf("shown true", "start", "close"), reports)
    }

    /** The window server's part: the IME's inset source is now visible at the bottom of the window. */
    private fun imeShown(view: View) {
        // InsetsState and the methods used below are hidden from the SDK, so each is reached by
        // reflection.
        val state = Class.forName("android.view.InsetsState").getConstructor().newInstance()
        val source = state.javaClass.getMethod("getOrCreateSource", Int::class.java, Int::class.java)
            .invoke(state, 1 /* InsetsSource.ID_IME */, WindowInsets.Type.ime())
        // The IME frame covers the lower half of the view, and its source is then marked visible.
        source.javaClass.getMethod("setFrame", Rect::class.java).invoke(source, Rect(0, view.height / 2, view.width, view.height))
        source.javaClass.getMethod("setVisible", Boolean::class.java).invoke(source, true)
        val root = View::class.java.getMethod("getViewRootImpl").invoke(view)
        val insets = root.javaClass.getMethod("getInsetsController").invoke(root)
        // onStateChanged hands the new state to the view root's insets controller, and idling the
        // main looper runs whatever that posts.
        insets.javaClass.getMethod("onStateChanged", state.javaClass).invoke(insets, state)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun keyboardProvidersStartASecondAfterCreateAndCloseOnDestroy() {
        val reports = mutableListOf<String>()
        val util = object : KeyboardProvider() {
            override fun start() { reports += "util start" }
            override fun close() { reports += "util close" }
            override fun onGlobalLayout() {}
        }
        val view = object : wee.digital.library.view.KeyboardProvider() {
            override fun start() { reports += "view start" }
            override fun close() { reports += "view close" }
            override fun onGlobalLayout() {}
        }
        activity.lifecycle.addObserver(KeyboardObserver(util))
        activity.lifecycle.addObserver(KeyboardProviderObserver(view))
        controller.create()
        // At 999 ms after create nothing may have started; one more millisecond, 1000 in all, must
        // start both providers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999))
        assertEquals(emptyList<String>(), reports)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
        controller.destroy()
        // Both start in the order their observers were added, and on destroy they close in the
        // reverse order, as lifecycle observers hear ON_DESTROY.
        assertEquals(listOf("util start", "view start", "view close", "util close"), reports)

        // an owner destroyed within the second never starts them
        reports.clear()
        val quick = Robolectric.buildActivity(AppCompatActivity::class.java)
        quick.get().lifecycle.addObserver(KeyboardObserver(util))
        quick.get().lifecycle.addObserver(KeyboardProviderObserver(view))
        // Destroyed at once and then given the full second: the delayed starts must not run, but
        // destroy still closes both.
        quick.create().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        assertEquals(listOf("view close", "util close"), reports)
    }

    @Test
    fun singleLiveDataDeliversEachValueOnceAndNotToLaterObservers() {
        val data = SingleLiveData<Int>()
        val first = mutableListOf<Int>()
        val later = mutableListOf<Int>()
        controller.setup()
        val one = Observer<Int> { first += it }
        data.observe(activity, one)
        data.setValue(1)
        // Stopping and restarting makes the observer inactive and then active again; it must not
        // hear 1 a second time.
        controller.pause().stop()
        controller.start().resume()
        // A plain LiveData would give this new observer the current value 1 as soon as it is
        // added; here later hears only 2.
        data.observe(activity, Observer { later += it })
        data.setValue(2)
        // Both active observers hear 2, so one setValue reaches every active observer, not only
        // the first.
        assertEquals(listOf(1, 2), first)
        assertEquals(listOf(2), later)
        assertEquals(Lifecycle.State.RESUMED, activity.lifecycle.currentState)
        // an observer its caller removes hears no more values
        data.removeObserver(one)
        // Once removed, one hears nothing more, so first still ends at 2.
        data.setValue(3)
        assertEquals(listOf(1, 2), first)
    }
}
