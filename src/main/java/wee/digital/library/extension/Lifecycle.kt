/*
 * Gets or creates the ViewModel of the given class, scoped to this owner's ViewModelStore.
 */
package wee.digital.library.extension

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.reflect.KClass

fun <T : ViewModel> ViewModelStoreOwner.viewModel(cls: KClass<T>): T =
    ViewModelProvider(this).get(cls.java)
