/*
 * Lets a lifecycle owner that supplies a host activity and a container id add or replace fragments
 * in that container. Both paths check the container id first, then hand off to the activity
 * extensions below. These tag the fragment, and its back-stack entry when stacked, with its class
 * simple name.
 */
package wee.io.accesscontrol.base

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner

interface BaseView : LifecycleOwner {

    fun fragmentActivity(): FragmentActivity?

    @IdRes
    fun fragmentContainer(): Int

    fun add(fragment: Fragment, stack: Boolean) {
        // An id of 0 means no container, so this throws rather than committing; a null activity
        // skips the change silently.
        if (fragmentContainer() == 0) {
            throw RuntimeException("fragment container not found")
        }
        fragmentActivity()?.addFragment(fragment, fragmentContainer(), stack)
    }

    fun replace(fragment: Fragment, stack: Boolean) {
        if (fragmentContainer() == 0) {
            throw RuntimeException("fragment container not found")
        }
        fragmentActivity()?.replaceFragment(fragment, fragmentContainer(), stack)
    }

}

fun FragmentActivity.addFragment(fragment: Fragment, @IdRes container: Int, stack: Boolean) {
    // commitAllowingStateLoss commits even after the activity state is saved, though the change
    // may then be lost on restore.
    supportFragmentManager.beginTransaction().apply {
        add(container, fragment, fragment.javaClass.simpleName)
        if (stack) addToBackStack(fragment.javaClass.simpleName)
    }.commitAllowingStateLoss()
}

fun FragmentActivity.replaceFragment(fragment: Fragment, @IdRes container: Int, stack: Boolean) {
    supportFragmentManager.beginTransaction().apply {
        replace(container, fragment, fragment.javaClass.simpleName)
        if (stack) addToBackStack(fragment.javaClass.simpleName)
    }.commitAllowingStateLoss()
}
