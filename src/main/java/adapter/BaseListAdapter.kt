/*
 * Keeps its own item list for a RecyclerView and leaves view-holder creation and binding to
 * subclasses, which the adapter's overrides forward to.
 */
package adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView adapter over a list of items.
 */
abstract class BaseListAdapter<T, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {

    private val items = mutableListOf<T>()

    /**
     * Copies the elements into the private list and redraws every row; an empty list clears the
     * adapter.
     */
    fun setItems(newItems: List<T>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    fun getItem(position: Int): T = items[position]

    override fun getItemCount(): Int = items.size

    abstract fun createItemViewHolder(parent: ViewGroup, viewType: Int): VH

    abstract fun bindItemViewHolder(holder: VH, position: Int)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH = createItemViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: VH, position: Int) = bindItemViewHolder(holder, position)
}
