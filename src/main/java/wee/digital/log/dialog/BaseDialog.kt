/*
 * Shows a RecyclerView in a dialog with Clear and Close buttons. Subclasses supply the adapter and
 * fill it in onViewCreated, which runs when the dialog shows and again after Clear, so the list
 * reflects what onClearClick removed. Adapter keeps one list and one row layout and rebinds every
 * row on each setList.
 */
package wee.digital.log.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import wee.digital.log.databinding.DialogLogBinding

/** A log list in a dialog, with Clear and Close. */
abstract class BaseDialog(private val activity: FragmentActivity) {

    private var dialog: Dialog? = null

    /**
     * Built once per BaseDialog and reused; each show attaches it to a newly inflated
     * RecyclerView.
     */
    val adapter: Adapter<*> by lazy { adapter() }

    val isShowing: Boolean get() = dialog?.isShowing == true

    abstract fun adapter(): Adapter<*>

    /** Fills the list; runs when the dialog shows and after Clear. */
    open fun View.onViewCreated() {}

    open fun onClearClick() {}

    fun show() {
        // Each call makes a new view tree and Dialog; the dialog field keeps the latest one, which
        // Close dismisses.
        val vb = DialogLogBinding.inflate(activity.layoutInflater)
        vb.dialogRecyclerView.layoutManager = LinearLayoutManager(activity)
        vb.dialogRecyclerView.adapter = adapter
        vb.viewClear.setOnClickListener {
            onClearClick()
            vb.root.onViewCreated()
        }
        vb.viewClose.setOnClickListener { dialog?.dismiss() }
        dialog = Dialog(activity).apply {
            setContentView(vb.root)
            show()
        }
        vb.root.onViewCreated()
    }
}

/** The rows of a log list, one layout for all. */
abstract class Adapter<T> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items: List<T> = listOf()

    abstract fun View.onBindItem(model: T)

    @LayoutRes
    abstract fun itemLayoutRes(): Int

    @Suppress("UNCHECKED_CAST")
    @SuppressLint("NotifyDataSetChanged")
    fun setList(list: List<*>) {
        // The cast is unchecked, so an element of another type fails only when its row is bound.
        items = list as List<T>
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(itemLayoutRes(), parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.onBindItem(items[position])
    }
}
