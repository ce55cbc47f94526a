/*
 * Single-layout RecyclerView adapter: every row is inflated from layoutId, bound through the
 * subclass's convert, and wired to the adapter itself as click listener. The row position travels
 * in the item view's tag from bind to onClick, which turns it back into the item passed to the
 * registered OnItemClickListener.
 */
package app.ui.recycler

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Subclasses supply convert; layoutId is inflated once per created holder.
 */
abstract class SimpleListAdapter<T>(val context: Context, val layoutId: Int, private var items: List<T>) :
    RecyclerView.Adapter<ItemViewHolder>(), View.OnClickListener {

    private var listener: OnItemClickListener<T>? = null

    open fun createViewHolder(parent: ViewGroup): ItemViewHolder {
        val itemView = LayoutInflater.from(context).inflate(layoutId, parent, false)
        return ItemViewHolder(context, itemView, parent)
    }

    abstract fun convert(holder: ItemViewHolder, data: T)

    fun setOnItemClickListener(listener: OnItemClickListener<T>) {
        this.listener = listener
    }

    /**
     * Only replaces the list reference and announces no change, so the RecyclerView shows the new
     * items only after a notify call.
     */
    fun setItems(items: List<T>) {
        this.items = items
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // One listener serves all rows, so this tag is the only link from a clicked view back to
        // its item.
        holder.itemView.tag = position
        holder.itemView.setOnClickListener(this)
        convert(holder, items[position])
    }

    override fun onClick(view: View) {
        val position = view.tag as Int
        // With no listener set, clicks are ignored.
        listener?.onItemClick(position, items[position])
    }


    /**
     * viewType is ignored, so all rows share one layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder = createViewHolder(parent)
}
