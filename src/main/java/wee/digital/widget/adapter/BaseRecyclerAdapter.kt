/*
 * Adapter over currentList in which subclasses return, for each item, an ItemOptions with the row
 * layout and a binding factory. The layout id is also the view type, so onCreateViewHolder
 * inflates it straight from viewType, and onBindViewHolder binds the row view and calls
 * onBindModelItem on that binding.
 */
package wee.digital.widget.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** A list adapter over [currentList]; each row's layout and binding come from [modelItemOptions]. */
abstract class BaseRecyclerAdapter<T> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var currentList: List<T> = listOf()
        private set

    val lastIndex: Int get() = currentList.lastIndex

    abstract fun modelItemOptions(item: T?, position: Int): ItemOptions

    abstract fun ViewBinding.onBindModelItem(item: T, position: Int)

    open fun getItemOrNull(position: Int): T? = currentList.getOrNull(position)

    override fun getItemCount(): Int = currentList.size

    /** Shows [list] when it is a list; anything else empties the adapter. */
    @Suppress("UNCHECKED_CAST")
    @SuppressLint("NotifyDataSetChanged")
    fun set(list: Any?) {
        currentList = (list as? List<T>) ?: listOf()
        notifyDataSetChanged()
    }

    /**
     * The item passed may be null, so modelItemOptions must accept null.
     */
    override fun getItemViewType(position: Int): Int = modelItemOptions(getItemOrNull(position), position).layout

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A position whose item is null is skipped.
        val item = getItemOrNull(position) ?: return
        // A new binding is created from the row view on every bind.
        modelItemOptions(item, position).bind(holder.itemView).onBindModelItem(item, position)
    }
}
