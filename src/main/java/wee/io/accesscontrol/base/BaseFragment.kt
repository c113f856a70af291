/*
 * Base for fragments hosted in a BaseActivity. It inflates the ViewBinding through the
 * constructor's inflate function, then runs onCreated followed by onLiveDataObserve. Back presses
 * go through a dispatcher callback that asks onBackPressed before popping.
 */
package wee.io.accesscontrol.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.viewbinding.ViewBinding

abstract class BaseFragment<T : ViewBinding>(private val inflate: (LayoutInflater, ViewGroup?, Boolean) -> T) :
    Fragment(), BaseView {

    lateinit var vb: T

    abstract fun onCreated(savedInstanceState: Bundle?)

    abstract fun onLiveDataObserve()

    /**
     * When onBackPressed returns true, the callback removes itself and then pops; when it returns
     * false, the press is consumed and nothing else happens.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (onBackPressed()) {
                this.remove()
                popBackStack()
            }
        }
    }

    override fun fragmentActivity(): FragmentActivity? = getActivity()

    override fun fragmentContainer(): Int {
        return activity().fragmentContainer()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Passing the fragment as lifecycle owner drops the callback automatically when the
        // fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        vb = inflate.invoke(inflater, container, false)
        val v = vb.root
        // Consume touches so they don't reach views underneath this fragment
        v.setOnTouchListener { _, _ -> true }
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onCreated(savedInstanceState)
        // Observers are registered after onCreated, so views set up there exist before data
        // arrives.
        onLiveDataObserve()
    }

    open fun onBackPressed(): Boolean {
        return true
    }

    open fun popBackStack() {
        activity()?.popBackStack()
    }


    open fun activity(): BaseActivity<*> {
        // This throws ClassCastException when the host is not a BaseActivity, which also affects
        // fragmentContainer.
        if (getActivity() !is BaseActivity<*>) throw ClassCastException("BaseFragment must be owned in BaseActivity")
        return getActivity() as BaseActivity<*>
    }

    fun <T> LiveData<T>.observe(block: (data: T) -> Unit) {
        // viewLifecycleOwner stops delivery when the view is destroyed, so this extension is only
        // usable between onCreateView and onDestroyView.
        this.observe(viewLifecycleOwner) { block.invoke(it) }
    }

}
