/*
 * Subclasses supply items through get and a layout for each item. That layout id is the view type,
 * so it is inflated directly and handed back to onBindModel. bind attaches the adapter with a
 * vertical linear layout, and a click on a row reports its model and position to the block set by
 * setItemClick.
 */
package wee.io.accesscontrol.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** A list adapter whose rows are the layouts that [layoutResource] names, bound by [onBindModel]. */
abstract class BaseRecyclerAdapter<T> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var itemClick: ((T, Int) -> Unit)? = null

    abstract fun getSize(): Int

    abstract fun get(position: Int): T?

    @LayoutRes
    abstract fun layoutResource(model: T, position: Int): Int

    abstract fun View.onBindModel(model: T, position: Int, @LayoutRes layout: Int)

    fun setItemClick(block: (T, Int) -> Unit) {
        itemClick = block
    }

    fun bind(recyclerView: RecyclerView) {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = this
    }

    override fun getItemViewType(position: Int): Int = get(position)?.let { layoutResource(it, position) } ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val model = get(position) ?: return
        holder.itemView.onBindModel(model, position, holder.itemViewType)
        // The position is captured when the row is bound, so the click reports the position from
        // that bind.
        holder.itemView.setOnClickListener { itemClick?.invoke(model, position) }
    }
}
