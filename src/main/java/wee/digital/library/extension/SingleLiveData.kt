/*
 * Delivers each set value to an observer at most once. Each observer is wrapped, setValue flags
 * every wrapper pending, and a wrapper forwards a change only while its flag is set. Wrappers are
 * kept per LifecycleOwner so removeObserver can find one from the caller's own observer. A new
 * observer misses any value set before it registered, since its flag starts false.
 */
package wee.digital.library.extension

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

open class SingleLiveData<T>() : MediatorLiveData<T>() {

    class ObserverWrapper<T>(
        val observer: Observer<in T>
    ) : Observer<T> {
        val pending = AtomicBoolean(false)
        override fun onChanged(t: T) {
            // compareAndSet clears the flag, so a repeated dispatch of the same value is dropped.
            if (pending.compareAndSet(true, false)) observer.onChanged(t)
        }

        fun newValue() {
            pending.set(true)
        }
    }

    val observers: ConcurrentHashMap<LifecycleOwner, MutableSet<Any>> = ConcurrentHashMap()


    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        val cacheObserver = ObserverWrapper<T>(observer)
        val observersSet = observers[owner]
        if (observersSet == null) {
            val concurrentHashSet = Collections.newSetFromMap(ConcurrentHashMap<Any, Boolean>())
            concurrentHashSet.add(cacheObserver)
            observers[owner] = concurrentHashSet
        } else {
            observersSet.add(cacheObserver)
        }
        super.observe(owner, cacheObserver)
    }

    override fun removeObserver(observer: Observer<in T>) {
        for ((key, value) in observers) {
            // The caller's own observer is found through the wrapper that holds it.
            val wrapper = value.find { it === observer || (it as ObserverWrapper<*>).observer === observer }
            val removed = wrapper != null && value.remove(wrapper)
            // An owner with no wrappers left is dropped from the map.
            if (removed && value.isEmpty()) observers.remove(key)
            @Suppress("UNCHECKED_CAST")
            if (removed) super.removeObserver(wrapper as Observer<in T>)
        }
        // Covers observers given to super without a wrapper, such as through observeForever, which
        // is not overridden here.
        super.removeObserver(observer)
    }

    @MainThread
    override fun setValue(t: T) {
        for ((_, value) in observers) {
            for (wrapper in value) {
                (wrapper as ObserverWrapper<*>).newValue()
            }
        }
        super.setValue(t)
    }
}
